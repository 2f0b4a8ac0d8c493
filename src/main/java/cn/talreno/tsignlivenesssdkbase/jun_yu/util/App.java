package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

/**
 * Ends the process when a screen cannot run at all (for example a layout without its camera view).
 */
public class App {

    public static void ExitApp() {
        Log.i("ExitApp");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
