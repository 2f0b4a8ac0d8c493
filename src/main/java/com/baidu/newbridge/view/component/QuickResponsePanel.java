/*
 * Panel listing fixed quick-reply strings from R.array.quick_response, where tapping a row passes
 * its text to the OnTextSelectedListener if one is set. All three constructors run init, which
 * inflates the layout into this frame, makes the panel the list's click handler and sets the
 * adapter.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;

/**
 * 类描述：快速回复组件
 *
 */
public class QuickResponsePanel extends FrameLayout implements AdapterView.OnItemClickListener {

    private OnTextSelectedListener mOnTextSelectedListener;

    public QuickResponsePanel(Context context) {
        super(context);
        init(context);
    }

    public QuickResponsePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickResponsePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.view_quick_response_list, this);
        ListView list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);

        String[] quickResponse = context.getResources().getStringArray(R.array.quick_response);
        list.setAdapter(new TextAdapter(context, quickResponse));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps are ignored.
        if (null != mOnTextSelectedListener) {
            // The adapter holds Strings, so the item at the tapped position is that row's text.
            String text = (String) parent.getItemAtPosition(position);
            mOnTextSelectedListener.onSelected(text);
        }
    }

    public void setOnTextSelectedListener(OnTextSelectedListener listener) {
        mOnTextSelectedListener = listener;
    }

    private static class TextAdapter extends ArrayAdapter<String> {

        public TextAdapter(Context context, String[] objects) {
            // Resource 0 is passed because getView inflates its own row layout, so ArrayAdapter's
            // default row creation is not used.
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row is reused and only its text is replaced.
            if (null == convertView) {
                view = View.inflate(getContext(), R.layout.view_quick_response_list_item, null);
            } else {
                view = convertView;
            }
            // The item layout's root is cast straight to TextView, so that layout must have a
            // TextView as its root or this throws ClassCastException.
            TextView title = (TextView) view;
            title.setText(getItem(position));
            return view;
        }
    }

    public interface OnTextSelectedListener {
        void onSelected(String text);
    }
}
