/*
 * Checks length, character form, birth date and then check digit, and returns the first failing
 * message, so a number with a bad date never reaches the checksum.
 */
package cn.talreno.esign.tsignlivenesssdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-digit resident ID number: digits, birth date and the GB 11643 check digit.
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "" for a valid number, otherwise the message to show.
     */
    public String validate(String idNo) {
        if (idNo == null || idNo.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        // Upper-casing lets a lowercase x pass as the check character.
        String upper = idNo.toUpperCase();
        if (!upper.substring(0, 17).matches("\\d{17}") || !upper.substring(17).matches("[0-9X]")) {
            return "身份证号码格式错误";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19900231 instead of rolling them over.
        format.setLenient(false);
        try {
            Date birth = format.parse(upper.substring(6, 14));
            if (birth.after(new Date())) {
                return "身份证出生日期无效";
            }
        } catch (ParseException e) {
            return "身份证出生日期无效";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (upper.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 picks the expected character: a sum of 189 gives 2, so the last
        // character must be X.
        if (CHECK_CODES.charAt(sum % 11) != upper.charAt(17)) {
            return "身份证号码校验位错误";
        }
        return "";
    }
}
