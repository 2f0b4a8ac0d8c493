/*
 * Combines the EventManager and EventOwner contracts into one type for ownable modules such as the
 * microphone.
 */
package com.baidu.nuomispeech;

public interface EventManagerSubModule extends EventManager, EventOwner {
}
