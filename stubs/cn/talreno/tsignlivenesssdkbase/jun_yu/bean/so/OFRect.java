// Stand-in for the native face engine's rectangle struct (JunYu SDK).
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so;

public class OFRect {
    public int iLeft;
    public int iTop;
    public int iRight;
    public int iBottom;
}
