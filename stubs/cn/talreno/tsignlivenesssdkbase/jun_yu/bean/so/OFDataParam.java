// Stand-in for the native face engine's data struct (JunYu SDK): the packed check data.
package cn.talreno.tsignlivenesssdkbase.jun_yu.bean.so;

public class OFDataParam {
    public byte[] DataBuf;
}
