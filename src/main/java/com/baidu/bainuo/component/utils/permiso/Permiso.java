/*
 * Keeps one shared requester that checks runtime permissions against the registered activity, asks
 * the system for the ones still missing and hands a ResultSet to the caller's IOnPermissionResult.
 * requestPermissions marks the permissions already granted and, if the system says a rationale
 * should be shown, waits for the caller before asking. ask stores the Request in pending under a
 * request code, and the activity's permission result must be passed to onRequestPermissionResult
 * with that code, which fills in the answers and calls back. setActivity must run first: with a
 * null activity the callback comes at once with every permission false.
 */
package com.baidu.bainuo.component.utils.permiso;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions on behalf of the current activity and answers the caller once the
 * user has decided. Activities register through {@link #setActivity} and hand the system's answer
 * on through {@link #onRequestPermissionResult}.
 */
public class Permiso {

    private static Permiso instance;

    private Activity activity;
    /**
     * Masked to 0..255 in ask, so codes repeat: the first ask gets 1, and the 256th gets 0 because
     * 256 & 0xff is 0.
     */
    private int nextRequestCode = 1;
    /**
     * Maps a request code to the Request waiting for the system's answer, and is locked on itself
     * by both ask and onRequestPermissionResult.
     */
    private final Map<Integer, Request> pending = new HashMap<Integer, Request>();

    public static synchronized Permiso getInstance() {
        if (instance == null) {
            instance = new Permiso();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers at once when every permission is granted already; otherwise lets the caller explain
     * the permissions the user refused before, then asks the user for the rest.
     */
    public void requestPermissions(IOnPermissionResult callback, String... permissions) {
        final Request request = new Request(callback, permissions);
        // ResultSet starts every permission at false, so this loop only flips the ones already
        // granted to true.
        for (String permission : permissions) {
            if (activity != null && ContextCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                request.resultSet.results.put(permission, true);
            }
        }
        final List<String> missing = request.resultSet.missing();
        // Answers at once when nothing is missing, or when there is no activity to check or ask
        // with; in the second case nothing was marked granted.
        if (missing.isEmpty() || activity == null) {
            callback.onPermissionResult(request.resultSet);
            return;
        }
        List<String> rationale = new ArrayList<String>();
        // Collects only the missing permissions for which the system says a rationale should be
        // shown.
        for (String permission : missing) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale.add(permission);
            }
        }
        if (rationale.isEmpty()) {
            ask(request, missing);
        } else {
            // The continuation asks for every missing permission, not just the ones that need a
            // rationale, and nothing is asked until the caller invokes it.
            callback.onRationaleRequested(new IOnRationaleProvided() {
                @Override
                public void onRationaleProvided() {
                    ask(request, missing);
                }
            }, rationale.toArray(new String[rationale.size()]));
        }
    }

    private void ask(Request request, List<String> missing) {
        int requestCode;
        synchronized (pending) {
            // Taking the next code and storing the Request happen under one lock so two concurrent
            // asks cannot get the same code.
            requestCode = nextRequestCode++ & 0xff;
            pending.put(requestCode, request);
        }
        // The dialog answers later, through the activity, into onRequestPermissionResult with this
        // same code.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request;
        synchronized (pending) {
            // Removing the entry means each code is answered once; an unknown or repeated code is
            // ignored.
            request = pending.remove(requestCode);
        }
        if (request == null) {
            return;
        }
        // Bounded by both arrays; if they come back empty, for example when the dialog was
        // cancelled, the missing permissions stay false.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            request.resultSet.results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        request.callback.onPermissionResult(request.resultSet);
    }

    private static class Request {
        final IOnPermissionResult callback;
        final ResultSet resultSet;

        Request(IOnPermissionResult callback, String[] permissions) {
            this.callback = callback;
            this.resultSet = new ResultSet(permissions);
        }
    }

    /**
     * Whether each asked permission was granted.
     */
    public static class ResultSet {
        /**
         * Insertion order keeps missing() in the order the permissions were asked; a permission
         * asked twice has a single entry.
         */
        final Map<String, Boolean> results = new LinkedHashMap<String, Boolean>();

        ResultSet(String[] permissions) {
            for (String permission : permissions) {
                results.put(permission, false);
            }
        }

        List<String> missing() {
            List<String> missing = new ArrayList<String>();
            for (Map.Entry<String, Boolean> entry : results.entrySet()) {
                if (!entry.getValue()) {
                    missing.add(entry.getKey());
                }
            }
            return missing;
        }

        public boolean isPermissionGranted(String permission) {
            Boolean granted = results.get(permission);
            // A permission that was never asked has no entry and counts as not granted.
            return granted != null && granted;
        }

        public boolean areAllPermissionsGranted() {
            return missing().isEmpty();
        }
    }

    public interface IOnPermissionResult {
        void onPermissionResult(ResultSet resultSet);

        /**
         * The user refused these permissions before: explain them, then call back.
         */
        void onRationaleRequested(IOnRationaleProvided callback, String... permissions);
    }

    public interface IOnRationaleProvided {
        void onRationaleProvided();
    }
}
