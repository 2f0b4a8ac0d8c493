package cn.talreno.tsignlivenesssdkbase.jun_yu.activity;

/**
 * Implemented by the activity that hosts JunYuAuthFragment: start() when the environment check
 * passes and the actions begin, success() when the body check has ended.
 */
public interface IJunYuLivenessListener {

    void start();

    void success();
}
