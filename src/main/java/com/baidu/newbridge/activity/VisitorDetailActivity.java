/*
 * Shows one visitor's detail screen: a title bar with the visitor's location, a status label and a
 * mobile icon, a list of labelled visitor facts, and two footer buttons for inviting and chatting.
 * The launch extras supply the visitor id, site id, location, mobile flag and status, which the
 * title and the button rules read. The list is filled first from the visitor cached in
 * VisitorLogic, and a GetVisitorInfoRequest is sent for the same visitor. After that, Visitor
 * events from EventBus that carry the same id refresh the status label, the button states and the
 * page-count row. The activity registers with EventBus once its content is prepared and
 * unregisters in onDestroy.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.newbridge.AppResources;
import com.baidu.newbridge.R;
import com.baidu.newbridge.adapter.MsgDetailListAdapter;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.requests.GetVisitorInfoRequest;
import com.baidu.newbridge.view.component.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 访客详情
 **/
public class VisitorDetailActivity extends BaseFragActivity {
    // 访客id
    String visitorId = "";
    // site id
    long siteId = -1;
    // 位置信息
    String address = "";
    // 是否是手机访客
    boolean isMobile = false;
    // 状态
    int status = 0;
    /**
     * Rows backing the list adapter. They stay null until bindVisitor receives a non-null visitor
     * and are assigned together with adapter, so a non-null adapter means these rows exist. Every
     * row put here is a MsgDetailListBottomBean, which the event handler relies on when it casts.
     */
    ArrayList<BaseMsgDetailListItemBean> detailItems;

    MsgDetailListAdapter adapter;
    /**
     * Footer invite button. It must be looked up before updateButtonStates runs, because that
     * method sets its background and enabled state.
     */
    LinearLayout inviteLayout;
    LinearLayout chatLayout;

    /**
     * 创建view
     **/
    @Override
    public void prepareContentView() {
        Intent intent = getIntent();
        // 访客id
        visitorId = intent.getStringExtra("bid");
        // -1 is kept when the extra is missing, and the value is passed unchanged to the
        // visitor-info request.
        siteId = intent.getLongExtra("siteid", -1);
        // 位置信息
        address = intent.getStringExtra("address");
        // 是否是手机访客
        isMobile = intent.getBooleanExtra("isMobel", false);
        // 对话状态
        status = intent.getIntExtra("status", 0);

        TitleLayout tlDetail = (TitleLayout) findViewById(AppResources.IdRes.onlinevisitortitledetail);
        tlDetail.addLeftImageTag(R.drawable.back_icon);
        tlDetail.addLeftTitle(address);
        String statusText = "";
        // Only statuses 2, 3, 4, 10 and 11 get a text label. Status 5 gets a single space, and
        // every other value, including unknown ones, leaves the label empty.
        switch (status) {
            case -1:
                break;
            case 0:
                break;
            case 1:
                break;
            case 2:
                statusText = "排队中";
                break;
            case 3:
                statusText = "已邀请";
                break;
            case 4:
                statusText = "沟通中";
                break;
            case 5:
                statusText = " ";
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                statusText = "他人接待";
                break;
            case 11:
                statusText = "已拒绝";
                break;
            default:
                break;
        }
        tlDetail.addRightTitle(statusText);
        if (isMobile) {
            tlDetail.addRightImageTag(AppResources.DrawableRes.mobileicon);
        }
        tlDetail.setLeftLayoutListener(new LeftLayoutListener(this));

        // 填充数据
        bindVisitor(VisitorLogic.getInstance().getVisitor(visitorId));
        GetVisitorInfoRequest request = new GetVisitorInfoRequest(visitorId, siteId);
        // The reply is handled by VisitorInfoCallback, which is given this activity.
        request.startRequest(new VisitorInfoCallback(this));
        inviteLayout = (LinearLayout) findViewById(AppResources.IdRes.linearyaoqing);
        chatLayout = (LinearLayout) findViewById(AppResources.IdRes.lineargoutong);
        inviteLayout.setOnClickListener(new InviteClickListener(this));
        chatLayout.setOnClickListener(new ChatClickListener(this));
        // Runs only after both footer layouts are found, since it writes to them. The status it
        // uses is the one from the launch extras.
        updateButtonStates();
        // Applies the footer orientation for the current screen orientation, because the system
        // calls onConfigurationChanged only on a later change.
        onConfigurationChanged(getResources().getConfiguration());
        // 注册eventbus事件
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.visitordetail;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * Closes the screen with a slide from left to right in place of the default exit transition.
     * overridePendingTransition is called right after finish so that it applies to this exit.
     */
    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initevent() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the slide animation and consumes the key. Any other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 创建数据 item
     */
    public ArrayList<MsgDetailListBottomBean> buildDetailItems(ArrayList<MsgDetailListBottomBean> tempItems) {
        // Maps each raw key to its display label and a fixed order index: bid 0, lvp 1, time 2,
        // fromurl 3, fword 4, sword 5, lc 6, ip 7. Rows whose key matches none of these are
        // dropped. The beans passed in are changed in place, so afterwards their left text is the
        // label, not the key. For example, a row keyed "lvp" leaves with the page-count label and
        // index 1, and onEventMainThread later finds it by that index.
        ArrayList<MsgDetailListBottomBean> items = new ArrayList<MsgDetailListBottomBean>();
        for (int i = 0; i < tempItems.size(); i++) {
            MsgDetailListBottomBean item = tempItems.get(i);
            String txt = item.getTextLeft();
            if (txt.equals("bid")) {
                item.setTextLeft("永久身份");
                item.setIndex(0);
                items.add(item);
            } else if (txt.equals("lvp")) {
                item.setTextLeft("访问页数");
                item.setIndex(1);
                items.add(item);
            } else if (txt.equals("time")) {
                item.setTextLeft("访问时间");
                item.setIndex(2);
                items.add(item);
            } else if ("fromurl".equals(txt)) {
                item.setTextLeft("访问来源");
                item.setIndex(3);
                items.add(item);
            } else if ("fword".equals(txt)) {
                item.setTextLeft("关键词");
                item.setIndex(4);
                items.add(item);
            } else if ("sword".equals(txt)) {
                item.setTextLeft("搜索词");
                item.setIndex(5);
                items.add(item);
            } else if ("lc".equals(txt)) {
                item.setTextLeft("沟通次数");
                item.setIndex(6);
                items.add(item);
            } else if ("ip".equals(txt)) {
                item.setTextLeft("访客IP");
                item.setIndex(7);
                items.add(item);
            }
        }

        IndexComparator comparator = new IndexComparator(this);
        // Only the kept rows are ordered with IndexComparator. The list passed in is not
        // reordered.
        Collections.sort(items, comparator);
        return items;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        LinearLayout footerbg = (LinearLayout) findViewById(AppResources.IdRes.buttons);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏
            footerbg.setOrientation(LinearLayout.HORIZONTAL);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当前为竖屏
            footerbg.setOrientation(LinearLayout.VERTICAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be changed directly here. Events for other
     * visitor ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Visitor visitor) {
        if (visitor.getFromId().equals(visitorId)) {
            // The stored status is replaced so that updateButtonStates, called below, works from
            // the new value.
            status = visitor.getStatus();
            TitleLayout tlDetail = (TitleLayout) findViewById(AppResources.IdRes.onlinevisitortitledetail);
            // The default here is a single space, so statuses without a label show a space rather
            // than the empty string used at launch.
            String statusText = " ";
            switch (status) {
                case -1:
                    break;
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    statusText = "排队中";
                    break;
                case 3:
                    statusText = "已邀请";
                    break;
                case 4:
                    statusText = "沟通中";
                    break;
                case 5:
                    statusText = " ";
                    break;
                case 6:
                    break;
                case 7:
                    break;
                case 8:
                    break;
                case 9:
                    break;
                case 10:
                    statusText = "他人接待";
                    break;
                case 11:
                    statusText = "已拒绝";
                    break;
                default:
                    break;
            }
            tlDetail.addRightTitle(statusText);
            updateButtonStates();
            try {
                if (null != adapter) {
                    // Updates only the page-count row (index 1). The shown value becomes the
                    // larger of the event's page count and the number already displayed, so the
                    // count never goes down. With visitor.pages 3 and "5" shown, it stays "5";
                    // with pages 7, it becomes "7".
                    int index = visitor.pages;
                    for (BaseMsgDetailListItemBean msgDetailListItemBean : detailItems) {
                        MsgDetailListBottomBean msgDetailListBottomBeans = (MsgDetailListBottomBean) msgDetailListItemBean;
                        if (msgDetailListBottomBeans.getIndex() == 1) {
                            index = Math.max(index, Integer.parseInt(msgDetailListBottomBeans.getText()));
                            msgDetailListBottomBeans.setText("" + index);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据当前按钮状态，设置按钮背景
     */
    public void updateButtonStates() {
        // Two switches from VisitorLogic gate the buttons: sendSet for inviting, and silentInvite
        // for chatting with a status 5 or 7 desktop visitor.
        boolean silentInvite = VisitorLogic.getInstance().silentInvite;
        boolean sendSet = VisitorLogic.getInstance().sendSet;

        boolean canInvite = false;// 邀请按钮是否可用
        boolean canChat = false;// 沟通按钮是否可用

        // 判断邀请按钮状态
        if (status == 5 || status == 7) {
            if (!isMobile) {
                if (sendSet) {
                    canInvite = true;
                }
            }
        }

        // 判断沟通按钮状态
        if ((status == 5 || status == 7) && !isMobile) {
            if (silentInvite) {
                canChat = true;
            }
        } else if (status == 2 || status == 4) {
            canChat = true;
        }

        // 左按钮
        if (canInvite) {
            inviteLayout.setBackgroundResource(R.drawable.background_selectorvisitor);
            inviteLayout.setEnabled(true);
        } else {
            inviteLayout.setBackgroundResource(AppResources.DrawableRes.background_selectorvisitordefale);
            inviteLayout.setEnabled(false);
        }

        // 右按钮
        if (canChat) {
            chatLayout.setBackgroundResource(AppResources.DrawableRes.background_selectorvisitor_comm);
            chatLayout.setEnabled(true);
        } else {
            chatLayout.setBackgroundResource(AppResources.DrawableRes.background_selectorvisitordefale);
            chatLayout.setEnabled(false);
        }
    }

    /**
     * 绑定数据
     */
    public void bindVisitor(Visitor visitor) {
        // A null visitor leaves the list, the adapter and detailItems untouched.
        if (visitor != null) {

            // Each row is built with the value first and a raw key second. These keys are what
            // buildDetailItems matches through getTextLeft to pick labels and order.
            ArrayList<MsgDetailListBottomBean> items = new ArrayList<MsgDetailListBottomBean>();
            // 永久标识
            items.add(new MsgDetailListBottomBean(visitor.getFromId(), "bid"));
            // 访问页数
            int pages = visitor.getPages();
            // A page count of 0 is shown as 1.
            items.add(new MsgDetailListBottomBean((pages == 0 ? 1 : pages) + "", "lvp"));
            // 访问时间
            items.add(new MsgDetailListBottomBean(visitor.getcTime() + "", "time"));
            items.add(new MsgDetailListBottomBean(visitor.getFromUrl(), "fromurl"));
            items.add(new MsgDetailListBottomBean(visitor.getKeyWords(), "fword"));
            items.add(new MsgDetailListBottomBean(visitor.chatTime + "", "lc"));
            items.add(new MsgDetailListBottomBean(visitor.getIp() + "", "ip"));

            items = buildDetailItems(items);

            // The rows are copied into a list of the base item type, which is what the adapter
            // takes. Each call builds a new adapter and sets it on the list view.
            detailItems = new ArrayList<BaseMsgDetailListItemBean>();
            for (int i = 0; i < items.size(); i++) {
                detailItems.add(items.get(i));
            }
            ListView listView = (ListView) findViewById(AppResources.IdRes.visitorlistdetail);
            adapter = new MsgDetailListAdapter(this, detailItems);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public Object getUiScreen() {

        // No screen object is supplied for this activity.
        return null;
    }
}
