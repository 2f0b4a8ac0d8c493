package cn.talreno.esign.tsignlivenesssdk.util;

/**
 * A name is valid when it has at least two characters, all Chinese, with the middle dot allowed
 * between the parts of a minority name.
 */
public class NameValidator {

    public static boolean isValid(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*") && name.length() >= 2;
    }
}
