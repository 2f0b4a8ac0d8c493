/*
 * Headless fragment that turns its own lifecycle callbacks into Lifecycle events on the host
 * activity's LifecycleRegistry. a(Activity) attaches one fragment per activity. On create, start
 * and resume, the optional a_2 listener is told first and the event is dispatched after it. Pause,
 * stop and destroy only dispatch, and destroy also drops the listener.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

/**
 * Internal fragment that dispatches the activity's lifecycle events.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ReportFragment extends Fragment {
    // Optional listener that is told about create, start and resume.
    interface a_2 {
        /**
         * Run from onActivityCreated just before ON_CREATE is dispatched; b runs the same way from
         * onStart and c from onResume.
         */
        void a();

        void b();

        void c();
    }

    /**
     * Adds a ReportFragment to the activity unless one is already attached.
     */
    public static void a(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag check keeps one fragment per activity, so a repeated call does not add a second
        // fragment that would dispatch every event twice.
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction()
                    .add(new ReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // commit only schedules the add; running it now lets a following call find the
            // fragment by its tag.
            manager.executePendingTransactions();
        }
    }

    private a_2 a;

    /**
     * Events reach only a LifecycleRegistry: through a LifecycleRegistryOwner first, otherwise
     * through a LifecycleOwner whose lifecycle is one. Anything else, including a detached
     * fragment whose activity is null, is ignored.
     */
    private void dispatch(Lifecycle.Event event) {
        Activity activity = getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycleRegistry().handleLifecycleEvent(event);
            return;
        }
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    private void a(a_2 callbacks2) {
        if (callbacks2 != null) {
            callbacks2.a();
        }
    }

    private void b(a_2 callbacks2) {
        if (callbacks2 != null) {
            callbacks2.b();
        }
    }

    private void c(a_2 callbacks2) {
        if (callbacks2 != null) {
            callbacks2.c();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a(a);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
        a = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        c(a);
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        b(a);
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }
}
