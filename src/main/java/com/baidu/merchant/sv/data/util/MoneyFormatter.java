package com.baidu.merchant.sv.data.util;

import android.content.Context;

import com.nuomi.merchant.R;

/**
 * Prices come in fen (1/100 yuan) and are shown in yuan, e.g. 12800 as "¥128.00".
 */
public class MoneyFormatter {

    public static String format(Context context, long fen) {
        return context.getString(R.string.goods_item_price, fen / 100.0);
    }

    /** The price put into a labelled text such as "门市价 %s". */
    public static String format(Context context, int labelRes, long fen) {
        return context.getString(labelRes, format(context, fen));
    }
}
