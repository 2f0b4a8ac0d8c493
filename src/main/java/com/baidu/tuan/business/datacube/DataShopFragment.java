/*
 * Shows a static shop-data page: createContentView only inflates its layout, and getSource builds
 * a title bar with the page title, a tip image whose click goes to DataShopTipClickListener, and a
 * back button that finishes the hosting activity.
 */
package com.baidu.tuan.business.datacube;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

public class DataShopFragment extends BUFragment {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.data_shop_fragment,
                container, false);
        return contentView;
    }

    @Override
    public TitleBarModel getSource() {
        // Inflated with no parent so the view can be handed to the title bar builder detached.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.common_detail_titlebar, null);
        ((TextView) view.findViewById(R.id.title_name))
                .setText(R.string.data_shop_title);
        // The text right button is hidden so only the tip image occupies the right side.
        view.findViewById(R.id.right_button).setVisibility(View.GONE);

        ImageView imageView = ((ImageView) view
                .findViewById(R.id.right_button_img));
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.tip);
        imageView.setOnClickListener(new DataShopTipClickListener(this));

        TextView backButton = ((TextView) view
                .findViewById(R.id.left_button));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(view);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.data_shop_title);
    }

    @Override
    protected String getPageTag() {
        // Fixed tag string, separate from the localized page name.
        return "page_data_shop";
    }
}
