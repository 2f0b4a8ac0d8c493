// Stand-in for the native face engine's photo struct (JunYu SDK): one NV21 frame.
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so;

public class NV21PhotoBufParam {
    public byte[] FeatureBuf;
    public int iWidth;
    public int iHeight;
}
