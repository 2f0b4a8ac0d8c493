/*
 * Builds a filter bar for statistics with three sections (deal type, store, time range) from a
 * FilterOptionsResponse, and reports the chosen ids and times to an OnFilterChangedListener.
 * Construction inflates the layout and creates three list popups, each anchored under its section,
 * plus a date-range dialog holding two pickers; nothing is listed until setCubeData or setData
 * supplies data. Each of those two methods stores its inputs, then rebuilds type items, store
 * items and time items in that order, and finally notifies the listener. The order matters because
 * store items are derived from the deals of the type the first step settled on. The find methods
 * look up merchants, deals and cities in the response and remember hits in per-id maps. Selection
 * state sits in package-private fields, so the listener objects constructed with this view, which
 * are in the same package, can read and change it.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.datacube.model.FilterOptionsResponse;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList.CommonListItem;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目、门店和时间段的筛选栏, 自选时段也是在这里.
 */
public class DataCubeFilterView extends LinearLayout {
    /**
     * 统计信息数据
     */
    private FilterOptionsResponse cubeData;

    /**
     * 收藏已经加载过的商户数据，避免重复搜索
     */
    private Map<Long, FilterOptionsResponse.MerchantItem> merchantCache = new HashMap<Long, FilterOptionsResponse.MerchantItem>();

    /**
     * 收藏已经加载过的城市数据，避免重复搜索
     */
    private Map<Long, FilterOptionsResponse.CityItem> cityCache = new HashMap<Long, FilterOptionsResponse.CityItem>();

    /**
     * 收藏已经加载过的项目类型数据，避免重复搜索
     */
    private Map<Long, FilterOptionsResponse.DealTypeGroup> dealTypeCache = new HashMap<Long, FilterOptionsResponse.DealTypeGroup>();

    /**
     * 收藏已经加载过的项目数据，避免重复搜索
     */
    private Map<Long, FilterOptionsResponse.DealItem> dealCache = new HashMap<Long, FilterOptionsResponse.DealItem>();

    /**
     * bizPopup中的数据
     *
     * @param id 商户ID
     * @return 商户对象
     */
    private FilterOptionsResponse.MerchantItem findMerchant(long id) {
        // A cache hit returns at once; otherwise the merchant array is scanned linearly and the
        // first match is stored under its id. A miss is not cached, so asking again for an absent
        // id scans again, and null comes back when there is no data or no match.
        FilterOptionsResponse.MerchantItem result = null;
        if (merchantCache.containsKey(id)) {
            result = merchantCache.get(id);
        } else if (cubeData != null && cubeData.res != null && cubeData.res.merchant != null && cubeData.res.merchant.length > 0) {
            for (FilterOptionsResponse.MerchantItem info : cubeData.res.merchant) {
                if (info != null && info.merchantId == id) {
                    result = info;
                    merchantCache.put(id, result);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 项目
     *
     * @param typeId 项目类型
     * @param dealId 项目ID, 小于等于0表示全部项目
     * @return 项目列表
     */
    private List<FilterOptionsResponse.DealItem> findDeals(long typeId, long dealId) {
        // The result list is never null, though it may be empty. A positive dealId already in
        // dealCache short-circuits without consulting typeId; otherwise the type group comes from
        // dealTypeCache or from a scan, and then either all of its non-null deals (dealId <= 0) or
        // those whose id matches are added.
        List<FilterOptionsResponse.DealItem> result = new ArrayList<FilterOptionsResponse.DealItem>();
        if (dealId > 0 && dealCache.containsKey(dealId)) {
            // 添加已经缓存过的FilterOptionsResponse.DealItem
            result.add(dealCache.get(dealId));
        } else if (cubeData != null && cubeData.res != null && cubeData.res.dealType != null && cubeData.res.dealType.length > 0) {
            // 缓存中没有时先从缓存中取出typeId对应的项目类型
            FilterOptionsResponse.DealTypeGroup filterTypeForShowDeals = null;
            if (dealTypeCache.containsKey(typeId)) {
                filterTypeForShowDeals = dealTypeCache.get(typeId);
            }
            if (filterTypeForShowDeals == null) {
                for (FilterOptionsResponse.DealTypeGroup type : cubeData.res.dealType) {
                    if (type != null && type.dealType == typeId) {
                        filterTypeForShowDeals = type;
                        dealTypeCache.put(typeId, filterTypeForShowDeals);
                        break;
                    }
                }
            }
            // 添加需要显示的项目
            if (filterTypeForShowDeals != null && filterTypeForShowDeals.data != null && filterTypeForShowDeals.data.length > 0) {
                if (dealId <= 0) {
                    // 0表示全部项目
                    for (FilterOptionsResponse.DealItem deal : filterTypeForShowDeals.data) {
                        if (deal != null) {
                            dealCache.put(dealId, deal);
                            result.add(deal);
                        }
                    }
                } else {
                    // 查找ID对应的deal
                    for (FilterOptionsResponse.DealItem deal : filterTypeForShowDeals.data) {
                        if (deal != null && deal.dealId == dealId) {
                            dealCache.put(dealId, deal);
                            result.add(deal);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * 查找城市
     *
     * @param id 城市ID
     * @return 城市对象
     */
    private FilterOptionsResponse.CityItem findCity(long id) {
        // Same lookup pattern as findMerchant: cache first, then a linear scan that caches the
        // first matching city; null when absent.
        FilterOptionsResponse.CityItem result = null;
        if (cityCache.containsKey(id)) {
            result = cityCache.get(id);
        } else if (cubeData != null && cubeData.res != null && cubeData.res.city != null && cubeData.res.city.length > 0) {
            for (FilterOptionsResponse.CityItem city : cubeData.res.city) {
                if (city != null && city.cityId == id) {
                    result = city;
                    cityCache.put(id, city);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 全部，只是用来记录值的。
     */
    long merchantId;
    /**
     * Current selection handed to the listener; buildDealTypeItems resets dealId to 0 and
     * buildBizItems resets merchantId and cityId to 0 on every rebuild.
     */
    long cityId;
    long dealTypeId;
    long dealId;
    long rangeId;

    /**
     * Copies of rangeId, startTime and endTime taken by buildTimeItems each time it applies a
     * range.
     */
    long lastRangeId;
    long lastStartTime;
    long lastEndTime;

    /**
     * Dialog and pickers are created once in initDateDialog and reused for every showDateDialog
     * call.
     */
    NuomiAlertDialog dateDialog;
    DatePicker startDatePicker;
    DatePicker endDatePicker;

    /**
     * 起始时间
     */
    long startTime;
    /**
     * 结束时间
     */
    long endTime;

    private View dealTypeLayout; // 项目筛选布局
    private View dealBizLayout; // 门店筛选布局
    private View dealTimeLayout; // 时间筛选布局

    /**
     * Receives the formatted range from updateDateText.
     */
    TextView timeTipText;
    CheckedTextView dealTypeText;
    CheckedTextView dealBizText;
    private CheckedTextView dealTimeText;

    View dividerBottom;

    /**
     * The three popups are anchored under their section layouts and titled by the matching text
     * views in initViews.
     */
    private NuomiPopupWindowCommonList typePopup;
    private NuomiPopupWindowCommonList bizPopup;
    NuomiPopupWindowCommonList timePopup;

    /**
     * Each listener object is constructed with this view.
     */
    private NuomiPopupWindowCommonList.OnSelectListener typeListener;
    private NuomiPopupWindowCommonList.OnSelectListener bizListener;
    private NuomiPopupWindowCommonList.OnSelectListener timeListener;

    private DatePicker.OnDateChangedListener startDateListener;
    private DatePicker.OnDateChangedListener endDateListener;

    /**
     * Called from notifyFilterChanged with the current ids and millisecond times; ids may be
     * negative, matching the negated child ids that buildDealTypeItems and buildBizItems create.
     */
    public static interface OnFilterChangedListener {
        /**
         * 过滤项目变化时
         *
         * @param dealTypeId 项目大类\小类
         * @param dealId     项目\-项目大类
         * @param merchantId 门店\-城市ID
         * @param cityId     城市ID
         * @param startTime  起始时间
         * @param endTime    结束时间
         */
        public void onFilterChanged(long dealTypeId, long dealId, long merchantId, long cityId, long startTime, long endTime);
    }

    /**
     * 时间范围选择
     */
    public static enum DateRange {
        /**
         * Ids 0 to 3 double as popup item ids in buildTimeItems and as the rangeId accepted by
         * setCubeData.
         */
        WEEK(0, "最近7天"), MONTH(1, "最近1个月"), QUARTER(2, "最近3个月"), OTHER(3, "自选时段");
        // 时段ID，如最近7天等等
        private long id;
        // 显示名称,如"最近7天"
        private String name;
        // 1天的毫秒数
        private final long DAY = 1000l * 60l * 60l * 24l;

        DateRange(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Any id not among the constants falls back to WEEK, e.g. fromId(7) returns WEEK.
         */
        public static DateRange fromId(long id) {
            for (DateRange dr : values()) {
                if (dr.id == id) {
                    return dr;
                }
            }

            return DateRange.WEEK;
        }

        public String getName() {
            return name;
        }

        public long getId() {
            return id;
        }

        /**
         * DAY is a long, so 90 * DAY = 7,776,000,000 ms is computed without int overflow (int tops
         * out at 2,147,483,647). OTHER reaches the final return and gets the same 90-day start as
         * QUARTER.
         */
        public long getStartTime() {
            if (this.equals(WEEK)) {
                return ServerTimeManager.getServerTime() - 7 * DAY;

            } else if (this.equals(MONTH)) {
                return ServerTimeManager.getServerTime() - 30 * DAY;

            } else if (this.equals(QUARTER)) {
                return ServerTimeManager.getServerTime() - 90 * DAY;

            }
            return ServerTimeManager.getServerTime() - 90 * DAY;
        }

        /**
         * The end is always one day before server time, so for server time T, WEEK covers T-7d to
         * T-1d.
         */
        public long getEndTime() {
            return ServerTimeManager.getServerTime() - DAY;
        }
    }

    private OnFilterChangedListener filterListener;

    public DataCubeFilterView(Context context) {
        // The context field is set before initViews, because initViews and initDateDialog inflate
        // layouts and read strings through it.
        super(context);
        this.context = context;
        initViews();
    }

    public DataCubeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 修改dialog showing的值
     *
     * @param showing 表示dialog是否可见
     */
    void setDialogShowing(boolean showing) {
        // Writes the private field mShowing, looked up two superclasses above the dialog's runtime
        // class, through reflection; any failure, such as the field not existing there, is printed
        // and otherwise ignored.
        try {
            Field field = dateDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dateDialog, showing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call re-initialises both pickers from startTime and endTime, using the default time
     * zone; Calendar.MONTH is zero-based, as DatePicker.init expects. init also installs the
     * date-changed listener, so listeners are attached only from here on.
     */
    final void showDateDialog() {
        if (startDatePicker != null) {
            Date d = new Date(startTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            startDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), startDateListener);
        }

        if (endDatePicker != null) {
            Date d = new Date(endTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            endDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), endDateListener);
        }

        if (dateDialog != null) {
            dateDialog.show();
        }
    }

    final void updateDateText() {
        // Does nothing until both the dialog and the tip view exist; otherwise it fills the range
        // string resource with the two dates as yyyy-MM-dd.
        if (dateDialog != null && timeTipText != null) {
            String startTimeText = CommonUtils.formatDate(startTime, "yyyy-MM-dd");
            String endTimeText = CommonUtils.formatDate(endTime, "yyyy-MM-dd");
            String tipText = context.getString(R.string.date_picker_time_range, startTimeText, endTimeText);
            timeTipText.setText(tipText);
        }
    }

    /**
     * Sends the fields as they stand; right after setCubeData this means dealId, merchantId and
     * cityId are all 0.
     */
    final void notifyFilterChanged() {
        if (filterListener != null) {
            filterListener.onFilterChanged(dealTypeId, dealId, merchantId, cityId, startTime, endTime);
        }
    }

    /**
     * 构建项目分类条目
     */
    private void buildDealTypeItems() {
        // Builds one parent item per non-null type group, each with a 全部项目 child followed by its
        // deals, and marks the group whose id equals dealTypeId.
        boolean dealTypeIdFounded = false;
        List<CommonListItem> dealTypeList = new ArrayList<CommonListItem>();
        if (cubeData != null && cubeData.res != null && cubeData.res.dealType != null && cubeData.res.dealType.length > 0) {
            for (FilterOptionsResponse.DealTypeGroup group : cubeData.res.dealType) {
                if (group == null)
                    continue;
                CommonListItem firstItem = new CommonListItem();
                dealTypeList.add(firstItem);

                firstItem.itemId = group.dealType;
                firstItem.label = group.dealTypeName;
                firstItem.children = new ArrayList<CommonListItem>();
                if (group.data != null && group.data.length != 0) {
                    CommonListItem childItem = new CommonListItem();
                    // Example: type 5 with deals gives this child id -5, standing for the whole
                    // type; its deals follow with their own positive dealIds.
                    childItem.itemId = -firstItem.itemId;
                    childItem.label = "全部项目";
                    firstItem.children.add(childItem);
                    if (firstItem.itemId == dealTypeId) {
                        firstItem.selected = true;
                        childItem.selected = true;
                        dealTypeIdFounded = true;
                        dealTypeText.setText(firstItem.label);
                    }
                    for (FilterOptionsResponse.DealItem d : group.data) {
                        if (d != null) {
                            CommonListItem typeItem = new CommonListItem();
                            firstItem.children.add(typeItem);

                            typeItem.itemId = d.dealId;
                            typeItem.label = d.dealTitle;
                        }
                    }
                } else {
                    // A group without deals gets a single 全部项目 child with id 0 instead of the
                    // negated type id.
                    CommonListItem childItem = new CommonListItem();
                    childItem.itemId = 0;
                    childItem.label = "全部项目";
                    firstItem.children.add(childItem);
                    if (firstItem.itemId == dealTypeId) {
                        firstItem.selected = true;
                        childItem.selected = true;
                        dealTypeIdFounded = true;
                        dealTypeText.setText(firstItem.label);
                    }
                }
            }
        }

        // 如果没有一开始不是默认值对应的type,就是第一个，并且如果有子类，就选全部项目
        // 说明不管输入啥,都有默认值
        if (!dealTypeList.isEmpty() && dealTypeList.get(0) != null && !dealTypeIdFounded) {
            CommonListItem item = dealTypeList.get(0);
            // 重置dealTypeId
            dealTypeId = item.itemId;
            dealTypeText.setText(item.label);
            item.selected = true;
            if (item.children != null && !item.children.isEmpty() && item.children.get(0) != null) {
                item.children.get(0).selected = true;
            }
        }

        // Reset on every rebuild, so the buildBizItems call that follows looks up all deals of the
        // chosen type.
        dealId = 0l;

        typePopup.setData(dealTypeList);
    }

    /**
     * 构建门店的条目
     */
    final void buildBizItems() {
        // The store list always starts with 全部门店 (id 0); it is preselected and shown as the title
        // even when no cities follow.
        List<CommonListItem> bizList = new ArrayList<CommonListItem>();

        // 门店
        CommonListItem firstItem = new CommonListItem();

        firstItem.itemId = 0;
        // 门店
        firstItem.label = "全部门店";
        firstItem.selected = true;

        firstItem.children = new ArrayList<CommonListItem>();
        CommonListItem childItem = new CommonListItem();
        // This lone child keeps default field values apart from being selected.
        childItem.selected = true;
        firstItem.children.add(childItem);
        bizList.add(firstItem);
        dealBizText.setText(firstItem.label);

        // Cities are listed only when both the city and merchant arrays are non-empty.
        if (cubeData != null && cubeData.res != null && cubeData.res.city != null && cubeData.res.city.length > 0 && cubeData.res.merchant != null && cubeData.res.merchant.length > 0) {
            // 首先找到所有门店,根据dealTypeId和dealId去寻找
            List<FilterOptionsResponse.MerchantItem> merchantInList = new ArrayList<FilterOptionsResponse.MerchantItem>();
            List<FilterOptionsResponse.DealItem> deals = findDeals(dealTypeId, dealId);
            List<Long> merchantIds = new ArrayList<Long>();
            if (deals != null && !deals.isEmpty()) {
                for (FilterOptionsResponse.DealItem deal : deals) {
                    if (deal != null && deal.merchantIds != null) {
                        for (Long mid : deal.merchantIds) {
                            // Merchant ids are deduplicated in first-seen order; the second
                            // findMerchant call is served from the cache that the first one
                            // filled.
                            if (mid != null && !merchantIds.contains(mid)) {
                                merchantIds.add(mid);
                                if (findMerchant(mid) != null) {
                                    merchantInList.add(findMerchant(mid));
                                }
                            }
                        }
                    }
                }
            }

            // 找到这些门店后，去看门店的城市都有哪些
            List<Long> cityIdList = new ArrayList<Long>();
            // Cities appear in the order their first merchant was found.
            for (FilterOptionsResponse.MerchantItem m : merchantInList) {
                if (m != null && !cityIdList.contains(m.cityId)) {
                    cityIdList.add(m.cityId);
                }
            }

            // 根据这些城市ID列表 显示门店
            for (Long i : cityIdList) {
                if (i != null) {
                    // 首先找到城市ID对应的城市对象
                    FilterOptionsResponse.CityItem city = findCity(i);
                    if (city != null) {
                        CommonListItem item = new CommonListItem();
                        bizList.add(item);
                        item.itemId = city.cityId;

                        item.label = city.name;

                        item.children = new ArrayList<CommonListItem>();
                        CommonListItem item_items = new CommonListItem();
                        item.children.add(item_items);

                        // Example: city 10 gets the child id -10 for all of its stores, followed
                        // by one child per store keyed by merchantId.
                        item_items.itemId = -city.cityId;
                        item_items.label = "全城分店";
                        // 每个城市中都遍历找到对应的门店(门店的cityId应该和当前城市相同)
                        for (FilterOptionsResponse.MerchantItem m : merchantInList) {
                            if (m != null) {
                                if (city.cityId == m.cityId) {
                                    CommonListItem store = new CommonListItem();
                                    item.children.add(store);

                                    store.itemId = m.merchantId;
                                    store.label = m.name;
                                }

                            }
                        }
                    }
                }
            }
        }

        // Store selection returns to 全部门店 whenever the list is rebuilt.
        merchantId = 0l;
        cityId = 0l;

        bizPopup.setData(bizList);
    }

    /**
     * 构建时间条目
     */
    private void buildTimeItems() {
        // One item per DateRange in declaration order, with the entry matching rangeId taken as
        // the default.
        List<CommonListItem> timeList = new ArrayList<CommonListItem>();
        CommonListItem defaultDate = new CommonListItem();

        for (DateRange dr : DateRange.values()) {
            CommonListItem item = new CommonListItem();
            timeList.add(item);

            item.itemId = dr.getId();
            item.label = dr.getName();
            if (dr.getId() == rangeId) {
                defaultDate.itemId = dr.id;
                defaultDate.label = dr.getName();
                defaultDate.selected = true;
            }
        }

        // Example: rangeId 2 keeps id 2 (最近3个月, start T-90d); rangeId 0, or an unknown id such as
        // 7, leaves itemId 0, and the first item, WEEK, is used.
        if (defaultDate.itemId <= 0) {
            defaultDate = timeList.get(0);
        }

        if (defaultDate != null) {
            defaultDate.selected = true;
            rangeId = defaultDate.itemId;

            // The applied range is copied into the last* fields and the times are recomputed from
            // current server time.
            lastRangeId = rangeId;
            startTime = DateRange.fromId(rangeId).getStartTime();
            endTime = DateRange.fromId(rangeId).getEndTime();
            lastStartTime = startTime;
            lastEndTime = endTime;

            timePopup.setData(timeList);
            // The selection is shown in the popup by item id.
            timePopup.selectItems(defaultDate.itemId, -1);
            dealTimeText.setText(defaultDate.label);
        }
    }

    Context context;

    private void initViews() {
        setOrientation(VERTICAL);

        // Inflating with this view as root attaches the layout to it, so contentView is this view
        // itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_data_filter, this);

        dealTypeLayout = contentView.findViewById(R.id.deal_type_layout);
        dealBizLayout = contentView.findViewById(R.id.deal_biz_layout);
        dealTimeLayout = contentView.findViewById(R.id.deal_time_layout);

        timeTipText = (TextView) contentView.findViewById(R.id.time_tip);
        dividerBottom = contentView.findViewById(R.id.divider_bottom);

        dealTypeText = (CheckedTextView) contentView.findViewById(R.id.deal_type);
        dealBizText = (CheckedTextView) contentView.findViewById(R.id.deal_biz);
        dealTimeText = (CheckedTextView) contentView.findViewById(R.id.deal_time);

        // All three popups are full-size; the popups must exist before any build method runs.
        typePopup = new NuomiPopupWindowCommonList(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, true);
        bizPopup = new NuomiPopupWindowCommonList(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, true);
        timePopup = new NuomiPopupWindowCommonList(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, true);

        // The dialog is built here, before the listener objects below exist; the pickers receive
        // their listeners only in showDateDialog.
        initDateDialog();

        typeListener = new DataCubeFilterFirstListener(this);
        bizListener = new DataCubeFilterSecondListener(this);
        timeListener = new FilterSelectListener(this);
        startDateListener = new FilterStartDateChangedListener(this);
        endDateListener = new FilterEndDateChangedListener(this);

        typePopup.setAnchor(dealTypeLayout);
        bizPopup.setAnchor(dealBizLayout);
        timePopup.setAnchor(dealTimeLayout);

        typePopup.setTitleView(dealTypeText);
        bizPopup.setTitleView(dealBizText);
        timePopup.setTitleView(dealTimeText);

        typePopup.setOnSelectListener(typeListener);
        bizPopup.setOnSelectListener(bizListener);
        timePopup.setOnSelectListener(timeListener);

    }

    public void initDateDialog() {
        // Inflated with no parent; the view becomes the dialog's custom content.
        View view = LayoutInflater.from(context).inflate(R.layout.date_picker_view2, null);
        startDatePicker = (DatePicker) view.findViewById(R.id.deal_date_picker_start);
        endDatePicker = (DatePicker) view.findViewById(R.id.deal_date_picker_end);

        // 把开始和结束时间的maxDate设为当前时间减去1*86400*1000毫秒
        endDatePicker.setMaxDate(DateRange.WEEK.getEndTime());
        // Both pickers stop at the day before server time, the same end that every DateRange uses.
        startDatePicker.setMaxDate(DateRange.WEEK.getEndTime());

        // On this first call dateDialog is still null, so the tip text is left unchanged.
        updateDateText();

        dateDialog = DialogFactory.createAlertDialog(context);
        dateDialog.setCustomView(view);
        dateDialog.setTitle("");
        // Both buttons get listener objects constructed with this view; touching outside does not
        // cancel the dialog.
        dateDialog.setNegativeButton(context.getString(R.string.dialog_cancel), new FilterConfirmListener(this));
        dateDialog.setPositiveButton(context.getString(R.string.dialog_ok), new FilterDateRangeOkListener(this));
        dateDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 从外部传过来统计信息TOP数据，用来初始化各筛选项的选中条件
     *
     * @param cubeData 统计信息数据
     * @param typeId   报表中各个 dealType 的type值
     */
    public void setCubeData(FilterOptionsResponse cubeData, int typeId) {
        // Defaults the time range to WEEK (id 0).
        setCubeData(cubeData, typeId, DateRange.WEEK.getId());
    }

    /**
     * 从外部传过来统计信息TOP数据，用来初始化各筛选项的选中条件
     *
     * @param cubeData 统计信息数据
     * @param typeId   报表中各个 dealType 的type值
     * @param rangeId  时间段
     */
    public void setCubeData(FilterOptionsResponse cubeData, int typeId, long rangeId) {
        //过滤, 相同的不在处理
        if (this.cubeData == cubeData) {
            // The same reference, including null before any data was set, returns without
            // rebuilding or notifying; only a different object proceeds.
            return;
        }

        // The fields are set before the builds, which read dealTypeId, rangeId and cubeData.
        this.dealTypeId = typeId;
        this.rangeId = rangeId;
        this.cubeData = cubeData;
        buildDealTypeItems();
        buildBizItems();
        buildTimeItems();
        notifyFilterChanged();
    }

    /**
     * 隐藏门店筛选
     *
     * @param hidden 是否隐藏
     */
    public void setBizHidden(boolean hidden) {
        // GONE removes the store section from layout rather than only hiding it.
        dealBizLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 根据项目类型重建各筛选条目，选择全部项目
     *
     * @param dealTypeId 项目类型
     */
    public void setData(int dealTypeId) {
        // Unlike setCubeData there is no identity check; the current cubeData and rangeId are
        // reused, so the time range is recomputed from current server time.
        this.dealTypeId = dealTypeId;
        buildDealTypeItems();
        buildBizItems();
        buildTimeItems();
        notifyFilterChanged();
    }

    public void setFilterChangedListener(OnFilterChangedListener l) {
        // Only one listener is held; a new one replaces the previous, and null stops
        // notifications.
        this.filterListener = l;
    }
}
