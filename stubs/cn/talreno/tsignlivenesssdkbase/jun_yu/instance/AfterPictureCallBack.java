// Stand-in for the JunYu face SDK's capture listener: told after a picture was taken by hand.
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

public interface AfterPictureCallBack {

    void afterTakePicture();
}
