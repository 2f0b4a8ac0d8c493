/*
 * Drives a RecyclerView city picker whose rows map one to one onto the cities list.
 * getItemViewType derives each row's type from three flags (0 location row, 4 empty state, 3
 * search hit, 1 city). getLayoutResId maps that type to a layout, and the StickyAdapter methods
 * group rows under section headers. The flag setters and setClickListener do not refresh anything,
 * so they must run before setCities and before holders are created. One listener serves row
 * titles, the location label and both grids, and it reads its data back from view tags.
 */
package com.baidu.merchant.sv.ui.sv_wine.city;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.merchant.sv.data.model.city.CityResult;
import com.baidu.merchant.sv.data.model.city.CityResponse.City;
import com.baidu.merchant.sv.data.util.DensityUtil;
import com.baidu.merchant.sv.ui.cityselect.decoration.StickyAdapter;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter implements StickyAdapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Both are replaced each time bindGridViews runs, so they always belong to the grids of the
     * most recently bound location row.
     */
    private GridViewAdapter hostGridAdapter;
    private GridViewAdapter lastGridAdapter;

    /**
     * Handed to each holder when it is created and to the grid adapters when the location row
     * binds. A listener set later does not reach holders that already exist.
     */
    private View.OnClickListener clickListener;

    /**
     * Shown in the location row. It stays null until setLocation receives a non-empty value.
     */
    private String location;
    private boolean showHeader = false;//是否显示 [Header]
    private boolean showSearchResult = false; //是否显示 [搜索结果] 区
    private boolean showEmptyState = false; //是否显示 城市[空列表数据]

    private List<City> hotCities = new ArrayList<>();
    private List<City> lastVisitCities = new ArrayList<>();
    /**
     * Position i of the RecyclerView reads cities.get(i), so the row count is this list's size.
     */
    private List<City> cities = new ArrayList<>();

    /**
     * 构造函数
     */
    public CityListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定grid view adapter
     */
    private void bindGridViews(GridView hostView, GridView lastView) {
        // Both grids come from optional bindings and are null when the inflated layout lacks them.
        if (hostView == null || lastView == null) {
            return;
        }

        // New adapters are made on every bind, so the grids are refilled from the current lists
        // each time the location row rebinds, for example after setHotCities calls
        // notifyDataSetChanged.
        hostGridAdapter = new GridViewAdapter(context);
        lastGridAdapter = new GridViewAdapter(context);

        hostView.setAdapter(hostGridAdapter);
        lastView.setAdapter(lastGridAdapter);

        // The listener is set before the cities so that grid cells inflated afterwards in getView
        // pick it up.
        if (clickListener != null) {
            hostGridAdapter.setItemClickListener(clickListener);
            lastGridAdapter.setItemClickListener(clickListener);
        }

        if (lastVisitCities != null) {
            lastGridAdapter.setCities(lastVisitCities);
            hostGridAdapter.setCities(hotCities);
        }

    }

    /**
     * [最近选择/获取的数据变化]更新[最近访问]layout显示状态visibility
     */
    private void updateLatelyVisibility(ItemRecyclerViewHolder itemViewHolder) {
        // An empty recent-visit list hides the whole block with GONE, so it takes no space.
        if (lastVisitCities != null && lastVisitCities.size() > 0) {
            itemViewHolder.setLatelyVisibility(View.VISIBLE);
        } else {
            itemViewHolder.setLatelyVisibility(View.GONE);
        }
    }


    /**
     * 当定位地址特殊时调整view display
     */
    private void bindLocationView(ItemRecyclerViewHolder itemViewHolder) {
        // Without a listener nothing is bound here at all, including the label text and the tag.
        if (itemViewHolder.mLocTextView == null || clickListener == null) {
            return;
        }

        itemViewHolder.mLocTextView.setOnClickListener(clickListener);

        // An empty location leaves the label's previous text and width in place.
        if (!TextUtils.isEmpty(location)) {
            itemViewHolder.mLocTextView.setText(location);
            // Short names get a fixed 115dp width, and longer ones wrap. A 4-character name is
            // widened to 115dp, while a 5-character one sizes to its text.
            if (location.length() < 5) {
                ViewGroup.LayoutParams layoutParams = itemViewHolder.mLocTextView.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(itemViewHolder.mLocTextView.getContext(), 115F);
                itemViewHolder.mLocTextView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = itemViewHolder.mLocTextView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemViewHolder.mLocTextView.setLayoutParams(layoutParams);
            }
        }

        /**
         * 绑定控件时, 设定关联[ItemRecyclerViewHolder], 方便Click 事件传递传递[Location] data
         */
        itemViewHolder.mLocTextView.setTag(itemViewHolder);
    }

    /**
     * @param city
     * @return the position of the parameter [city]
     */
    public int getPositionForLetter(char city) {
        // Scans from position 0 and returns the first row whose firstLetter starts with the given
        // char, skipping empty letters, or -1 when none match. The match is case-sensitive; for
        // example 'B' over rows with letters A, A, B returns 2.
        for (int i = 0; i < getItemCount(); i++) {
            String firstLeter = cities.get(i).firstLetter;
            if (!TextUtils.isEmpty(firstLeter) && firstLeter.charAt(0) == city) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // onBindHeaderViewHolder casts itemView to TextView, so this layout's root must be a
        // TextView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sv_city_select_list_header_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new HeaderViewHolder(this, view);
        return viewHolder;
    }

    /**
     * 城市列表与搜索结果项返回对应城市, 其余返回null
     */
    public City getCityAt(int pos) {
        // Only city and search rows map to a City. The location placeholder and the empty-state
        // row give null.
        int itemViewType = getItemViewType(pos);
        if ((itemViewType == 1 || itemViewType == 3)
                && cities != null) {
            return cities.get(pos);
        }
        return null;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same id share one sticky header: '#' for the location row, the first
        // letter for city rows, '!' for search results, '$' for the empty state. A type 1 row with
        // an empty firstLetter gets 0. For example, 'B' gives id 66.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 2) {
            return 0;
        } else {
            long id = 0;
            if (itemViewType == 0) {
                id = "#".charAt(0);
            } else if (itemViewType == 1) {
                City city = getCityAt(position);
                if (city != null && !TextUtils.isEmpty(city.firstLetter)) {
                    id = (int) city.firstLetter.charAt(0);
                }
            } else if (itemViewType == 3) {
                id = "!".charAt(0);
            } else if (itemViewType == 4) {
                id = "$".charAt(0);
            }
            return id;
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView textView = (TextView) viewholder.itemView;
        // The text follows the same type split as getHeaderId, so rows that share a header id show
        // the same label.
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            textView.setText("#");
        } else if (itemViewType == 1) {
            City city = getCityAt(position);
            if (city != null
                    && !TextUtils.isEmpty(city.firstLetter)) {
                textView.setText(city.firstLetter);
            }
        } else if (itemViewType == 3) {
            textView.setText("搜索结果");
        } else if (itemViewType == 4) {
            textView.setText("抱歉, 暂时没有找到相关城市");
        }
    }

    /**
     * 新创建[view holder]
     */
    public ItemRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view type chooses the layout, and the same holder class binds whichever of its
        // optional views that layout contains. clickListener is captured at this point.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(getLayoutResId(viewType), parent, false);
        return new ItemRecyclerViewHolder(view, clickListener);
    }

    /**
     * 根据view type, 获取layout 资源 id
     */
    private int getLayoutResId(int viewType) {
        int layoutId = R.layout.sv_city_select_list_item;
        switch (viewType) {
            case 0: {
                layoutId = R.layout.sv_city_select_district_layout;
                break;
            }
            // Search hits use the same row layout as list rows. They differ only in their sticky
            // header.
            case 1: // 城市列表
            case 3: //  搜索结果
            {
                layoutId = R.layout.sv_city_select_list_item;
                break;
            }
            case 2: { //  header
                layoutId = 0;
                break;
            }
            case 4: { //  空状态列表
                layoutId = R.layout.sv_city_search_error_layout;
                break;
            }
            default: {
                layoutId = 0;
                break;
            }
        }
        return layoutId;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // The placeholder for the location row is counted, so with the header on and 20 cities
        // this returns 21.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order: the location row wins at position 0, the empty state then
        // covers every other position, and search results apply only without a header. For
        // example, with showHeader and showEmptyState both set, position 0 gives 0 and every other
        // position gives 4.
        if (position == 0 && showHeader) {
            return 0; // 定位栏
        } else if (showEmptyState) {
            return 4; // 错误提示栏
        } else if (!showHeader && showSearchResult) {
            return 3; // 搜索结果
        } else {
            return 1; // 区域列表
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, so the cast holds.
        bindItemViewHolder((ItemRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 绑定[ItemRecyclerViewHolder] ==> 数据
     */
    public void bindItemViewHolder(ItemRecyclerViewHolder holder, int position) {
        int layoutType = getItemViewType(position);
        if (layoutType == 0) {   //定位栏
            if (holder != null) {
                GridView hostView = holder.mHostGridView;
                GridView lastView = holder.mLastGridView;
                // The location label, the recent-visit visibility and the grid adapters are all
                // refreshed on each bind of row 0.
                bindLocationView(holder);
                updateLatelyVisibility(holder);
                bindGridViews(hostView, lastView);
            }
        } else if (layoutType == 1 || layoutType == 3) {//区域列表
            if (holder != null && cities != null) {
                TextView titleView = holder.mTextView;
                // With the header on, position already counts the placeholder, so it indexes
                // cities directly without an offset.
                City city = cities.get(position);

                titleView.setText(city.cityName);
                holder.setItemTag(city);
            }
        } else if (layoutType == 4) { //  没有搜到城市
            if (holder == null || cities == null) {
                return;
            }

            // The empty-state row shows text only when the entry at its position is an
            // CityResult.
            Object obj = cities.get(position);
            if (obj instanceof CityResult) {
                CityResult msg = (CityResult) obj;
                holder.mTextView.setText(msg.mMsg);
            }
        }
    }

    public void setLocation(String location) {
        // An empty value is ignored rather than clearing the label, and no refresh is triggered.
        if (TextUtils.isEmpty(location)) {
            return;
        }
        this.location = location;
        notifyDataSetChanged();
    }

    /**
     * Elements are copied into the existing list, and null clears it. The row count changes only
     * through this method. With showHeader on, a blank entry backs the location row.
     */
    public void setCities(List<City> _cities) {
        if (_cities != null) {
            if (cities != null) {
                cities.clear();
                // showHeader is read at this point, so setShowHeader must be called before this
                // method for position 0 to get a placeholder.
                if (showHeader) {
                    cities.add(new City());
                }
                cities.addAll(_cities);
            } else {
                cities = _cities;
            }
        } else {
            if (cities != null) {
                cities.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * No refresh happens here. The new value takes effect on the next notifyDataSetChanged, and
     * only setCities adds or drops the placeholder row.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Copies into the adapter's own list and refreshes all rows, which rebinds the location row
     * and rebuilds its grid adapters.
     */
    public void setLastVisitCities(List<City> visits) {
        if (visits != null) {
            if (lastVisitCities != null) {
                lastVisitCities.clear();
                lastVisitCities.addAll(visits);
            } else {
                lastVisitCities = visits;
            }
        } else if (lastVisitCities != null) {
            lastVisitCities.clear();
        }
        notifyDataSetChanged();
    }

    public void setShowSearchResult(boolean showSearchResult) {
        this.showSearchResult = showSearchResult;
    }

    /**
     * Works like setLastVisitCities: it copies the list, then the refresh rebuilds the hot-city
     * grid adapter when row 0 binds again.
     */
    public void setHotCities(List<City> hots) {
        if (hots != null) {
            if (hotCities != null) {
                hotCities.clear();
                hotCities.addAll(hots);
            } else {
                hotCities = hots;
            }
        } else if (hotCities != null) {
            hotCities.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Like the other flag setters, this takes effect only on the next refresh.
     */
    public void setShowEmptyState(boolean showEmptyState) {
        this.showEmptyState = showEmptyState;
    }

    /**
     * One holder type serves all row layouts. Each bound view is optional and stays null where the
     * inflated layout lacks its id.
     */
    public class ItemRecyclerViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        @Bind(R.id.item_city_title)
        @Nullable
        TextView mTextView;

        @Bind(R.id.city_location_name)
        @Nullable
        TextView mLocTextView;

        @Bind(R.id.city_hot_grid)
        @Nullable
        GridView mHostGridView;

        @Bind(R.id.city_last_grid)
        @Nullable
        GridView mLastGridView;

        @Bind(R.id.city_last_visit_layout)
        @Nullable
        ViewGroup mLatelyLayout;

        public ItemRecyclerViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, rootView);
            // The listener is attached once at creation, so these views keep whatever listener was
            // current when the holder was made.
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
         * @param visibility
         * @see View.GONE / View.VISIBLE
         */
        public void setLatelyVisibility(int visibility) {
            if (mLatelyLayout != null) {
                mLatelyLayout.setVisibility(visibility);
            }
        }

        /**
         * 绑定城市文本控件 关联的数据 model
         */
        public void setItemTag(Object object) {
            // CityListAdapter stores the City here so the click listener can read it back from the
            // clicked title view.
            if (mTextView != null) {
                mTextView.setTag(object);
            }
        }
    }
}
