/*
 * Abstract Context bound to a base context that gives a hybrid runtime its host operations: going
 * back, checking the lifecycle, and reaching the activity, fragment and view. It also builds a web
 * runtime and can reload the runtime. Subclasses supply all of these.
 */
package com.baidu.bainuo.component.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.utils.NoProguard;

public abstract class DcpsRuntimeContext extends ContextWrapper implements NoProguard {

    private RuntimeJournalRecorder mJournalRecorder;

    public DcpsRuntimeContext(Context base, RuntimeJournalRecorder journalRecorder) {
        super(base);
        // A null recorder is replaced by a new one, so getJournalRecorder never returns null.
        mJournalRecorder = journalRecorder != null ? journalRecorder : new RuntimeJournalRecorder();
    }

    public abstract void back();

    public abstract boolean checkLifecycle();

    public abstract FragmentActivity getActivity();

    public abstract Fragment getFragment();

    public RuntimeJournalRecorder getJournalRecorder() {
        return mJournalRecorder;
    }

    public abstract View getView();

    public abstract BaseHybridRuntime initWebHybridRuntime(Component component, CompPage compPage);

    public abstract void reloadRuntime();

}
