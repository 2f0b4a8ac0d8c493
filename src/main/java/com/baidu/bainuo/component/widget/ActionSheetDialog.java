/*
 * Shows a list of text choices as buttons in a dialog anchored to the bottom of the container's
 * activity window. The constructor builds the content with initContentView, then sets the window's
 * gravity and offsets, and makes the dialog cancelable by back or outside touch. Each item button
 * carries its index as a tag. Tapping an item reports that index through the callback as a success
 * response and dismisses the dialog, while the cancel button only dismisses.
 */
package com.baidu.bainuo.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.ArrayList;

public class ActionSheetDialog extends Dialog {
    
    private Context context;

    /**
     * ActionSheetDialog.
     * 
     * @param container
     *            HybridContainer
     * @param callback
     *            BaseAction.AsyncCallback
     * @param items
     *            ArrayList<String>
     * @param select
     *            int
     */
    public ActionSheetDialog(HybridContainer container, final BaseAction.AsyncCallback callback, ArrayList<String> items,
            int select) {
        super(container.getActivityContext(), DcpsEnv.getResource("component_dialog", "style"));
        context = container.getActivityContext();

        View contentView = initContentView(callback, items, select);
        // Requests a minimum width beyond typical screen widths so the sheet stretches across the
        // available window width instead of wrapping its buttons.
        contentView.setMinimumWidth(10000);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.x = 0;
        wl.y = 0;

        // Pushes the edited layout params (bottom gravity, zero offsets) back to the window so the
        // sheet sits at the bottom edge.
        this.onWindowAttributesChanged(wl);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        setContentView(contentView);
    }

    private View initContentView(final BaseAction.AsyncCallback callback, ArrayList<String> items, int select) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel shares this listener, so its id is excluded to keep cancel from ever
                // invoking the callback. A null callback also skips reporting, but every tap still
                // dismisses.
                if (v.getId() != DcpsEnv.getResource("comp_select_cancel", "id") && callback != null) {
                    callback.callback(NativeResponse.success(v.getTag()));
                }
                dismiss();
            }
        };
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        View view = inflater.inflate(DcpsEnv.getResource("component_actionsheet_dialog", "layout"), null, false);

        LinearLayout container = (LinearLayout) view.findViewById(DcpsEnv.getResource("comp_container", "id"));
        Button cancelButton = (Button) view.findViewById(DcpsEnv.getResource("comp_select_cancel", "id"));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
        // Walks the items from last to first and inserts each at index 0, so the final order
        // matches the list: for [A,B,C] the container holds C, then B,C, then A,B,C. A null list
        // makes the start index -1 and the loop is skipped.
        for (int i = ((items == null) ? 0 : items.size()) - 1; i >= 0; i--) {
            View actionItem = inflater.inflate(DcpsEnv.getResource("component_actionsheet_item", "layout"), null, false);
            Button button = (Button) actionItem.findViewById(DcpsEnv.getResource("comp_actionsheet_item", "id"));
            if (button != null) {
                button.setText(items.get(i));
                // Only the button whose index equals select gets the highlight color. A select
                // outside 0..size-1, such as -1, highlights none.
                button.setTextColor(res.getColor(DcpsEnv.getResource((i == select ? "component_actionsheet_item_highlight"
                        : "component_actionsheet_item_normal"), "color")));
                // The boxed Integer index set here is what the listener sends back in the success
                // response.
                button.setTag(i);
                button.setOnClickListener(listener);
                container.addView(actionItem, 0);
            }
        }
        return view;
    }

}
