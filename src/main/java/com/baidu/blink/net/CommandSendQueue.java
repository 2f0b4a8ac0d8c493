/*
 * Tracks the lifecycle of outgoing commands. add() deduplicates them against mCurrentRequests,
 * gives each a sequence number and puts it in the priority queue drained by one
 * CommandSendDispatcher thread. Commands the dispatcher could not send wait in mWaitingCommands
 * until checkAndDoRetry resends them oldest first. Sent commands are cached by msgId, and a timer
 * checks them every 1000 ms: a timed-out command is requeued while its retry policy allows, and
 * otherwise dropped with a MSG_TIMEOUT error response. finish() and removeCachedCommand() take a
 * command out of these collections.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.command.BaseCommand;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public class CommandSendQueue {

    /** Used for generating monotonically-increasing sequence numbers for requests. */
    private AtomicLong mSequenceGenerator = new AtomicLong();

    /** The queue of request to service. */
    private final PriorityBlockingQueue<BaseCommand> mNetworkQueue = new PriorityBlockingQueue<BaseCommand>();

    /** The set of all requests currently being processed by this RequestQueue. A Request
     * will be in this set if it is waiting in any queue or currently being processed by
     * any dispatcher. */
    private final Set<BaseCommand> mCurrentRequests = new HashSet<BaseCommand>();

    /** The queue of requests that are in waiting status. mostly are sent fail command . */
    private LinkedList<BaseCommand> mWaitingCommands = new LinkedList<BaseCommand>();

    /** 已经发送的命令对应的map */
	private ConcurrentMap<Long, BaseCommand> mSentCommand = new ConcurrentHashMap<Long, BaseCommand>();
	
    /** send command time out in the map */
    private Timer mCheckTimer;

	/**
	 * Period in ms of the sent-command timeout check scheduled in start().
	 */
	private static final long CAMMAND_TIME_OUT = 1000;
    /** dedault nerwork thread count. */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;

    /** The network dispatchers. */
    private CommandSendDispatcher[] mDispatchers;

	private static final String TAG = "CommandSendQueue";

    /**
     * Starts the dispatcher thread and the timeout timer at once, so commands can be taken as soon
     * as add() is called.
     */
    public CommandSendQueue() {
    	mCheckTimer = new Timer();
    	mDispatchers = new CommandSendDispatcher[DEFAULT_NETWORK_THREAD_POOL_SIZE];
    	start();
    }

    /**
     * The first value is 1, since the counter starts at 0 and is incremented before being
     * returned.
     */
    public long getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }
    
    
    /**
     * 取消队列中所有命令
     */
    public void cancelAll() {
        synchronized (mCurrentRequests) {
            for (BaseCommand command : mCurrentRequests) {
            	command.cancel();
            }
        }
    }

    /**
     * Removes the command from the in-flight set and the waiting list; mSentCommand is emptied
     * separately through removeCachedCommand.
     */
    void finish(BaseCommand request) {
    	BlkLogUtil.d(TAG, "收到返回 !!"+request.toSimpleCommandDesc());
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }

        if (mWaitingCommands.contains(request)) {
        	synchronized (mWaitingCommands) {
                mWaitingCommands.remove(request);
        	}
        }
        dump();
    }

    public BaseCommand add(BaseCommand request) {
    	// 判断该请求是否处于队列中，true->放弃 false->加入队列
        synchronized (mCurrentRequests) {
            // A command already tracked is refused with null. The same object cannot be queued
            // again until finish(), clear() or clearUnResponse() removes it.
            if (mCurrentRequests.contains(request)) {
                return null;
            } else {
                mCurrentRequests.add(request);
            }
        }

        // 得到该请求的队列顺序
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");
        
        // 直接加入发送队列
        mNetworkQueue.add(request);

        return request;
    }
    
	/**
	 * Commands still in mNetworkQueue are not removed, but cancelAll() has marked the tracked ones
	 * cancelled, so the dispatcher skips them.
	 */
	public void clear() {
    	cancelAll();
    	mCurrentRequests.clear();
    	mWaitingCommands.clear();
    	mSentCommand.clear();
    }

    public void start() {
		stop();  // Make sure any currently running dispatchers are stopped.

		for (int i = 0; i < mDispatchers.length; i++) {
			// Each dispatcher shares this object's network queue and waiting list, so the commands
			// it parks land where checkAndDoRetry finds them.
			CommandSendDispatcher networkDispatcher = new CommandSendDispatcher(mNetworkQueue, mWaitingCommands);
			mDispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
		
		// The first check runs immediately, then every CAMMAND_TIME_OUT (1000) ms on the Timer's
		// own thread.
		mCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            	// 定时检查已发送命令是否超时
            	checkSentCommandTimeOut();
            }
        }, 0, CAMMAND_TIME_OUT);
    }

	/**
	 * 停止分发线程
	 */
	public void stop() {
		for (int i = 0; i < mDispatchers.length; i++) {
			if (mDispatchers[i] != null) {
				mDispatchers[i].quit();
			}
		}
	}
	
    /** 
     * 检查并重发等待发送的命令
     */
    public void checkAndDoRetry(){
    	// The lock is held for the whole resend, so a dispatcher adding a failed command waits
    	// until the list is cleared below. Each resent command adds 30 ms of sleep to that wait.
    	synchronized (mWaitingCommands) {
    		// 将需要发送的命令进行排序 先发生在前面
    		Collections.sort(mWaitingCommands, new Comparator<BaseCommand>() {

    			@Override
    			public int compare(BaseCommand lhs, BaseCommand rhs) {
    				return lhs.getCreateTime()-rhs.getCreateTime()>0?1:(lhs.getCreateTime()-rhs.getCreateTime()<0?-1:0);
    			}
    		});
    		
    		// NetManager重新发送
    		for(BaseCommand command:  mWaitingCommands) {
    			// Clears any cancel flag, for example one set by cancelAll(), so the dispatcher
    			// does not skip the resent command.
    			command.unCancel();
    			NetManager.getInstance().sendMessage(command);
    			try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    		mWaitingCommands.clear();
    	}
    }
    
    
    /**
     * Forgets in-flight commands without cancelling them, so add() accepts the same objects again.
     */
    public void clearUnResponse() {
    	mCurrentRequests.clear();
    }
    
    /**
     * Sets the counter to 1, so the next getSequenceNumber() returns 2.
     */
    public void resetSequenceNumber() {
    	mSequenceGenerator.set(1);
    }
    
    public void dump() {
    	synchronized (mCurrentRequests) {
    		BlkLogUtil.d(TAG, "DM:队列大小  Total ["+mCurrentRequests.size()+ "] Wait ["+mWaitingCommands.size()+"]");
    		for(BaseCommand command: mCurrentRequests) {
    			BlkLogUtil.d(TAG, "DM:" +command.toSimpleCommandDesc());
    		}
    	}
    }
    
    /**
     * 缓存发送命令对象
     * @param command
     */
	public void cacheCommand(BaseCommand command) {
		// Keyed by msgId; a later command with the same msgId replaces the earlier one.
		mSentCommand.put(Long.valueOf(command.getMsgId()), command);
	}

	/**
	 * 检查已经发送的命令是否超时
	 */
	final void checkSentCommandTimeOut() {
		try {
			// The ConcurrentHashMap iterator tolerates concurrent puts and removes and supports
			// iterator.remove().
			Iterator<Long> iterator = mSentCommand.keySet().iterator();
			while (iterator.hasNext()) {
				Long longKey = iterator.next();
				BaseCommand command = mSentCommand.get(longKey);
				// Commands without retry are ignored here and stay cached until
				// removeCachedCommand.
				if (command.isRetry()) {
					// 判断是否超时
					CommandRetryPolicy policy = command.retryPolicy;
					if (command.isSentTimeOut()) {
						if (policy.hasAttemptRemaining()) {
							
							// 如果还没有放入等待队列  就直接放入
							// 同时增加重试次数
							if (!mNetworkQueue.contains(command)) {
								BlkLogUtil.d(TAG, "TimeOut:" + command.toSimpleCommandDesc() + " add to command");
								policy.retryCount();
								mNetworkQueue.add(command);
							}
						} else {
							// 如果没有重试次数可用了
							BlkLogUtil.d(TAG, "TimeOut send too many time drop！！ " + command.toSimpleCommandDesc());
							// Removed through the iterator before the error is delivered, so the
							// next pass does not report it again.
							iterator.remove();
							command.cancel();
							// 发送失败
							command.onSendFailed();
							BLinkBaseResponse response = BLinkResponseFactory.getInstance().parseErrorResponse(
													command.getPacket(), command.cmdType, BLinkMsgType.MSG_TIMEOUT,
																2);
							MessageAnalyze.getInstance().distributeResponse(response);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception ends only this pass. Catching it also keeps the Timer thread alive,
			// since an exception escaping a TimerTask cancels the Timer.
			BlkLogUtil.i(TAG, "send fail");
		}
	}
	
    public void removeCachedCommand(long msgId) {
    	mSentCommand.remove(msgId);
    }
    
    public BaseCommand findSentCommand(Long msgId) {
    	return mSentCommand.get(msgId);
    }
}
