/*
 * Single shared Observable that broadcasts each AlbumItem whose selection changed to every
 * registered observer.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import java.util.Observable;

public class AlbumObverable extends Observable {

    private static AlbumObverable obverable = null;

    public static AlbumObverable instance(){
        if(obverable==null){
            synchronized(AlbumObverable.class){
                if(obverable==null)
                    obverable = new AlbumObverable();
            }
        }
        return obverable;
    }

    private AlbumObverable(){
    }

    public void changedNotify(AlbumItem item){
        // Observable drops notifications unless it is marked changed first, so this call must come
        // before notifyObservers.
        setChanged();
        notifyObservers(item);
    }
}
