/*
 * Process-wide Observable singleton created lazily on first instance() call; stopRequestNotify
 * notifies every registered observer with a null argument.
 */
package com.baidu.schema.bridge;

import java.util.Observable;

public class RequestObserable extends Observable{


    private static RequestObserable obverable;

    private RequestObserable() { }

    public static RequestObserable instance() {
        if (obverable == null) {
            synchronized (RequestObserable.class) {
                if (obverable == null) {
                    obverable = new RequestObserable();
                }
            }
        }
        return obverable;
    }


    public void stopRequestNotify() {
        // java.util.Observable only delivers notifyObservers after setChanged, so dropping this
        // line would silence the notification.
        setChanged();
        notifyObservers(null);
    }


}
