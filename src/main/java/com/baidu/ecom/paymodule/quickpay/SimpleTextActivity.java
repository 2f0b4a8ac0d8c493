/*
 * Shows one string resource as page text with an optional title. Both are chosen by resource ids
 * passed in the launching Intent's extras under the public keys, along with an optional text size.
 * onCreate fills the body and onTitleAttach sets the title, and the title bar's left button closes
 * the screen.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.base.BaiduActivity;
import com.baidu.ecom.paymodule.base.SystemUtil;

public class SimpleTextActivity extends BaiduActivity {
    public static final String KEY_TITLE_SRC = "key_title_src";
    public static final String KEY_CONTENT_SRC = "key_content_src";
    public static final String KEY_CONTENT_TEXT_SIZE = "key_content_text_size";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects them once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(SystemUtil.getLayoutId(this, "activity_simple_text"));
        Intent intent = getIntent();
        if(intent == null) {
            Toast.makeText(this, SystemUtil.getStringId(this, "system_error"), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        int textId = intent.getIntExtra(KEY_CONTENT_SRC, -1);
        // Valid resource ids are positive, so the -1 default or any value of 0 or less leaves the
        // layout's own text in place.
        if(textId > 0) {
            TextView content = (TextView)findViewById(SystemUtil.getId(this, "content"));
            content.setText(textId);
            int textSize = intent.getIntExtra(KEY_CONTENT_TEXT_SIZE, -1);
            // The size is applied in sp only when it is positive. For example, 14 gives 14sp,
            // while the default -1 keeps the layout's size.
            if(textSize > 0) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    @Override
    public void onTitleAttach() {
        Intent intent = getIntent();
        int titleId = intent.getIntExtra(KEY_TITLE_SRC, -1);
        // A missing or non-positive title id keeps the default title text. The back button is
        // shown either way.
        if(titleId > 0) {
            setTitleText(titleId);
        }
        showLeftAsBack();
    }

    @Override
    public void onTitlebarLeftButtonClick(View view) {
        super.onTitlebarLeftButtonClick(view);
        // Runs after the base handler so that a tap on the left button closes this screen.
        finish();
    }
}
