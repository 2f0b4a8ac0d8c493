package com.baidu.blink.job;

/**
 * Makes the Job that runs for a tag, or null when the tag is not its own.
 */
public interface JobCreator {

    Job create(String tag);
}
