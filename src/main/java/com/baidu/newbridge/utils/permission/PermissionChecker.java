/*
 * Asks the user for a set of runtime permissions and reports the outcome to a PermissionCallback.
 * A caller configures the checker with chained setters and then calls request. If nothing is
 * missing it grants at once; otherwise it may show a rationale dialog, then adds a headless
 * RequestFragment to the activity. The fragment makes the system request, passes the answer back
 * to onResult and removes itself. onResult calls the callback and, if a denied message is set,
 * shows a dialog that can open the app settings or close the activity.
 */
package com.baidu.newbridge.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Asks for runtime permissions: explains them first where the system advises it, and on a denial
 * offers the app's settings screen.
 */
public class PermissionChecker {

    private static final String FRAGMENT_TAG = "bridge_permission_request";
    /**
     * Only system answers that carry this code are handled by the fragment.
     */
    private static final int REQUEST_CODE = 0x5e;

    private final Activity activity;
    private PermissionCallback callback;
    /**
     * The message and button fields hold string resource ids; 0 means unset and suppresses the
     * matching dialog or button.
     */
    private int rationaleMessage;
    private int deniedMessage;
    private int settingsText;
    private int finishText;
    /**
     * Empty by default, so calling request with no permissions set calls onGranted straight away.
     */
    private String[] permissions = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks by this process's pid and uid, which needs no API-level guard.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system settings screen of this app. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public PermissionChecker setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionChecker setRationaleMessage(int resId) {
        this.rationaleMessage = resId;
        return this;
    }

    public PermissionChecker setDeniedMessage(int resId) {
        this.deniedMessage = resId;
        return this;
    }

    public PermissionChecker setSettingsText(int resId) {
        this.settingsText = resId;
        return this;
    }

    /** Text of a button that closes the screen when the permissions are denied. */
    public PermissionChecker setFinishText(int resId) {
        this.finishText = resId;
        return this;
    }

    public PermissionChecker setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        final ArrayList<String> missing = new ArrayList<>();
        boolean showRationale = false;
        // One missing permission that needs an explanation is enough to show the rationale; below
        // API 23 the flag stays false.
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                missing.add(p);
                if (Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(p)) {
                    showRationale = true;
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // The dialog cannot be cancelled, so the request goes on only through its OK button.
        if (showRationale && rationaleMessage != 0) {
            new AlertDialog.Builder(activity).setMessage(rationaleMessage).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(missing);
                        }
                    }).show();
        } else {
            ask(missing);
        }
    }

    private void ask(ArrayList<String> missing) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.checker = this;
        fragment.pending = missing.toArray(new String[missing.size()]);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // has saved its state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * A permission counts as denied when its result is not granted or has no entry; for example,
     * two permissions asked with an empty result array are both denied.
     */
    void onResult(String[] asked, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // The callback hears about the denial before the optional dialog appears.
        if (callback != null) {
            callback.onDenied(denied);
        }
        if (deniedMessage != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(deniedMessage);
            if (settingsText != 0) {
                builder.setPositiveButton(settingsText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings(activity);
                    }
                });
            }
            if (finishText != 0) {
                // With a finish button the dialog is not cancellable, so it can only be left
                // through its buttons.
                builder.setCancelable(false).setNegativeButton(finishText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
            }
            builder.show();
        }
    }

    /** Headless fragment that asks the system and receives its answer. */
    public static class RequestFragment extends Fragment {

        /**
         * Both are set by ask before the fragment is added and are not saved in the bundle, so a
         * fragment recreated by the system finds them null and removes itself.
         */
        PermissionChecker checker;
        String[] pending;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending == null || checker == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(pending, REQUEST_CODE);
            } else {
                // Below API 23 there is no runtime request, so every pending permission is
                // reported denied.
                int[] results = new int[pending.length];
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                finish(results);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                finish(grantResults);
            }
        }

        private void finish(int[] grantResults) {
            // The checker and the asked list are copied into locals and the fragment's reference
            // is dropped; then the fragment is removed and the answer passed on.
            PermissionChecker c = checker;
            String[] asked = pending;
            checker = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            c.onResult(asked, grantResults);
        }
    }
}
