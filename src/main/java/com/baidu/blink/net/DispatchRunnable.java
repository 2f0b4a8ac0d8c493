/*
 * Drains ResponseDispatcher's pending responses on a worker thread and posts each to a Handler,
 * whose thread distributes it and sends its ack through MessageAnalyze. After draining, it asks
 * ResponseDispatcher for sequence ids that need a repull and sends them in one PollMsgCommand. It
 * then waits on the shared lock object until another thread notifies it.
 * setContinueDispatching(false) ends the loop only after the next wake-up.
 */
package com.baidu.blink.net;

import android.os.Handler;

import com.baidu.blink.model.RepullSeqId;
import com.baidu.blink.msg.command.PollMsgCommand;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.ArrayList;
import java.util.List;

public class DispatchRunnable implements Runnable {
    /**
     * Uses ResponseDispatcher's simple name, so these logs share its tag.
     */
    static String TAG = ResponseDispatcher.class.getSimpleName();
	private static int INIT_LIST_SIZE = 10;
	private volatile boolean isContinueDispatching = false;
	private Handler handler= null;
	private Object lock;
	private long lastRepullCheckTime;
	
	public DispatchRunnable(boolean isContinueDispatching, Handler handler, Object lock) {
		this.isContinueDispatching = isContinueDispatching;
		this.handler = handler;
		this.lock = lock;
		lastRepullCheckTime = System.currentTimeMillis();
	}
	
	
	public boolean isContinueDispatching() {
		return isContinueDispatching;
	}


	@Override
	public void run() {
    	synchronized (lock) {
        	// The lock is held throughout except inside wait(), so other code synchronizing on it
        	// runs only while this loop waits.
        	while (this.isContinueDispatching) {
                // 等待直到有响应数据需要处理
        		try {
					BLinkBaseResponse postResponse = ResponseDispatcher.getInstance().popResponse();
					// A popped response lacking sourcePacket or packetHead ends draining and is
					// not posted; draining resumes after the next wake-up.
					while (postResponse != null
							&& postResponse.sourcePacket != null
							&& postResponse.sourcePacket.packetHead != null) {
						//分发到合适的地方
						final BLinkBaseResponse tPostResponse = postResponse;
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								MessageAnalyze.getInstance().distributeResponseByReceiver(tPostResponse);
								MessageAnalyze.getInstance().sendAckCommand(tPostResponse);
								BlkLogUtil.i(TAG, "Dr seqid->"+tPostResponse.sourcePacket.packetHead.getSeqId());
							}
						});
						postResponse = ResponseDispatcher.getInstance().popResponse();
					}
					
					List<RepullSeqId> ids = ResponseDispatcher.getInstance().getNeedRepullSeqIds();
		  			if (ids!= null && ids.size() > 0) {
		  				BlkLogUtil.i(TAG, "dispatcherThread try dispatcher response");
		  				// INIT_LIST_SIZE is only the starting capacity; the list grows to
		  				// ids.size().
		  				List<Integer> needRepullIds = new ArrayList<Integer>(INIT_LIST_SIZE);
		  				for(int i = 0; i < ids.size(); i++){
		  					needRepullIds.add(ids.get(i).getSeqId());
		  				}
		  				PollMsgCommand command = new PollMsgCommand(needRepullIds);
		  				NetManager.getInstance().doSendToRemoteTunnel(command);
		  				BlkLogUtil.i(TAG, "requery data by ex heart seqIds:"+ command.getSeqIds());
		  				BlkLogUtil.i(TAG, "requery data by ex heart list:"+ ids);
		  			}
		  			
					BlkLogUtil.i(TAG, "rDispatchRunnable wait pre");
					// wait() releases the lock until notified. A spurious wake-up just starts
					// another drain pass.
					lock.wait();
            		BlkLogUtil.i(TAG, "rDispatchRunnable wait post");
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
		}
	}

	public void setContinueDispatching(boolean isContinueDispatching) {
		this.isContinueDispatching = isContinueDispatching;
	}

}
