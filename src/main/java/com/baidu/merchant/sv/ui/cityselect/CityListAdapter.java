/*
 * Feeds the city picker's RecyclerView and also supplies sticky section headers through
 * StickyAdapter. All rows are backed by one list, cities, indexed directly by adapter position.
 * The flags showHeader, showError and showSearchResult decide each row's view type, and that type
 * picks the layout, the bound content and the header id. With showHeader on, row 0 is a label row
 * that hosts the location label and the hot and recent city grids. The flag setters do not notify
 * the view, while the list and location setters do, so flags must be set before the list they
 * affect.
 */
package com.baidu.merchant.sv.ui.cityselect;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.city.CityResponse;
import com.baidu.merchant.sv.data.model.city.CityResult;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.baidu.merchant.sv.ui.cityselect.decoration.StickyAdapter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表适配器
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ItemRecyclerViewHolder> implements StickyAdapter<RecyclerView.ViewHolder>  {

    /**
     * Row kinds returned by getItemViewType; each maps to a layout in getLayoutRes and a header id
     * in getHeaderId.
     */
    public static final int ITEM_TYPE_LABEL = 0;

    public static final int ITEM_TYPE_TITLE = 1;

    public static final int ITEM_TYPE_HEADER = 3;

    public static final int ITEM_TYPE_ERROR = 4;

    /**
     * When true, position 0 is the label row and setCities inserts a blank City ahead of the given
     * list to back it.
     */
    private boolean showHeader = false;

    private Context context;

    /**
     * Turns non-label rows into HEADER rows, but only while showHeader is false; showError takes
     * precedence over it.
     */
    private boolean showSearchResult = false;

    /**
     * When true, every row other than the label row becomes an ERROR row.
     */
    private boolean showError = false;

    /**
     * The recent and hot lists are handed to fresh grid adapters each time the label row binds.
     */
    private List<CityResponse.City> recentCities = new ArrayList<>();

    private List<CityResponse.City> hotCities = new ArrayList<>();

    private List<CityResponse.City> cities = new ArrayList<>();

    /**
     * Both grid adapters are replaced on every bind of the label row.
     */
    private GridViewAdapter hotAdapter;

    private GridViewAdapter recentAdapter;

    private View.OnClickListener clickListener;

    /**
     * Text for the location label. Only non-empty values are stored, so it keeps the last
     * non-empty value it received.
     */
    private String location;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    /**
     * TITLE and HEADER share one layout. An unrecognised type returns 0.
     */
    private int getLayoutRes(int itemType) {
        int layoutRes = 0;
        switch (itemType) {
            case ITEM_TYPE_LABEL:
                layoutRes = R.layout.sv_city_select_district_layout;
                break;
            case ITEM_TYPE_TITLE: // fall through
            case ITEM_TYPE_HEADER:
                layoutRes = R.layout.sv_city_select_list_item;
                break;
            case ITEM_TYPE_ERROR:
                layoutRes = R.layout.sv_city_search_error_layout;
                break;
        }
        return layoutRes;
    }

    /**
     * Returns a city only for TITLE and HEADER rows, and null for label and error rows. The
     * adapter position indexes cities directly, so when showHeader is on, the label row at
     * position 0 corresponds to cities[0], the blank entry that setCities puts there for it.
     */
    public CityResponse.City getCityAt(int index) {
        int itemType = getItemViewType(index);
        if ((itemType == ITEM_TYPE_TITLE || itemType == ITEM_TYPE_HEADER) && cities != null) {
            return cities.get(index);
        } else {
            return null;
        }
    }

    /**
     * A linear scan that returns the first row whose firstLetter starts with letter, or -1 if
     * there is none. The comparison is case-sensitive, and rows with an empty or null firstLetter
     * are skipped. Example: with showHeader on and cities Beijing (B), Baoding (B) and Changsha
     * (C) at rows 1, 2 and 3, 'B' gives 1 and 'Z' gives -1.
     */
    public int positionOfLetter(char letter) {
        int count = getItemCount();
        int position = -1;
        for (int i = 0; i < count; i++) {
            String city = cities.get(i).firstLetter;
            if (!TextUtils.isEmpty(city)) {
                char first = city.charAt(0);
                if (first == letter) {
                    position = i;
                    break;
                }
            }
        }
        return  position;
    }

    /**
     * Header views use their own layout and CityListViewHolder, separate from the row holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_city_select_list_header_item, parent, false);
        return new CityListViewHolder(this, v);
    }

    /**
     * Each holder receives the clickListener that is current at creation time, so setClickListener
     * must be called before rows are first created if their text views are to respond.
     */
    public ItemRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        ItemRecyclerViewHolder holder = new ItemRecyclerViewHolder(v, clickListener);
        return holder;
    }

    /**
     * The header view's root is cast to TextView, so that layout's root must be a TextView. The
     * text follows the row type: '#' for the label row, the city's first letter for titles, and
     * fixed texts for search results and errors. A title whose firstLetter is empty keeps whatever
     * text the recycled header already had.
     */
    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView headerTextView = (TextView) holder.itemView;
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_LABEL) {
            headerTextView.setText("#");
        } else if (itemType == ITEM_TYPE_TITLE) {
            CityResponse.City city = getCityAt(position);
            if (city != null && !TextUtils.isEmpty(city.firstLetter)) {
                headerTextView.setText(city.firstLetter);
            }
        } else if (itemType == ITEM_TYPE_HEADER) {
            headerTextView.setText("搜索结果");
        } else if (itemType == ITEM_TYPE_ERROR) {
            headerTextView.setText("抱歉, 暂时没有找到相关城市");
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The label row wires the location label, the visibility of the recent section and both grids.
     * TITLE and HEADER rows show the city name and tag the text view with the City for
     * CityClickListener. ERROR rows show a message only when the entry at that position is a
     * CityResult.
     */
    public void bindItemViewHolder(ItemRecyclerViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_LABEL) {
            if (holder != null) {
                GridView mGridView = holder.mHostGridView;
                GridView mGridView2 = holder.mLastGridView;
                bindLocation(holder);
                updateLatelyVisibility(holder);
                bindGridViews(mGridView, mGridView2);
            }
        }
        else if (itemType == ITEM_TYPE_TITLE || itemType == ITEM_TYPE_HEADER) {
            if (holder != null && cities != null) {
                TextView mTextView = holder.mTextView;
                CityResponse.City city = cities.get(position);
                mTextView.setText(city.cityName);
                holder.setItemTag(city);
            }
        } else if (itemType == ITEM_TYPE_ERROR) {
            if (holder !=  null && cities != null) {
                Object obj = cities.get(position);
                if (obj instanceof CityResult) {
                    CityResult errResult = (CityResult) obj;
                    TextView textView = holder.mTextView;
                    textView.setText(errResult.mMsg);
                }
            }
        }
    }

    /**
     * Nothing is bound unless both grid views exist. New adapters are built on every call, so the
     * grids show the hot and recent lists as they are at bind time.
     */
    private void bindGridViews(GridView mHostGridView, GridView mLastGridView) {
        if (mHostGridView == null || mLastGridView == null) return;
        hotAdapter = new GridViewAdapter(context);
        recentAdapter = new GridViewAdapter(context);
        mHostGridView.setAdapter(hotAdapter);
        mLastGridView.setAdapter(recentAdapter);

        if (clickListener !=  null) {
            hotAdapter.setClickListener(clickListener);
            recentAdapter.setClickListener(clickListener);
        }

        if (hotCities != null) {
            recentAdapter.setCities(recentCities);
            hotAdapter.setCities(hotCities);
        }
    }

    /**
     * 最近访问是否显示
     * @param holder itemHolder
     */
    private void updateLatelyVisibility(ItemRecyclerViewHolder holder) {
        if (recentCities != null && recentCities.size() > 0) {
            holder.setLatelyVisibility(View.VISIBLE);
        } else {
            holder.setLatelyVisibility(View.GONE);
        }
    }

    /**
     * 绑定定位栏
     * @param holder item holder
     */
    private void bindLocation(ItemRecyclerViewHolder holder) {
        // The label is wired only when a clickListener exists. Its tag is set to the holder so
        // that CityClickListener can tell a location tap apart and read the label text.
        if (holder.mLocTextView != null && clickListener != null) {
            holder.mLocTextView.setOnClickListener(clickListener);
            if (!TextUtils.isEmpty(location)) {
                holder.mLocTextView.setText(location);
                // Names shorter than 5 characters get a fixed width of 115dp, and longer ones wrap
                // their content. For example, a 3-character name gets 115dp converted to pixels,
                // while a 6-character name sizes to its text.
                if (location.length() < 5) {
                    ViewGroup.LayoutParams params = holder.mLocTextView.getLayoutParams();
                    float width = 115.0F;
                    params.width = DensityUtil2.dpToPx(holder.mLocTextView.getContext(), width);
                    holder.mLocTextView.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = holder.mLocTextView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.mLocTextView.setLayoutParams(params);
                }
            }
            holder.mLocTextView.setTag(holder);
        }
    }

    /**
     * 设置定位城市
     * @param location 城市位置
     */
    public void setLocation(String location) {
        // A null or empty location is ignored, and the previous text stays.
        if (!TextUtils.isEmpty(location)) {
            this.location = location;
            notifyDataSetChanged();
        }
    }

    /**
     * 首字母列表数据
     * @param cities 城市列表
     */
    public void setCities(List<CityResponse.City> cities) {
        // The given list is copied into the held list, not kept, so later edits by the caller are
        // not seen. Passing null clears the rows. With showHeader on, a blank entry first backs
        // the label row.
        if (cities != null) {
            // When the held list is null, the given list is kept by reference instead of copied,
            // and no blank entry is inserted.
            if (this.cities != null) {
                this.cities.clear();
                // showHeader is read at this moment, so setShowHeader must be called first.
                // Toggling it afterwards leaves the list missing its blank entry, or carrying an
                // extra one, until the next setCities call.
                if (showHeader) {
                    this.cities.add(new CityResponse.City());
                }
                this.cities.addAll(cities);
            } else {
                this.cities = cities;
            }
        } else {
            if (this.cities != null) {
                this.cities.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Rows that share an id share one sticky header. Ids are character codes: '#' for the label
     * row, the city's first letter for titles, '!' for search results and '$' for errors. A title
     * with no letter gets 0. For example, Beijing and Baoding both get 'B' (66) and are grouped
     * under one header.
     */
    @Override
    public long getHeaderId(int position) {
        int viewType = getItemViewType(position);
        long id = 0;
        if (viewType == ITEM_TYPE_LABEL) {
            id = "#".charAt(0);
        } else if (viewType == ITEM_TYPE_TITLE) {
            CityResponse.City city = getCityAt(position);
            if (city != null && !TextUtils.isEmpty(city.firstLetter)) {
                id = city.firstLetter.charAt(0);
            }
        } else if (viewType == ITEM_TYPE_HEADER) {
            id = "!".charAt(0);
        } else if (viewType == ITEM_TYPE_ERROR) {
            id = "$".charAt(0);
        }
        return id;
    }

    /**
     * 设置热门城市列表
     * @param cities 热门城市列表
     */
    public void setHotCities(List<CityResponse.City> cities) {
        // Follows the same copy-or-clear rules as setCities, but never inserts a blank entry; null
        // empties the list.
        if (cities != null) {
            if (this.hotCities != null) {
                this.hotCities.clear();
                this.hotCities.addAll(cities);
            } else {
                this.hotCities = cities;
            }
        } else {
            if (hotCities != null) {
                this.hotCities.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 搜索结果
     * @param show 是否显示搜索结果
     */
    public void setShowSearchResult(boolean show) {
        this.showSearchResult = show;
    }

    /**
     * 设置最近访问城市
     * @param cities 最近访问城市
     */
    public void setRecentCities(List<CityResponse.City> cities) {
        // Follows the same copy-or-clear rules as setHotCities. The count of this list also
        // decides whether the recent section is shown.
        if (cities != null) {
            if (this.recentCities != null) {
                this.recentCities.clear();
                this.recentCities.addAll(cities);
            } else {
                this.recentCities = cities;
            }
        } else {
            if (recentCities != null) {
                this.recentCities.clear();
            }
        }
        notifyDataSetChanged();
    }

    public void setShowError(boolean show) {
        this.showError = show;
    }

    /**
     * Counts list entries, including the blank label entry when showHeader is on.
     */
    @Override
    public int getItemCount() {
        return cities!= null ? cities.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Checked in order: the label row at position 0 when showHeader is on, then showError for
     * every other row, then HEADER when searching without the label row, and TITLE otherwise. For
     * example, showHeader false with showSearchResult true makes every row HEADER.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && showHeader)
            return ITEM_TYPE_LABEL;

        if (showError)
            return ITEM_TYPE_ERROR;

        if (!showHeader && showSearchResult) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_TITLE;
    }

    @Override
    public void onBindViewHolder(ItemRecyclerViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public ItemRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * One holder class serves every row layout. A bound field stays null when the inflated layout
     * lacks its id.
     */
    public class ItemRecyclerViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.item_city_title)
        TextView mTextView;

        @Nullable
        @BindView(R.id.city_location_name)
        public TextView mLocTextView;

        @Nullable
        @BindView(R.id.city_hot_grid)
        GridView mHostGridView;

        @Nullable
        @BindView(R.id.city_last_grid)
        GridView mLastGridView;

        @Nullable
        @BindView(R.id.city_last_visit_layout)
        ViewGroup mLatelyLayout;

        private View rootView;

        /**
         * ButterKnife binds the fields before listeners are attached, so the views exist by then.
         * A null listener leaves both text views without click handling.
         */
        public ItemRecyclerViewHolder(View itemView, @Nullable View.OnClickListener listener) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, rootView);
            if (listener != null) {
                if (mTextView != null) {
                    mTextView.setOnClickListener(listener);
                }
                if (mLocTextView != null) {
                    mLocTextView.setOnClickListener(listener);
                }
            }
        }

        /**
         * 设置最近访问是否显示
         * @param visibility 是否显示
         */
        public void setLatelyVisibility(int visibility) {
            // Does nothing when the layout has no recent section.
            if (mLatelyLayout != null) {
                mLatelyLayout.setVisibility(visibility);
            }
        }

        /**
         * 设置item tag
         * @param obj 对象
         */
        public void setItemTag(Object obj) {
           // CityClickListener reads this tag to find the City that was tapped.
           if (mTextView != null) {
               mTextView.setTag(obj);
           }
        }
    }
}
