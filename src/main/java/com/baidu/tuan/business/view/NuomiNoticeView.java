/*
 * Home notice bar that stays hidden until refresh finds header previews, then shows the first
 * preview together with the total count.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.bridge.CompManager2;
import com.nuomi.merchant.R;

import java.util.List;

public class NuomiNoticeView extends LinearLayout {
    Context context;
    private TextView noticeContent;
    private List<String> notices;

    public NuomiNoticeView(Context context) {
        this(context, null);
    }

    public NuomiNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_nuomi_notice, this);

        noticeContent = (TextView) view.findViewById(R.id.notice_content);
        setVisibility(GONE);
    }

    /**
     * Shown only if the first preview is non-empty; for example three previews starting with
     * "Sale" format home_nuomi_notice_title with 3 and "Sale". An empty first preview hides the
     * bar even when later ones have text. A new click listener is set on each visible refresh.
     */
    public void refresh() {
        notices = CompManager2.getInstance().getHeaderPreviews();
        if (notices != null && notices.size() >= 1) {
            String title = notices.get(0);
            if (!CommonUtils.isEmpty(title)) {
                setVisibility(VISIBLE);
                noticeContent.setText(context.getString(R.string.home_nuomi_notice_title, notices.size(), title));
                setOnClickListener(new TodoClickListener(this));
            } else {
                setVisibility(GONE);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
