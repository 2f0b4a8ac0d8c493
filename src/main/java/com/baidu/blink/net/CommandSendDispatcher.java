/*
 * Runs one background thread that takes commands from the shared queue. Each command is either
 * sent through NetManager or, when the network or the command's business state is not ready,
 * parked for a later retry. Parked commands go into the waiting list owned by CommandSendQueue,
 * which resends them in checkAndDoRetry. Commands that cannot retry get a MSG_TIMEOUT error
 * response through MessageAnalyze. Cancelled commands are skipped, and quit() ends the loop.
 */
package com.baidu.blink.net;

import android.os.Process;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.msg.command.BaseCommand;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.NetworkUtil;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

public class CommandSendDispatcher extends Thread {
	
	public static final String TAG = "Queue";

	private final BlockingQueue<BaseCommand> mQueue;

	private int executeCount;
	private LinkedList<BaseCommand> mWaitingList;
	
	/**
	 * Read after take() is interrupted; volatile so the interrupted thread sees the value written
	 * by quit().
	 */
	private volatile boolean mQuit = false;
	
	public CommandSendDispatcher(BlockingQueue<BaseCommand> queue, LinkedList<BaseCommand> waittingList) {
		mQueue = queue;
		mWaitingList = waittingList;
	}
	
	private void deliveryNetworkError(BaseCommand request){
    	BlkLogUtil.i(TAG,"delivery Network Error："+request.toSimpleCommandDesc());
    	// The final argument 1 marks errors raised here; CommandSendQueue's timeout check passes
    	// 2.
    	BLinkBaseResponse response = BLinkResponseFactory.getInstance().parseErrorResponse(request.getPacket(), 
    			request.cmdType, BLinkMsgType.MSG_TIMEOUT, 1);
    	MessageAnalyze.getInstance().distributeResponse(response); 
	}
	
	public void quit() {
		mQuit = true;
		interrupt();
	}
	
	@Override
	public void run() {

		// 线程优先级设置
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			BaseCommand request;
			try {
				// 从BlockingQueue获取待发命令 
				// mQueue.take()为阻塞调用，当无命令时会自动等待。
				executeCount ++;
				request = mQueue.take();
			} catch (InterruptedException e) {
		         // We may have been interrupted because it was time to quit.
				if (mQuit) {
					return;
				}
				// An interrupt without quit() is ignored, and the thread waits for the next
				// command.
				continue;
			}

			// 如果命令被取消，打入TAG，不予执行
			if (request.isCanceled()) {
				request.addMarker("network-queue-cancel-ignore");
				continue;
			}

			try {
				request.addMarker("network-queue-take");
				
				//这里多层判断增加长连接状态存活
				if (!NetworkUtil.isConnected(BlinkApplication.context) 
						|| !NetworkUtil.isNetWorkOk(BlinkApplication.context)
						||!request.isBusinessReady()) {
					
			    	// 如果发生网络异常
			    	// 首先检查是否可以进行重试
					if (request.isRetry()) {
						// 可以进行重试
						// 检测重试次数是否超过MAX
						CommandRetryPolicy policy = request.retryPolicy;
						// This only checks the retry count. The count is advanced in
						// CommandSendQueue.checkSentCommandTimeOut, not on this path.
						if (policy.hasAttemptRemaining()) {
							BlkLogUtil.i(TAG,"Net Error, put in waiting list ↓↓↓↓");
							BlkLogUtil.i(TAG,"Add:" + request.toSimpleCommandDesc());
							// 未超过MAX，存入等待队列，等待重试
							synchronized (mWaitingList) {
								mWaitingList.add(request);
							}
						} else {
							deliveryNetworkError(request);
							
						}
					} else {
						deliveryNetworkError(request);
					}
				} else {
					BlkLogUtil.i(TAG,"NetManager queue send " + request.toSimpleCommandDesc());
					NetManager.getInstance().onMessageQueueDispatch(request);
				}
			} catch (Exception e) {
				// Catching everything keeps the thread taking further commands after one fails.
				BlkLogUtil.e(TAG, "Unhandled exception %s", e);
			}
		}
	}

}
