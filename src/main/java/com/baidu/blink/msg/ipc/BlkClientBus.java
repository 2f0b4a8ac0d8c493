/*
 * Runs in the app process as a single instance that binds to NetworkService through a Messenger,
 * sends outgoing BLinkPacket objects to it, and hands incoming messages to the Handlers added
 * through register. On connect it sends what=1 with its DispatchHandler Messenger as replyTo,
 * doUnbindService sends what=2 before unbinding, and postPacket sends what=3. Incoming NET_DATA
 * messages become responses through MessageAnalyze, while every other incoming message is copied
 * and posted to each registered Handler. A separate RemoteSessionAIDL binding, made by
 * doBindRemoteSession, backs the socket-status and keep-alive delegate methods.
 */
package com.baidu.blink.msg.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.msg.aidl.RemoteSession;
import com.baidu.blink.msg.aidl.RemoteSessionAIDL;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.net.MessageAnalyze;
import com.baidu.blink.net.ResponseDispatcher;
import com.baidu.blink.services.NetworkService;
import com.baidu.blink.services.RemoteSessionService;
import com.baidu.blink.utils.BlkLogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于客户端向Service发送消息的单例
 * 单例都在应用程序的进程空间中
 * 由ClientBus向Service发送数据，数据再从Service转发至服务器端
 * 服务器端返回的消息也由Service转发至客户端，然后由ClientBus分发至感兴趣的Handler
 *
 *
 */
public class BlkClientBus
{
	private static final String TAG = BlkClientBus.class.getSimpleName();
	private static final String DEFAULT_IDENTIFIER = "BlkClientBus";
	
	//static fields
	private static BlkClientBus instance = null;	
	
	//private fields
	private List<Handler> mDispatchHandlerList = null;
	/**
	 * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
	 * that first calls getInstance, and that thread must have one. Every handler callback posted
	 * by dispatchMessage runs on this thread.
	 */
	private Handler tmpHandler = new Handler();
	/**
	 * Set in onServiceConnected and cleared only in onServiceDisconnected. While it is null,
	 * postPacket drops packets and doUnbindService skips the what=2 message.
	 */
	Messenger mService;
	private ServiceConnection mCurrentConnection;
    /**
     * Soft references to each connection created since the last doUnbindService; every register
     * call adds one, because it binds again. When unbinding, entries whose referent has been
     * collected are skipped.
     */
    private ArrayList<SoftReference<ServiceConnection>> serviceList = new ArrayList<SoftReference<ServiceConnection>>();
	
	//final fields
	final Messenger mDispatchMessenger = new Messenger(new DispatchHandler());
	
	private BlkClientBus()
	{
		mDispatchHandlerList = new ArrayList<Handler>();
	}
	
	/**
	 * Creates a fresh connection on every call, records it in mCurrentConnection and serviceList,
	 * and returns it for bindService.
	 */
	private ServiceConnection createBasicConnection() {
		// 创建链接服务
		mCurrentConnection = new ServiceConnection() {
			// IPC链接断开时要删除所有链接
			public void onServiceDisconnected(ComponentName className) {
				BlkLogUtil.i(DEFAULT_IDENTIFIER, "IPC 服务失去连接,链接断开...");
				// Android reaches this callback when the service is lost, not on unbindService, so
				// a voluntary unbind leaves mService set.
				mService = null;
			} 
        
			public void onServiceConnected(ComponentName className, IBinder service) {
				mService = new Messenger(service);
                try {
                	// 1: 向Service注册回复通道
                	Message msg = Message.obtain(null, 1);
    				// If this send throws, mService stays assigned and the failure is only logged.
    				msg.replyTo = mDispatchMessenger;
    				mService.send(msg); 
					BlkLogUtil.i(DEFAULT_IDENTIFIER, "IPC 服务绑定成功，获得通信接口");
				} catch (RemoteException e) {
					BlkLogUtil.e(DEFAULT_IDENTIFIER, "IPC 服务绑定失败");
				}
			}
		};
        serviceList.add(new SoftReference<ServiceConnection>(mCurrentConnection));
		return mCurrentConnection;
	}

	public static BlkClientBus getInstance()
	{
		// The class lock makes concurrent first calls create a single object, and the first
		// caller's thread fixes the Looper of both tmpHandler and DispatchHandler.
		synchronized(BlkClientBus.class)
		{
			if (instance == null)
			{
				instance = new BlkClientBus();
			}
		}

		return instance;
	}
	
	//接收Service转发回来的消息
	public final class DispatchHandler extends Handler 
	{
		@Override
    	public void handleMessage(Message msg) {
    		try {
    			//业务数据
    			if (msg.what == BlkBusData.BLK_BUS_CODE_NET_DATA) {
    				if (msg.getData()!=null) {
    					// A Bundle received over IPC needs this class loader to unmarshal the
    					// custom BLinkPacket Parcelable.
    					msg.getData().setClassLoader(BLinkPacket.class.getClassLoader());
    					// Reads the same "data" key that postPacket writes. A missing entry yields
    					// null, and the NullPointerException it causes in dispatchPackMessage is
    					// caught below.
    					BLinkPacket packet = (BLinkPacket) msg.getData().getParcelable("data");
    					dispatchPackMessage(packet);
    				}  					
    				return;
    			}
    			// The Looper recycles msg once handleMessage returns, but dispatchMessage reads it
    			// later from posted Runnables, so a pooled copy is passed on instead.
    			Message copyMsg = Message.obtain();
    			copyMsg.copyFrom(msg);
    			BlkClientBus.getInstance().dispatchMessage(copyMsg);
    		} catch (Exception e) {
    			// Any exception, including one from response parsing, is printed and the message
    			// is dropped.
    			e.printStackTrace();
    		}
    	}
	}

	//delegate methods
    private RemoteSession mRemoteSession;
    private RemoteSessionAIDL mRemoteSessionService;
    /**
     * Fetches the session again on every call and caches it in mRemoteSession. Returns false if
     * doBindRemoteSession has not run, if the session is null, or if any call throws.
     */
    public boolean isRemoteSocketOn() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    return mRemoteSession.isSocketOn();
                }
                else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isUserRemoteLogin() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    return mRemoteSession.isUserLogin();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same lookup as isRemoteSocketOn. When the service or session is missing, or a call
     * throws, only a log line or stack trace results; the keep-alive and monitor methods below
     * behave the same way.
     */
    public void stopWakeupProcess() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    mRemoteSession.stopWakeupProcess();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public void cancelTimeoutAlarm() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    mRemoteSession.cancelTimeoutAlarm();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    
    public void checkAliveTask() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    mRemoteSession.checkAliveTask();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    
    public void startKeepAlive() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    mRemoteSession.startKeepAlive();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public void startMonitorProcess() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    mRemoteSession.startMonitorProcess();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public void stopAllJob() {
        try {
            if( mRemoteSessionService != null ) {
                mRemoteSession = mRemoteSessionService.getRemoteSession();
                if( mRemoteSession != null ) {
                    mRemoteSession.stopAllJob();
                } else {
                    BlkLogUtil.e(DEFAULT_IDENTIFIER, " mRemoteSession == null");
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

	public void doBindService(Context context) 
	{
		Intent intentService = new Intent(context, NetworkService.class);
		// Each call binds a new connection, and BIND_AUTO_CREATE starts NetworkService if it is
		// not running. mService is assigned only later, when onServiceConnected arrives.
		context.bindService(intentService, createBasicConnection(), Context.BIND_AUTO_CREATE);
		BlkLogUtil.d(DEFAULT_IDENTIFIER, "客户端绑定service...");
	}
	
	public void doUnbindService(Context context) 
	{
		BlkLogUtil.d(DEFAULT_IDENTIFIER, "客户端主动断开service..."); 
		// The what=2 message goes out before any unbinding, while mService still reaches the
		// service.
		if (mService != null) {
			try {
				// 2: 向Service注销回复通道
				Message msg = Message.obtain(null, 2);
				msg.replyTo = mDispatchMessenger;
				mService.send(msg);
			} catch (RemoteException ex) {
				BlkLogUtil.e(DEFAULT_IDENTIFIER, ex.toString());
			}
		}
		try {
            if( mRemoteSessionService != null ) {
                mRemoteSessionService.unBind();
            }
            // Each connection is unbound separately, so an IllegalArgumentException from one that
            // is no longer bound does not skip the rest. The list is emptied afterwards so a later
            // call does not repeat these unbinds.
            for (int i = 0; i < serviceList.size(); i++) {
                SoftReference<ServiceConnection> softReference = serviceList.get(i);
                if( softReference != null && softReference.get() != null ) {
                    try {
                        context.unbindService(softReference.get());
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            serviceList.clear();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
	}
	
	public void doBindRemoteSession(Context context){
	    // Creates the RemoteSessionAIDL wrapper once and reuses it, but calls bindToRemote on
	    // every call.
	    if(mRemoteSessionService == null){
                mRemoteSessionService = new RemoteSessionAIDL(context);
            }
            mRemoteSessionService.bindToRemote();
	}
	
	public RemoteSessionAIDL getRemoteSessionAIDL(){
	    return mRemoteSessionService;
	}
	
	public void clear()
	{
		// Removes every registered Handler, but leaves NetworkService and the remote session
		// bound.
		mDispatchHandlerList.clear();
	}

    /**
     * 处理Service转发下来的业务数据包
     *
     * @param packet 收到的数据包
     */
    public void dispatchPackMessage(BLinkPacket packet) {
        // packet must be non-null. MessageAnalyze.createMessage turns it into a response object,
        // and a null result marks a packet this process does not handle.
        BlkLogUtil.i(TAG,"msgId:"+packet.getMessageId());
        //from server  业务消息（群组、好友）
        BLinkBaseResponse pResponse = MessageAnalyze.getInstance()
                .createMessage(packet);
        dispatchPackResponse(pResponse, packet);
    }

    public void dispatchPackResponse(BLinkBaseResponse pResponse,
            BLinkPacket packet) {
        // Reads the head's message id before any check, so packet and packetHead must be non-null.
        BlkLogUtil.i(TAG, "server msgId:"
                + packet.packetHead.getBiMsgId().toString());
        // A recognised response goes to distributeResponse. This method sends the acknowledgement
        // itself only for the null case.
        if (pResponse != null) {
            BlkLogUtil.d("BlkClientBus", "收到业务消息：\n" + pResponse.toString());
            MessageAnalyze.getInstance().distributeResponse(pResponse);
        } else {
            sendAckForPack(packet);
            BlkLogUtil.d("BlkClientBus", "收到业务消息：被忽略！！");
        }
    }

    public void sendAckForPack(BLinkPacket packet) {
        if (packet != null && packet.packetHead != null) {
            // Only a positive sequence id is acknowledged. With seqId 5, an ack is sent and 5 is
            // passed to checkAndIncrement; with seqId 0 or a missing head, nothing happens.
            if (packet.packetHead.getSeqId() > 0) {
                MessageAnalyze.getInstance().sendAckCommand(packet.packetHead);
                ResponseDispatcher.getInstance().checkAndIncrement(packet.packetHead.getSeqId());
            }
        }
    }    
	
	void dispatchMessage(Message msg) {
		BlkLogUtil.v(DEFAULT_IDENTIFIER, msg.toString());
		
		// Bus codes are left out of this log line because getName would only print "[Others]" for
		// them.
		if (msg.what != BlkBusData.BLK_BUS_CODE_APP_STATUS
				&& msg.what != BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS
				&& msg.what != BlkBusData.BLK_BUS_CODE_NET_DATA) {
		    BlkLogUtil.v(DEFAULT_IDENTIFIER, BlkBusData.BlkEventCode.getName(msg.what));
		}
		
		//App状态值
 		if (msg.what == BlkBusData.BLK_BUS_CODE_APP_STATUS) {
			// Updated before any handler runs, so handlers that read BlinkApplication.appStatus
			// see the new value.
			BlinkApplication.appStatus = msg.arg1;
 		}
	
		//不为空，通知所有观察者
		if ((mDispatchHandlerList!=null) && (!mDispatchHandlerList.isEmpty())) {
			// Each Handler gets its own Runnable on tmpHandler, so all of them run in list order
			// on tmpHandler's thread and share the same Message object. Handler.dispatchMessage
			// runs synchronously there, not on the Handler's own Looper.
			for (final Handler handler: mDispatchHandlerList) {
			    tmpHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.dispatchMessage(msg);
                    }
                });
				
			}
		}
	}
	
	//调度下一层元素
	void register(Context context, Handler handler)
	{
		// A null handler throws. Otherwise the call binds NetworkService again even when already
		// bound, adds the Handler unless an equal one is present, and then asks the services to
		// open the tunnel and start.
		if (handler == null)
		{
			throw new IllegalArgumentException("Registered Handler should not be null !");
		}

		doBindService(context);
		
		if (!mDispatchHandlerList.contains(handler)) {
			//没有重复，加入
			mDispatchHandlerList.add(handler);
		}
		//自动建立连接
		NetworkService.openTunnel("ClientBus is registered a certain handler");
		RemoteSessionService.startNetworkService("");
	}
	
	//移除下一层元素
	void remove(Handler handler)
	{
		// Removes one occurrence and ignores a Handler that was never registered; the service
		// binding is not touched.
		mDispatchHandlerList.remove(handler);
	}
	
	/**
	 * 应用程序向Service的IPC通信接口发送消息
	 * @param msg 要发送的数据包
	 */
	public void postPacket(BLinkPacket msg)
	{
		// 3: 数据包消息
		Message sendMsg = Message.obtain(null, 3);
		try {
			sendMsg.replyTo = mDispatchMessenger;
			// The packet goes under the same "data" key that DispatchHandler reads on the way
			// back.
			sendMsg.getData().putParcelable("data", msg);
			// With no connected service the packet is dropped without a log entry, so packets
			// posted before onServiceConnected are lost.
			if (mService != null)
			{
				mService.send(sendMsg);
			}
		} catch (RemoteException ex) {
			BlkLogUtil.e("ClientBus", ex.toString());
		}
	}

	
}
