/*
 * Reorders incoming responses by header seq id so they are released strictly in sequence.
 * pushResponse stores a response whose seq lies in the window from expectNext to expectNext+100,
 * then notifies synObj, which DispatchRunnable also holds. popResponse releases only the response
 * whose seq equals expectNext, then advances expectNext. getNeedRepullSeqIds scans the gaps below
 * and between buffered seqs. It tracks each missing id in rePullingSeqIds with a retry count and a
 * last-try time, so an id is re-asked at most once per 10 seconds and is given up after 3 retries.
 */
package com.baidu.blink.net;

import android.os.Handler;

import com.baidu.blink.model.RepullSeqId;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.SortedList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 部分ack没有请求参数，所以需要对回包进行顺序处理 避免出现因为ack没有请求参数而无法判断顺序的问题。
 * 
 * @see SortedList
 * 
 */
public class ResponseDispatcher {
	// 重试超过3次放弃
	private static final int MAX_TRY_TIME = 3;

	// 上次拉取超过10秒，重新拉取消息
	private static final long TIMEOUT = 10000;

	// 执行拉动的线程监视频率，每秒看一次
	private static final long REPULL_CHECK_INTERVAL = 1000;

	// 异常SEQ alert的差值
	private static final int EXCEPTION_SPAN = 100;

	public static final int SUCCESS_LOGIN_NEXT_SEQ = 2;

	private static final int INVALID_SEQ = -1;

	/**
	 * Guards responseMap, sortedSeqs, rePullingSeqIds and the expectNext updates across the caller
	 * and dispatch threads; pushes notify waiters on it.
	 */
	private Object synObj = new Object();

	/**
	 * A copy goes into DispatchRunnable at construction; setContinueDispatching updates both.
	 */
	private boolean isContinueDispatching = true;

	private long lastRepullCheck = 0;

	private ExecutorService es = null;

	private static volatile ResponseDispatcher INSTANCE = null;

	private static String TAG = ResponseDispatcher.class
			.getSimpleName();

	/**
	 * new Handler() binds to the Looper of the constructing thread, so the first getInstance call
	 * must run on a thread that has one.
	 */
	private static Handler handler = null;

	/**
	 * INVALID_SEQ means no seq has been seen yet; the first pushResponse or checkAndIncrement
	 * anchors it.
	 */
	private AtomicInteger expectNext;

	private ConcurrentHashMap<Integer, BLinkBaseResponse> responseMap;

	private SortedList<Integer> sortedSeqs;

	private List<RepullSeqId> rePullingSeqIds;

	private DispatchRunnable dispatchRunnable = null;
	
	public ResponseDispatcher() {
		handler = new Handler();
		this.responseMap = new ConcurrentHashMap<Integer, BLinkBaseResponse>();
		this.sortedSeqs = new SortedList<Integer>();
		this.rePullingSeqIds = new ArrayList<RepullSeqId>();
		this.expectNext = new AtomicInteger(INVALID_SEQ);
		
		dispatchRunnable = new DispatchRunnable(isContinueDispatching, handler, synObj);
	}

	/**
	 * Linear search that reuses INVALID_SEQ (-1) as the not-found index.
	 */
	private int findInRplBySeqId(int seqId) {
		int index = INVALID_SEQ;

		for (int i = 0; i < rePullingSeqIds.size(); i++) {
			if (seqId - rePullingSeqIds.get(i).getSeqId() != 0) {
			} else {
				index = i;
				break;
			}
		}
		return index;
	}

	private RepullSeqId generateRePullSeqId(int seqId) {
		RepullSeqId repullSeqId = new RepullSeqId();
		repullSeqId.setRetryCount(0);
		repullSeqId.setSeqId(seqId);
		repullSeqId.setLastTryTime(0);
		return repullSeqId;
	}

	public static ResponseDispatcher getInstance() {
		if (INSTANCE == null) {
			synchronized (ResponseDispatcher.class) {
				if (INSTANCE == null) {
					INSTANCE = new ResponseDispatcher();
					INSTANCE.startDispatchResponse();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Covers the half-open range from curExpectedNext up to seqBoard, so expectNext 5 and board 8
	 * check 5, 6 and 7. Returns null rather than an empty list when none is due.
	 */
	private List<RepullSeqId> getSubSeqIds(int curExpectedNext, int seqBoard) {
		List<RepullSeqId> subSeqIds = null;
		for (int j = curExpectedNext; j < seqBoard; j++) {
			RepullSeqId repullSeqId = tryAddRepullSeqId(j);
			if (repullSeqId != null) {
				if (subSeqIds == null) {
					subSeqIds = new ArrayList<RepullSeqId>();
				}
				subSeqIds.add(repullSeqId);
			}
		}
		return subSeqIds;
	}

	/**
	 * Due only when fewer than 3 retries have been made and the last try is more than 10000 ms
	 * old. With a last try at 1000, a now of 11001 qualifies and 11000 does not.
	 */
	private boolean isNeedTryPull(RepullSeqId repullSeqId) {
		if (rePullingSeqIds == null) {
			return false;
		}

		if (repullSeqId.getRetryCount() >= MAX_TRY_TIME) {
			return false;
		}
		long now = System.currentTimeMillis();

		if (repullSeqId.getLastTryTime() + TIMEOUT < now) {
			return true;
		}

		return false;
	}

	private void removevFromRpl(int seqId) {
		int index = findInRplBySeqId(seqId);
		if (index != INVALID_SEQ) {
			rePullingSeqIds.remove(index);
		}
	}

	private void startDispatchResponse() {
		BlkLogUtil.i(TAG, "startDispatchResponse");
		// A single thread, so the dispatch task runs on one dedicated worker.
		es = Executors.newSingleThreadExecutor();
		es.submit(dispatchRunnable);
	}

	/**
	 * Returns a first-seen seq as a new entry stamped now with 0 retries. Returns a tracked seq
	 * whose timeout has passed after adding one retry. A tracked seq that is not due returns null.
	 */
	private RepullSeqId tryAddRepullSeqId(int seqId) {
		RepullSeqId repullSeqId = null;
		int index = findInRplBySeqId(seqId);

		if (index == INVALID_SEQ) {
			repullSeqId = generateRePullSeqId(seqId);
			repullSeqId.setLastTryTime(System.currentTimeMillis());
			repullSeqId.setRetryCount(repullSeqId.getRetryCount());
			rePullingSeqIds.add(repullSeqId);
		} else if (index > INVALID_SEQ) {
			repullSeqId = rePullingSeqIds.get(index);
			boolean isNeedTryPull = isNeedTryPull(repullSeqId);
			if (isNeedTryPull) {
				repullSeqId.setRetryCount(repullSeqId.getRetryCount() + 1);
				repullSeqId.setLastTryTime(System.currentTimeMillis());
				rePullingSeqIds.set(index, repullSeqId);
			} else {
				// Once a seq's retries are exhausted, it is dropped if it is not above expectNext.
				// If it equals expectNext, dispatch skips it: with expectNext 5 and seq 5 after 3
				// retries, expectNext becomes 6.
				if (repullSeqId.getRetryCount() >= MAX_TRY_TIME) {
					if (seqId - expectNext.get() <= 0) {
						rePullingSeqIds.remove(index);
					}
					if (seqId - expectNext.get() == 0) {
						expectNext.incrementAndGet();
					}
				}
				return null;
			}
		}

		BlkLogUtil.i(TAG, " will repullSeqId on receive seq Id:"
						+ repullSeqId);

		return repullSeqId;
	}

	/**
	 * 检查是否收到期望的seq上来，是期望的就expect++
	 * 
	 * @param seqId
	 */
	public void checkAndIncrement(int seqId) {
		// The first call sets expectNext to 1 whatever seqId is. After that it advances only on an
		// exact match: with expectNext 4, seq 4 gives 5 and seq 6 changes nothing.
		synchronized (synObj) {
			if (expectNext.get() == INVALID_SEQ) {
				expectNext.set(1);
			} else if (seqId - expectNext.get() == 0) {
				expectNext.incrementAndGet();
			}
		}
	}

	/**
	 * Stops the runnable's loop, shuts down the executor, clears all state and drops the
	 * singleton, so the next getInstance builds a fresh dispatcher and thread.
	 */
	public void destory() {
		if(dispatchRunnable != null){
			dispatchRunnable.setContinueDispatching(false);
		}
		if(es != null){
			es.shutdown();
		}
		reset();

		synchronized (ResponseDispatcher.class) {
			INSTANCE = null;
		}

	}

	public AtomicInteger getExpectNext() {
		return expectNext;
	}

	/**
	 * 遍历responseMap 获取需要repull的seq id
	 * 
	 * @return
	 */
	public List<RepullSeqId> getNeedRepullSeqIds() {

		// Holds synObj for the whole scan, because tryAddRepullSeqId updates rePullingSeqIds and
		// may advance expectNext. With expectNext 3 and buffered seqs 6 and 9, the candidates are
		// 3, 4 and 5, then 7 and 8; it returns null when none is due.
		List<RepullSeqId> result = null;
		synchronized (synObj) {
			int curExpectedNext = expectNext.get();
			if (sortedSeqs.size() > 0) {
				// 空格开始
				sortedSeqs.sortAscending();

				int seqBoard = sortedSeqs.getFirst();
				List<RepullSeqId> subSeqIds = getSubSeqIds(curExpectedNext,
						seqBoard);
				if (subSeqIds != null) {
					result = new ArrayList<RepullSeqId>();
					result.addAll(subSeqIds);
				}

				// 正序遍历
				int preSeqEndPosition = seqBoard + 1;

				for (int i = 1; i < sortedSeqs.size(); i++) {
					// 空格开始
					int curSeqBoard = sortedSeqs.get(i);
					List<RepullSeqId> subLeftSeqIds = getSubSeqIds(
							preSeqEndPosition, curSeqBoard);
					if (subLeftSeqIds != null) {
						if (result == null) {
							result = new ArrayList<RepullSeqId>();
						}
						result.addAll(subLeftSeqIds);
					}
					preSeqEndPosition = curSeqBoard + 1;
				}
			}
			return result;
		}
	}

	/**
	 * These getters return the live collections, not copies.
	 */
	public List<RepullSeqId> getRePullingSeqIds() {
		return rePullingSeqIds;
	}

	public ConcurrentHashMap<Integer, BLinkBaseResponse> getResponseMap() {
		return responseMap;
	}

	public SortedList<Integer> getSortedSeqs() {
		return sortedSeqs;
	}

	public boolean isContinueDispatching() {
		return isContinueDispatching;
	}

	/**
	 * 从responseMap 中按照expectNext取出response
	 * 
	 * @return
	 */
	public BLinkBaseResponse popResponse() {

		BLinkBaseResponse response = null;
		synchronized (synObj) {
			// When the expected seq has not arrived, this returns null and leaves expectNext
			// unchanged. With 5 and 7 buffered and expectNext 5, it pops 5 and waits at 6 until 6
			// arrives or is given up.
			if (responseMap.get(expectNext.get()) != null) {
				response = responseMap.remove(expectNext.get());

				sortedSeqs.remove(sortedSeqs.indexOf(expectNext.get()));

				expectNext.incrementAndGet();

				BlkLogUtil.i(TAG, "pop response,next expect is on receive seq Id:"
								+ expectNext.get());
			}
		}

		return response;
	}

	/**
	 * 收到response 后加以判断 如果小于期望的seq或者和期望的seq差距太大，就忽略
	 * 
	 * @param response
	 * @return
	 */
	public boolean pushResponse(BLinkBaseResponse response) {
		boolean isPushed = false;
		if (response != null && response.sourcePacket != null
				&& response.sourcePacket.packetHead != null) {
			int seqId = response.sourcePacket.packetHead.getSeqId();

			BlkLogUtil.i(TAG, "try push respone to " + seqId);

			// An unanchored dispatcher takes the first seq it sees as expectNext, so the first
			// response is always accepted.
			if (expectNext.get() == INVALID_SEQ) {
				expectNext.set(seqId);
			}

			// 超出期望范围的SeqId 不入队
			if (expectNext.get() + EXCEPTION_SPAN < seqId
					|| seqId < expectNext.get()) {
				return isPushed;
			}

			BlkLogUtil.i(TAG, "push respone to response dispatcher:"
							+ seqId);
			synchronized (synObj) {
				// A duplicate seq replaces the earlier response, while sortedSeqs keeps a single
				// entry for it.
				responseMap.put(seqId, response);
				synObj.notify();
				if (!sortedSeqs.contains(seqId)) {
					sortedSeqs.add(seqId);
				}

				// 如果在重新拉取队列中，移除掉
				removevFromRpl(seqId);
				isPushed = true;
			}
		}
		return isPushed;
	}

	public void reset() {
		BlkLogUtil.i(TAG, TAG + " reset");
		responseMap.clear();
		sortedSeqs.clear();
		rePullingSeqIds.clear();
		// Back to unanchored, so the next push sets expectNext again.
		expectNext.set(INVALID_SEQ);
	}

	public void setContinueDispatching(boolean isContinueDispatching) {
		this.isContinueDispatching = isContinueDispatching;
		
		if (dispatchRunnable != null) {
			dispatchRunnable.setContinueDispatching(isContinueDispatching);
		}
	}

	public void setExpectNext(AtomicInteger expectNext) {
		this.expectNext = expectNext;
	}

}
