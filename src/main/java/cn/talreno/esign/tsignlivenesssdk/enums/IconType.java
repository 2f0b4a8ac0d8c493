package cn.talreno.esign.tsignlivenesssdk.enums;

/**
 * What the first screen shows as logo: the text, the icon, or nothing.
 */
public enum IconType {
    text, icon, none
}
