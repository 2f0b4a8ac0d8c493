/*
 * Watches the average-price field of the dialog: on each edit it strips leading zeros from the
 * field's text, parses the rest as a whole number, enables the confirm button with its active
 * background only for a positive price, and shows the hint only while the field is empty.
 */
package com.baidu.tuan.business.video.publish;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.nuomi.merchant.R;

class AvgPriceTextWatcher implements TextWatcher {

    final VideoPublishBizAvgPriceDialog dialog;

    AvgPriceTextWatcher(VideoPublishBizAvgPriceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String input = dialog.priceInput.getText().toString();
        // Length is taken before any zeros are stripped, so the hint and enable checks below use
        // the length as typed.
        int length = input.length();
        if (length > 1 && input.startsWith("0")) {
            char[] all = input.toCharArray();
            int size = all.length;
            for (int i = 0; i < size; i++) {
                // The first character above '0' marks where the kept text begins: "007" keeps "7"
                // from index 2; if none is found, as in "000", the last pass sets the text to "0".
                if (all[i] > '0') {
                    input = input.substring(i);
                    break;
                }

                if (i == size - 1) {
                    input = "0";
                }
            }

            dialog.priceInput.setTextKeepState(input);
        }

        // An empty or non-numeric value fails to parse and leaves price at 0, which disables the
        // button below.
        int price = 0;
        try {
            price = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //写字的时候，如果价格合法
        if ((length > 0 && price > 0)) {
            dialog.confirmButton.setEnabled(true);
            dialog.confirmButton.setBackgroundResource(R.drawable.button_corner_main_bg_selector);
        } else {
            dialog.confirmButton.setEnabled(false);
            dialog.confirmButton.setBackgroundResource(R.drawable.round_corner_gray_bg_p);
        }

        //写字的时候，hint影藏
        dialog.priceHint.setVisibility(length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
