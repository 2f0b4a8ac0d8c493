/*
 * Shows the same Intent-driven two-wheel picker, built here on NumericWheelView with a
 * MyWheelAdapter over each WheelData list, and makes the alpha_bg background a second click target
 * that dismisses the screen. onCreate sets the activity_bank_card_choose layout, initView binds
 * the views and both listeners, then initData reads the extras and applies adapters, visible
 * counts and preselections. initData needs the wheel fields that initView fills, so the two must
 * run in that order. A missing list shows a toast and finishes. The complete view returns
 * RESULT_OK with the selected items under the same keys used for preselection, so a result can be
 * passed back in as the next launch's preselection.
 */
package com.baidu.ecom.paymodule.base.widget.wheelview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ecom.paymodule.base.SystemUtil;

import java.io.Serializable;
import java.util.List;

public class TwoWheelChoiceActivity extends Activity implements View.OnClickListener {

    /**
     * Extra key for the Data object supplying both lists.
     */
    public static final String KEY_DATA = "key_data";

    private View topLayout;
    private TextView completeBtn;
    private NumericWheelView leftWheelView;
    private NumericWheelView rightWheelView;

    /**
     * Stays null unless the matching extra is a WheelData; it only decides the starting wheel
     * position.
     */
    private WheelData leftCurValue;
    private WheelData rightCurValue;

    /**
     * Used by initData for the adapters and by onClick to turn a wheel index back into an item;
     * both stay null without a Data extra.
     */
    private List<WheelData> leftListData;
    private List<WheelData> rightListData;

    /**
     * 原始数据中的最中间的位置值为0
     */
    private static final int KEY_ARRAYS_MIDDLE = 0;
    /**
     * 默认的可视元素个数
     */
    private static final int DEFALUT_VISIABLE_COUNT = 5;

    /**
     * 左边的wheel比如银行分类可视元素个数
     */
    public static final String KEY_WHEEL_LEFT_VISIABLE_COUNT = "left_visiable_count";
    /**
     * 右边的wheel比如卡类型可视元素个数
     */
    public static final String KEY_WHEEL_RIGHT_VISIABLE_COUNT = "right_visiable_count";

    /** 左边的wheel比如银行分类选中Item的Value */
    public static final String KEY_WHEEL_LEFT_CUR_ITEM = "key_wheel_left_cur_item";
    /** 右边的wheel比如卡类型的选中Item的Value */
    public static final String KEY_WHEEL_RIGHT_CUR_ITEM = "key_wheel_right_cur_item";
    /**
     * 左边的wheel比如银行分类是否循环
     */
    public static final String KEY_WHEEL_LEFT_ISCYCLE = "key_wheel_left_iscycle";
    /** 右边的wheel比如卡类型是否循环 */
    public static final String KEY_WHEEL_RIGHT_ISCYCLE = "key_wheel_right_iscycle";

    /**
     * 返回列表中与entity的id相同的第一个元素的位置，未找到时返回0
     */
    private int getValueLocation(List<WheelData> valuesList, WheelData entity) {
        // Returns the index of the first item whose getId equals the entity's id, or 0 when none
        // matches. Example: ids x, y with entity id y gives 1.
        int location = 0;
        if (valuesList != null || entity == null) {
            for (int i = 0; i < valuesList.size(); i++) {
                if (valuesList.get(i).getId().equals(entity.getId())) {
                    location = i;
                    break;
                }
            }
        }
        return location;
    }

    private void initData() {

        // Stays -1 only when there is no Intent; the lists are then null, so the error branch runs
        // and the counts are never used.
        int leftVisiableCount = -1;
        int rightVisiableCount = -1;
        Intent intent = getIntent();
        if (intent != null) {
            // Both lists are taken from this one extra; if it is absent they remain null.
            Data data = (Data) intent.getSerializableExtra(KEY_DATA);
            leftVisiableCount =
                    intent.getIntExtra(KEY_WHEEL_LEFT_VISIABLE_COUNT,
                            DEFALUT_VISIABLE_COUNT);
            rightVisiableCount =
                    intent.getIntExtra(KEY_WHEEL_RIGHT_VISIABLE_COUNT,
                            DEFALUT_VISIABLE_COUNT);
            if (data != null) {
                leftListData = data.leftListData;
                rightListData = data.rightListData;
            }
            // A missing extra or one of another type both leave the preselection null.
            Serializable leftSerializable =
                    getIntent().getSerializableExtra(KEY_WHEEL_LEFT_CUR_ITEM);
            if (leftSerializable == null || !(leftSerializable instanceof WheelData)) {
                leftCurValue = null;
            } else {
                leftCurValue = (WheelData) leftSerializable;
            }
            Serializable rigthSerializable =
                    getIntent().getSerializableExtra(KEY_WHEEL_RIGHT_CUR_ITEM);
            if (rigthSerializable == null || !(rigthSerializable instanceof WheelData)) {
                rightCurValue = null;
            } else {
                rightCurValue = (WheelData) rigthSerializable;
            }
            // Missing flags default to true and replace the cyclic value set in initView.
            boolean leftIsCycle = intent.getBooleanExtra(KEY_WHEEL_LEFT_ISCYCLE, true);
            boolean rightIsCycle = intent.getBooleanExtra(KEY_WHEEL_RIGHT_ISCYCLE, true);
            leftWheelView.setCyclic(leftIsCycle);
            rightWheelView.setCyclic(rightIsCycle);
        }

        // Both lists must be present; otherwise the error branch runs.
        if (leftListData != null && rightListData != null) {

            // Each wheel gets its own adapter over its list, so wheel indices match list indices,
            // which onClick relies on.
            leftWheelView.setAdapter(new MyWheelAdapter(leftListData));
            rightWheelView.setAdapter(new MyWheelAdapter(rightListData));

            int leftVisiableWheelCount = leftVisiableCount;
            int rightVisiableWheelCount = rightVisiableCount;

            // Clamps visible rows to the item count: 2 items with the default 5 gives 2 rows, 10
            // items gives 5.
            if (leftListData.size() < leftVisiableCount) {
                leftVisiableWheelCount = leftListData.size();
            }
            if (rightListData.size() < rightVisiableCount) {
                rightVisiableWheelCount = rightListData.size();
            }
            leftWheelView.setVisibleItems(leftVisiableWheelCount); // Number of
                                                                   // items
                                                                   // visible
            rightWheelView.setVisibleItems(rightVisiableWheelCount);

            // getValueLocation returns 0 on no match, so an unknown preselection lands on the
            // first item.
            if (leftCurValue != null) {
                leftWheelView.setCurrentItem(getValueLocation(leftListData,
                        leftCurValue));
            }
            if (rightCurValue != null) {
                rightWheelView.setCurrentItem(getValueLocation(rightListData,
                        rightCurValue));
            }
        } else {
            // The user sees a system error message, and the caller gets RESULT_CANCELED because no
            // result is set.
            Toast.makeText(
                    this,
                    SystemUtil.getStringId(this,
                            "system_error"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initView() {
        // The background view is kept in a field so it can be registered as a click target that
        // dismisses the screen.
        topLayout = findViewById(SystemUtil.getId(this, "alpha_bg"));
        completeBtn = (TextView) findViewById(SystemUtil.getId(this, "complete"));
        completeBtn.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        // The layout must define bank_name_wheelview and card_type_wheelview as NumericWheelView,
        // or the casts fail.
        leftWheelView = (NumericWheelView) findViewById(SystemUtil.getId(this, "bank_name_wheelview"));
        leftWheelView.setCyclic(true);
        rightWheelView = (NumericWheelView) findViewById(SystemUtil.getId(this, "card_type_wheelview"));
        rightWheelView.setCyclic(true);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with the clicked view.
        int id = v.getId();
        if (id == SystemUtil.getId(this, "complete")) {
            Intent intent = new Intent();
            // A current item at or past the list size is skipped, and the result then has no extra
            // for that side.
            if (leftListData != null
                    && leftListData.size() > leftWheelView.getCurrentItem()) {
                intent.putExtra(KEY_WHEEL_LEFT_CUR_ITEM,
                        leftListData.get(leftWheelView.getCurrentItem()));
            }
            if (rightListData != null
                    && rightListData.size() > rightWheelView.getCurrentItem()) {
                intent.putExtra(KEY_WHEEL_RIGHT_CUR_ITEM,
                        rightListData.get(rightWheelView.getCurrentItem()));
            }
            // RESULT_OK is returned even if neither extra was added.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == SystemUtil.getId(this, "alpha_bg")) {
            // A background tap closes the picker without setting a result.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be in place before initView's lookups.
        setContentView(SystemUtil.getLayoutId(this,
                "activity_bank_card_choose"));
        initView();
        initData();
    }

}
