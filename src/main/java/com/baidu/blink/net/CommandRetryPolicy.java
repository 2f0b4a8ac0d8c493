package com.baidu.blink.net;

/**
 * Tracks the attempt count and a growing timeout for one command.
 */
public class CommandRetryPolicy {
	
	/** 
	 * 命令重试时间(ms)
	 */
	public static int DEFAULT_TIMEOUT_MS = 15 * 1000;

	/** The default number of retries */
	public static int DEFAULT_MAX_RETRIES = 3;

	/** The default backoff multiplier */
	public static final float DEFAULT_BACKOFF_MULT = 0.2f;

	/** The current timeout in milliseconds. */
	private int mCurrentTimeoutMs;

	/** The current retry count. */
	private int mCurrentRetryCount = 1;
	/** The maximum number of attempts. */
	private final int mMaxNumRetries;
	/** The backoff multiplier for the policy */
	private final float mBackoffMultiplier;
	
	/**
	 * Constructs a new retry policy using the default timeouts.
	 */
	public CommandRetryPolicy() {
		// The defaults are read at construction time, so changing the public static fields only
		// affects policies built afterwards.
		this(
				DEFAULT_TIMEOUT_MS, 
				DEFAULT_MAX_RETRIES, 
				DEFAULT_BACKOFF_MULT
		); 
	}

	/**
	 * Constructs a new retry policy.
	 * @param initialTimeoutMs The initial timeout for the policy.
	 * @param maxNumRetries The maximum number of retries.
	 * @param backoffMultiplier Backoff multiplier for the policy.
	 */
	public CommandRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		mCurrentTimeoutMs = initialTimeoutMs;
		mMaxNumRetries = maxNumRetries;
		mBackoffMultiplier = backoffMultiplier;
	}

	/**
	 * Returns the current retry count.
	 */
	public int getCurrentRetryCount() {
		return mCurrentRetryCount;
	}

	/**
	 * Returns the current request timeout.
	 */
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	/**
	 * Returns true if this policy has attempts remaining, false otherwise.
	 */
	public boolean hasAttemptRemaining() {
		// The count starts at 1, so with a maximum of 3 this is true at counts 1 and 2, which
		// allows two retries.
		if (mCurrentRetryCount < mMaxNumRetries) {
			return true;
		} else {
			return false;
		}
	}
	
	public void retryCount() {
		mCurrentRetryCount++;
		// Each retry grows the timeout by the multiplier, truncated to int: 15000, then 18000,
		// then 21600.
		mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
	}
	
	@Override
	public String toString() {
		return "CommandRetryPolicy [mCurrentTimeoutMs=" + mCurrentTimeoutMs
				+ ", mCurrentRetryCount=" + mCurrentRetryCount + "]";
	}
}
