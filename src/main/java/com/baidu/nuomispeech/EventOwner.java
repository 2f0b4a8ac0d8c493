/*
 * Lets a component be attached to, or detached from, its owning EventManager.
 */
package com.baidu.nuomispeech;

public interface EventOwner {

    void setOwner(EventManager eventManager);
}
