/*
 * Shows the sign-up screen of a task. It reads the task type, id and source from the launching
 * intent, fetches the task's registry, and fills poisContent with sections of POI groups, each
 * group drawn by a PoiInfoView. The task type decides which sections appear and whether the bottom
 * button shows. When a phone verify result comes back with request code 1, submitRegist posts the
 * contents of selectedEntries along with the verify tokens. Both network requests are kept in
 * fields so that onStop can abort whichever one is still held.
 */
package com.baidu.tuan.business.mission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.mission.model.MissionRegistry;
import com.baidu.tuan.business.mission.model.RegistResult;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务中心，活动报名界面
 */
public class MissionRegistFragment extends BUFragment {

    /**
     * Parent of every section, divider and notice that renderRegistry builds; its child count
     * decides whether a new section gets a top margin.
     */
    private LinearLayout poisContent;

    private Button registButton;

    /**
     * Kept so that onStop can abort the registry fetch; it is cleared there.
     */
    private MapiRequest registryRequest;

    /**
     * Kept so that onStop can abort the submit request; it is cleared there.
     */
    private MapiRequest registRequest;

    private long taskId;
    private int taskSource;
    /**
     * Chooses which sections renderRegistry draws and how the button behaves; only 0, 1 and 2 add
     * sections, and a missing extra gives 0.
     */
    private int taskType;

    /**
     * Read by submitRegist, where each value becomes one object of the registrys JSON array, in
     * HashMap iteration order, which is not fixed.
     */
    HashMap<Long, RegistryEntry> selectedEntries = new HashMap<Long, RegistryEntry>();


    /**
     * 报名信息项的相关数据
     */
    static final class RegistryEntry {
        public long merchantId;
        public String merchantName;
        /**
         * Supplies the poiUserId and poiAccName fields sent for this entry.
         */
        public MissionRegistry.PoiAccount poiAccount;
    }

    /**
     * 取得分割线
     */
    private View createHorizontalLine(ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the view LinearLayout params
        // when the parent is a LinearLayout, which addPoiSection casts to set a left margin; the
        // caller adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_line, parent, false);
    }

    ActivityResultHandler missionPresenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mission_regist_fragment, container, false);

        poisContent = (LinearLayout) v.findViewById(R.id.pois_content);
        registButton = (Button) v.findViewById(R.id.mission_regist_button);

        // Extras must be read before loadRegistry, because the request built there sends taskId
        // and taskSource.
        readIntentExtras();
        loadRegistry();
        missionPresenter = new ActivityResultHandler(getMapiService(), this);

        return v;
    }

    @Override
    public TitleBarModel getSource() {
        // Inflated without a root because the title bar model takes it as a custom view; both
        // right-side controls are hidden, leaving only back.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);
        ((TextView) customView.findViewById(R.id.title_name)).setText(R.string.mission_regist_title);
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);

        TextView leftBurron = (TextView) customView.findViewById(R.id.left_button);
        leftBurron.setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return "page_missioncenter_signup";
    }


    /**
     * 取得注册列表
     */
    final void loadRegistry() {
        // The fetch is asynchronous, and the callback is given this fragment; the stored request
        // lets onStop abort it.
        RegistryRequestCallback callback = new RegistryRequestCallback(this);
        registryRequest = buildRegistryRequest();
        getMapiService().exec(registryRequest, callback);
    }

    /**
     * Package-level static bridge that lets other classes in this package reach the private
     * renderRegistry.
     */
    static void renderRegistryFor(MissionRegistFragment fragment, MissionRegistry.RegistryData registry) {
        fragment.renderRegistry(registry);
    }

    private MapiRequest buildRegistryRequest() {
        // Sends taskId, taskSource and the login ticket; when the intent lacked them, -1 is sent
        // for both id and source.
        String url = ServerConfig.getBaseUrl() + "/tkcenter/task/registry/get";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("taskId", taskId);
        param.put("taskSource", taskSource);
        // MapiRequestType.DISABLED means every visit fetches the current sign-up state rather than a
        // cached copy.
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        return MapiRequestFactory.create(url, MapiRequestType.DISABLED, MissionRegistry.class,
            param);

    }

    /**
     * 根据传递过来的信息，入口
     */
    private void readIntentExtras() {
        // Missing extras fall back to taskType 0, taskId -1 and taskSource -1.
        Intent intent = getActivity().getIntent();
        taskType = intent.getIntExtra("task_type", 0);
        taskId = intent.getLongExtra("task_id", -1);
        taskSource = intent.getIntExtra("task_source", -1);
    }

    /**
     * 渲染界面
     */
    private void renderRegistry(MissionRegistry.RegistryData registry) {
        // A null registry draws nothing and leaves the button as the layout defines it.
        if (registry != null) {

            MissionRegistry.PoiGroup[] signedPois = registry.signedPois;
            MissionRegistry.PoiGroup[] noSignPois = registry.noSignPois;
            // Example: type 1 with both kinds of group adds a read-only signed section, then a
            // selectable unsigned one below it with a top gap; type 2 shows only signed groups;
            // any other value adds no section.
            switch (taskType) {
                case 0:
                    addPoiSection(noSignPois, getText(R.string.mission_select_mission_poi_text), true);
                    break;
                case 1:
                    addPoiSection(signedPois, getText(R.string.mission_poi_signed_text), false);
                    addPoiSection(noSignPois, getText(R.string.mission_poi_nosign_text), true);

                    break;
                case 2:

                    addPoiSection(signedPois, getText(R.string.mission_poi_signed_text), false);
                    break;
                default:
                    break;
            }

            // 活动报名前必读
            if (!TextUtils.isEmpty(registry.appliNotes)) {
                TextView textView =
                    (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.mission_regist_notice, poisContent,
                        false);
                // Literal backslash-n pairs in the notes, sent as two characters, become real line
                // breaks, so "a\nb" written that way shows as two lines.
                textView.setText(registry.appliNotes.replace("\\n", "\n"));  // 换行符号处理
                poisContent.addView(textView);
            }

            // 更新下方“报名”按钮的显示逻辑
            updateRegistButton(taskType, hasPoiAccounts(noSignPois));
        }
    }


    /**
     * 更新底部的报名按钮的状态
     */
    private void updateRegistButton(int taskStatus, boolean poiValid) {
        // Type 2 always hides the button. Any other type shows it only if an unsigned group has an
        // account, and the click listener is attached either way.
        if (taskStatus == 2) {
            registButton.setVisibility(View.GONE);
        }
        else {
            registButton.setVisibility(poiValid ? View.VISIBLE : View.GONE);
            registButton.setOnClickListener(new RegistButtonClickListener(this));
        }

    }


    /**
     * 提交报名信息
     */
    private void submitRegist(String appId, String funcName, String smsToken) {
        String url = ServerConfig.getBaseUrl() + "/tkcenter/task/regist";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("taskSource", taskSource);
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("appId", appId);
        params.put("funcName", funcName);
        params.put("smsToken", smsToken);
        // Each selected entry becomes one JSON object. An entry whose put throws JSONException is
        // left out of the array rather than failing the submit, and an empty map sends "[]".
        Iterator<Long> iterator = selectedEntries.keySet().iterator();
        JSONArray jsonArray = new JSONArray();
        while (iterator.hasNext()) {
            Long key = iterator.next();
            RegistryEntry registryEntry = selectedEntries.get(key);
            JSONObject js = new JSONObject();
            try {
                js.put("merchantId", registryEntry.merchantId);
                js.put("merchantName", registryEntry.merchantName);
                js.put("poiUserId", registryEntry.poiAccount.poiAccId);
                js.put("poiAccName", registryEntry.poiAccount.poiAccName);
                js.put("accountDesc", "");
                // masterAccName is the logged-in username, the same for every entry, and
                // accountDesc is always empty.
                js.put("masterAccName", BUApplication.getPreference().getLoginUsername());
                jsonArray.put(js);
            }
            catch (JSONException e) {

                e.printStackTrace();
            }
        }
        params.put("registrys", jsonArray.toString());

        // Unlike the registry fetch, no request type is passed, so the factory's default applies.
        registRequest = MapiRequestFactory.create(url, RegistResult.class, params);
        getMapiService().exec(registRequest, new RegistRequestCallback(this));

    }

    /**
     * 添加一组POI，有则添加，没有则余以忽略
     * @param pois POI分组
     * @param prefix 相对应的标题文案
     * @param isSelectable 是否需要显示列表前面的选择按钮
     */
    private void addPoiSection(MissionRegistry.PoiGroup[] pois, CharSequence prefix, boolean isSelectable) {
        // A group list with no accounts at all adds nothing, not even a title, so an empty section
        // never appears.
        if (hasPoiAccounts(pois)) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            LinearLayout container = new LinearLayout(getActivity());
            container.setOrientation(LinearLayout.VERTICAL);
            container.setBackgroundColor(0xFFFFFFFF);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only sections after the first get a top gap, so the first one sits flush at the top.
            if (poisContent.getChildCount() != 0) {
                params.topMargin =
                    MissionRegistFragment.this.getResources().getDimensionPixelSize(R.dimen.view_margin_xx);
            }
            container.setLayoutParams(params);
            poisContent.addView(container);
            container.addView(createHorizontalLine(container));
            View titleView = layoutInflater.inflate(R.layout.mission_regist_item, container, false);
            TextView title = (TextView) titleView.findViewById(R.id.text);
            title.setTextColor(MissionRegistFragment.this.getResources().getColor(
                R.color.mission_regist_item_textcolor));
            title.setText(prefix);
            container.addView(titleView);

            // Null groups and groups with an empty poiAccs are skipped one by one, so a list like
            // [null, A] draws only A.
            for (int i = 0; i < pois.length; i++) {// 所有的Poi组
                MissionRegistry.PoiGroup poiGroup = pois[i];
                if (poiGroup != null && poiGroup.poiAccs != null && poiGroup.poiAccs.length != 0) {
                    View line = createHorizontalLine(container);
                    container.addView(line);
                    // The left margin indents the divider between groups, unlike the full-width
                    // lines at the section's top and bottom.
                    LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) line.getLayoutParams();
                    lineLayoutParams.leftMargin =
                        MissionRegistFragment.this.getResources().getDimensionPixelSize(R.dimen.view_margin_xx);
                    PoiInfoView poiInfoView = new PoiInfoView(getContext());
                    // Each group view gets its own listener bound to this fragment; isSelectable
                    // only controls check icons and clicks inside it.
                    poiInfoView.setOnItemSelectListener(new PoiItemSelectListener(this));
                    poiInfoView.bindPoi(poiGroup, isSelectable);
                    container.addView(poiInfoView);
                }
            }

            container.addView(createHorizontalLine(container));
        }
    }



    /**
     * 目前是否有内容需要显示
     */
    private boolean hasPoiAccounts(MissionRegistry.PoiGroup[] pois) {
        // Example: [null, group with empty poiAccs, group with one account] returns true at the
        // third element; a null or empty array returns false.
        boolean found = false;
        if (pois != null && pois.length != 0) {
            for (int i = 0; i < pois.length; i++) {
                MissionRegistry.PoiGroup poiGroup = pois[i];
                if (poiGroup != null && poiGroup.poiAccs != null && poiGroup.poiAccs.length != 0) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request code 1 and non-null data leads to submitRegist; cancelled or
        // other results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (null != data) {
                        String param = data.getStringExtra("_params");
                        PhoneVerifyFragment.VerifyResult verifyParams = null;
                        // When _params is missing or fails to parse, all three tokens fall back to
                        // empty strings and the submit still goes out.
                        if (!TextUtils.isEmpty(param)) {
                            verifyParams = CommonUtils.fromJson2(PhoneVerifyFragment.VerifyResult.class, param);
                        }
                        String smsToken = verifyParams != null ? verifyParams.smsToken : "";
                        String appId = verifyParams != null ? verifyParams.appId : "";
                        String funcName = verifyParams != null ? verifyParams.funcName : "";

                        submitRegist(appId, funcName, smsToken);

                    }

                    break;
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels whichever request is still held and clears its field, so a later onStop skips
        // it.
        if (registryRequest != null) {
            getMapiService().abort(registryRequest, null, true);
            registryRequest = null;
        }
        if (registRequest != null) {
            getMapiService().abort(registRequest, null, true);
            registRequest = null;
        }
    }
}
