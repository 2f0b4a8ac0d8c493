/*
 * Base activity that keeps the Permiso singleton pointed at itself and hands it every runtime
 * permission result.
 */
package com.baidu.bainuo.component.utils.permiso;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that registers itself with Permiso and forwards permission request results to it
 */
public class PermisoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Permiso.getInstance().setActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded after the framework call, with the arguments unchanged.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that, after returning from another activity, Permiso targets this
        // one again.
        Permiso.getInstance().setActivity(this);
    }
}
