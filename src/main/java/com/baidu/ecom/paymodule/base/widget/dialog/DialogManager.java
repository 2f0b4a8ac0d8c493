/*
 * Keeps one shared list of weak references to IManagedDialog objects, so that open dialogs can be
 * closed together. WolfAlertDialog calls registerOnly from show(), which closes every registered
 * open dialog before adding itself, and calls unRegister from dismiss(). Weak references let a
 * dialog be collected without being removed from the list.
 */
package com.baidu.ecom.paymodule.base.widget.dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 管理Dialog,提供所有Dialog消失的方法
 */
public enum DialogManager {
    INSTANCE;
    /**
     * Static, so every use of INSTANCE shares one list; add() appends, so index 0 holds the oldest
     * registration.
     */
    private static ArrayList<WeakReference<IManagedDialog>> mManagedDialogStack =
            new ArrayList<WeakReference<IManagedDialog>>();

    /**
     * 关闭所有register的Dialog
     */
    public void dismissAll() {
        int size = mManagedDialogStack.size();
        if (size > 0) { // 栈内有元素
            try {
                // Runs from the last entry down. When close() on a WolfAlertDialog reaches
                // unRegister and removes entry i, the entries still to visit keep their indices.
                // Collected or already closed entries are skipped.
                for (int i = size - 1; i > -1; i--) {
                    IManagedDialog dialog = ( mManagedDialogStack.get(i)).get();
                    if (dialog != null && dialog.isOpened()) {
                        dialog.close();
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } finally {
                // The list is emptied whether or not the loop finished, so entries for dialogs
                // that were not open are dropped too.
                mManagedDialogStack.clear();
            }
        }
    }

    /**
     * 添加一个待管理的Dialog
     */
    public void register(IManagedDialog dialog) {
        mManagedDialogStack.add(new WeakReference<IManagedDialog>(dialog));
    }

    /**
     * 添加一个待管理的Dialog并且清除其他的Dialog
     */
    public void registerOnly(IManagedDialog dialog) {
        dismissAll();
        register(dialog);
    }

    /**
     * 移除一个管理Dialog
     */
    public void unRegister(IManagedDialog dialog) {
        if (dialog != null) {
            int size = mManagedDialogStack.size();
            // Removes only the first entry holding this exact instance, compared by identity
            // rather than equals().
            for (int i = 0; i < size; i++) {
                IManagedDialog tmp =  mManagedDialogStack.get(i).get();
                if (tmp != null && tmp == dialog) {
                    mManagedDialogStack.remove(i);
                    break;
                }
            }
        }
    }

}
