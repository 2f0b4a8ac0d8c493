/*
 * Shows a mission center page with an ad carousel above a list of mission entries, and an empty
 * view in place of the list when there are no missions. createContentView builds the views, sets
 * up the adapter and then calls loadData, which sends a request to the "/bmapi/biz/find" endpoint
 * with bizType "task_center" and the login ticket. The request's callback object is built with
 * this fragment. renderData turns a response into carousel items and refills missionItems, the
 * list that MissionAdapter reads directly. renderData writes to adView, listView and emptyView, so
 * it can only run after createContentView has assigned them.
 */
package com.baidu.tuan.business.mission;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.mission.model.MissionModel;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeAdXView;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.bumptech.glide.Glide;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionCenterHomePageFragment extends BUFragment {
    private HomeAdXView adView;
    private ListView listView;
    private View emptyView;
    private MissionAdapter adapter;
    /**
     * Shared with MissionAdapter, which keeps no copy of its own, so every change to this list has
     * to be followed by notifyDataSetChanged.
     */
    private List<MissionModel.MissionItem> missionItems = new ArrayList<>();

    /**
     * Both response.adImages and response.data are looped over without a null check, so a response
     * has to carry both arrays, even if they are empty.
     */
    void renderData(MissionModel.MissionData response) {
        List<CardListResponse.CardImage> list = new ArrayList<>();

        for (MissionModel.MissionAd missionAd : response.adImages) {
            // Each ad's id, title, link and url is copied into a CardImage, the item type that
            // HomeAdXView takes.
            CardListResponse.CardImage adItem = new CardListResponse.CardImage();
            adItem.id = missionAd.id;
            adItem.title = missionAd.title;
            adItem.link = missionAd.link;
            adItem.url = missionAd.url;
            list.add(adItem);
        }

        // The items are set even when the list is empty, so the ads from an earlier response are
        // replaced rather than kept.
        adView.setItems(list);
        if (list.size() != 0) {
            // The frequency comes from the first ad only. Index 0 exists here because the list has
            // one entry for each element of adImages.
            adView.setFrequency(response.adImages[0].frequency);
            adView.setVisibility(View.VISIBLE);
        }
        else {
            adView.setVisibility(View.GONE);
        }

        // The list is cleared before it is refilled, so a second response replaces the missions
        // instead of appending to them.
        missionItems.clear();
        for (MissionModel.MissionItem item : response.data) {
            missionItems.add(item);
        }
        adapter.notifyDataSetChanged();
        // With a data array of length 0, the list is hidden and the empty view is shown. With one
        // or more items, the two are swapped.
        if (missionItems.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    final void loadData() {
        // The URL is the server base URL plus a fixed path. The ticket is read from preferences on
        // each call, so a reload sends the current login.
        String url = ServerConfig.getBaseUrl() + "/bmapi/biz/find";
        Map params = new HashMap<>();
        params.put("bizType", "task_center");
        params.put("ticket", BUApplication.getPreference().getLoginTicket());

        MissionLoadCallback loadCallback = new MissionLoadCallback(this);
        MapiRequest request = MapiRequestFactory.create(url, MissionModel.class, params);
        getMapiService().exec(request, loadCallback);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View view = inflater.inflate(R.layout.mission_home_fragment, null);
        FrameLayout layout = (FrameLayout)view.findViewById(R.id.mission_ad_layout);
        adView = new HomeAdXView(activity);
        adView.setActivity(activity);
        // The carousel's height comes from a dimension resource rather than from the layout.
        adView.setAdLayoutHeight(getResources().getDimensionPixelSize(R.dimen.mission_ad_height));
        layout.addView(adView);

        listView = (ListView)view.findViewById(R.id.list);
        emptyView = view.findViewById(android.R.id.empty);
        adapter = new MissionAdapter();
        listView.setAdapter(adapter);

        // This runs last, after adView, listView, emptyView and the adapter are all assigned, so a
        // response can find every view it touches.
        loadData();


        return view;
    }

    @Override
    public TitleBarModel getSource() {
        // A custom title bar with both right-side controls hidden. Only the left button acts, and
        // it takes the user back.
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.common_detail_titlebar, null);
        TextView titleName = (TextView) titleView.findViewById(R.id.title_name);
        titleName.setText(getString(R.string.mission_shell_title));
        titleView.findViewById(R.id.right_button).setVisibility(View.GONE);
        titleView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        TextView backBtn = (TextView) titleView.findViewById(R.id.left_button);
        backBtn.setOnClickListener(new BackClickListener(this));
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        return builder.setCustomView(titleView).build();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.mission_shell_title);
    }

    @Override
    protected String getPageTag() {
        return "page_missioncenter_shell";
    }

    /**
     * Reads the enclosing fragment's missionItems on every call, so the count and rows always
     * follow that list.
     */
    class MissionAdapter extends BaseAdapter {
        private MissionAdapter() {}

        public MissionModel.MissionItem getMission(int index) {
            return missionItems.get(index);
        }

        @Override
        public int getCount() {
            return missionItems.size();
        }

        @Override
        public Object getItem(int i) {
            return getMission(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as it is, and only its listener, icon and two texts
            // are rebound.
            final MissionModel.MissionItem item = getMission(position);
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.mission_home_list_item, parent, false);
            }
            // Bound on every call so a recycled row opens its current item
            view.setOnClickListener(new MissionItemClickListener(this, item));
            ImageView iconView = (ImageView)view.findViewById(R.id.mission_icon);
            // Glide is given the application context, so the image load follows the application's
            // lifecycle rather than the activity's.
            Glide.with(getActivity().getApplicationContext()).load(item.icon).into(iconView);

            TextView textView = (TextView)view.findViewById(R.id.mission_primary_text);
            textView.setText(item.title);
            // The same variable is reused for the second text view, which shows the subtitle.
            textView = (TextView)view.findViewById(R.id.mission_secondary_text);
            textView.setText(item.subTitle);
            return view;
        }
    }
}
