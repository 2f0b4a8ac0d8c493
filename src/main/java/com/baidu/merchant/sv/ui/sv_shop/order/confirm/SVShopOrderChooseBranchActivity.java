/*
 * Lets the user pick one or more branches for a deal and returns the picks to the calling screen.
 * onCreate reads the deal id and earlier picks from the intent, then asks the presenter for
 * branches. The presenter hands them back through showBranches, which marks earlier picks, feeds
 * the adapter and switches between the list and the empty tip. The branches list is shared state:
 * row clicks, the select-all box and the confirm button all flip or read the checked flag on the
 * same Branch objects. After each change, updateTitle recomputes the header count and select-all
 * state, and confirm joins the checked ids and names into comma-separated extras.
 */
package com.baidu.merchant.sv.ui.sv_shop.order.confirm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity;
import com.baidu.merchant.sv.data.api.ApiModule;
import com.baidu.merchant.sv.data.model.shop.BranchModel.Branch;
import com.baidu.merchant.sv.ui.app.AppComponent;
import com.baidu.merchant.sv.ui.sv_shop.order.OrderPresenter;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderComponent;
import com.baidu.merchant.sv.ui.sv_shop.order.injection.OrderModule;
import com.baidu.tuan.businesslib.widget.loadstatus.LoadStatus;
import com.baidu.merchant.widget.recyclerview.adapter.AbsBaseRecycleAdapter;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.merchant.sv.data.util.StringUtils;
import com.nuomi.merchant.R;

import java.util.Arrays;
import java.util.List;

public class SVShopOrderChooseBranchActivity extends SVBaseToolBarActivity implements com.baidu.merchant.sv.ui.sv_shop.order.BranchView {

    private static final String KEY_DEAL_ID = "KEY_DEAL_ID";
    /**
     * The same key carries the earlier picks in and the new picks out, so a result can be passed
     * straight back into createIntent.
     */
    private static final String KEY_CHOOSE_BRANCHS_ID = "KEY_CHOOSE_BRANCHS_ID";
    private static final String KEY_CHOOSE_BRANCHS_NAME = "KEY_CHOOSE_BRANCHS_NAME";

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.order_choose_branch_item_container)
        RelativeLayout layout;
        @Bind(R.id.choose_branch_title)
        TextView title;
        @Bind(R.id.choose_branch_title_checktext)
        CheckedTextView checkedText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * oldBranchIds is a comma-separated id list such as "12,42"; when it is null or empty,
     * restoreCheckedState leaves the presenter's checked flags as they are.
     */
    public static Intent createIntent(Context context, long dealId, String oldBranchIds) {
        Intent intent = new Intent(context, SVShopOrderChooseBranchActivity.class);
        intent.putExtra(KEY_DEAL_ID, dealId);
        intent.putExtra(KEY_CHOOSE_BRANCHS_ID, oldBranchIds);
        return intent;
    }

    @Bind(R.id.choose_branch_empty_tip)
    TextView mEmptyTip;
    @Bind(R.id.choose_branch_list_layout)
    FrameLayout mBranchListLayout;
    @Bind(R.id.choose_branch_title)
    TextView mChooseBranchTitle;
    @Bind(R.id.choose_branch_title_checktext)
    CheckedTextView mTitleChecked;
    @Bind(R.id.choose_branch_list)
    XRecyclerView mRecyclerView;

    public OrderPresenter presenter;
    private long dealId;
    private String chosenBranchIds;
    BranchAdapter adapter;

    /**
     * Its checked flags are the selection. It is null until showBranches first runs, and after
     * each such call it points at the adapter's full data list.
     */
    List<Branch> branches;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_shop_order_choose_branch_activity);
        setupActionBar();
        initPlaceholder();
        attachPresenter();
        // Extras are read before setupRecyclerView because that may call loadBranches with dealId,
        // and restoreCheckedState later relies on chosenBranchIds.
        readIntentExtras();
        setupRecyclerView();
    }

    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setToolbarTitle(getString(R.string.order_choose_branch_title_bar));
    }

    private void initPlaceholder() {

    }

    private void attachPresenter() {
        // presenter is public and never assigned in this class, so it has to be set from outside
        // before onCreate reaches here, or this call throws.
        presenter.attachView(this);
        presenter.reset();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_DEAL_ID)) {
                // When the key is absent, dealId keeps its field default of 0 rather than -1.
                dealId = intent.getLongExtra(KEY_DEAL_ID, -1);
            }
            if (intent.hasExtra(KEY_CHOOSE_BRANCHS_ID)) {
                chosenBranchIds = intent.getStringExtra(KEY_CHOOSE_BRANCHS_ID);
            }
        }
    }

    private void setupRecyclerView() {
        presenter.setPageView(new LoadStatus(mBranchListLayout));
        mRecyclerView.setPullRefreshEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new BranchAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // On a fresh create, branches is null and the presenter is asked to load them; otherwise
        // the held list is shown again as a full refresh.
        if (branches == null) {
            presenter.loadBranches(dealId);
        } else {
            showBranches(branches, true);
        }
    }

    // Marks the branches whose ids were passed in as already chosen
    private void restoreCheckedState() {
        if (!StringUtils.isEmpty(chosenBranchIds)) {
            // Ids are matched as exact strings. For "12,42", a branch with id 42 becomes "42" and
            // matches, but spaces around the commas would stop a match. Branches not listed are
            // unchecked, so the passed list replaces any earlier flags.
            List<String> branchIds = Arrays.asList(chosenBranchIds.split(","));
            if (branches != null) {
                for (Branch branch : branches) {
                    if (branchIds.contains(branch.id + "")) {
                        branch.checked = true;
                    } else {
                        branch.checked = false;
                    }
                }
            }
        }
        // Runs even when no ids were passed, so the header still reflects whatever flags the
        // branches carry.
        updateTitle();
    }

    private boolean isAllChecked() {
        boolean isChecked = true;
        // An empty or missing list counts as not all checked, so the select-all box stays
        // unchecked when there is nothing to pick.
        if (branches == null || branches.size() <= 0) {
            isChecked = false;
        } else {
            if (branches != null) {
                for (Branch branch : branches) {
                    if (!branch.checked) {
                        isChecked = false;
                        break;
                    }
                }
            }
        }
        return isChecked;
    }

    private int countChecked() {
        int checkedCount = 0;
        if (branches != null) {
            for (Branch branch : branches) {
                if (branch.checked) {
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }

    final void updateTitle() {
        if (branches != null) {
            // The format string gets the total first and the checked count second; with 5 branches
            // and 2 checked it receives (5, 2).
            mChooseBranchTitle.setText(getString(R.string.order_choose_branch_title, branches.size(), countChecked()));
            if (isAllChecked()) {
                mTitleChecked.setChecked(true);
            } else {
                mTitleChecked.setChecked(false);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "page_sv_wangshop_order_choose_branch";
    }

    @Override
    protected void bindViewModel(AppComponent activityComponent) {
        // Builds the order component from the app component plus modules created with this
        // activity, then injects into this activity.
        OrderComponent.builder()
                .activityComponent(activityComponent)
                .orderModule(new OrderModule(this))
                .apiModule(new ApiModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showBranches(List<Branch> branches, boolean refresh) {
        // The incoming list is assigned before restoreCheckedState so that the earlier picks are
        // applied to these branches and the header is updated.
        this.branches = branches;
        restoreCheckedState();
        if (refresh) {
            adapter.setData(branches);
            mRecyclerView.refreshComplete();
        } else {
            // A non-refresh page is appended only when the adapter already holds rows; if its list
            // is empty, the page becomes the whole data set.
            if (adapter.getData() != null) {
                if (adapter.getData().size() > 0) {
                    adapter.addAllItems(branches);
                    mRecyclerView.loadMoreComplete();
                } else {
                    adapter.setData(branches);
                }
            }
        }
        // Re-pointing branches at the adapter's data makes later counts, select-all and confirm
        // cover every row shown, not just the last page received.
        this.branches = adapter.getData();
        // The empty tip replaces the list whenever the adapter holds no rows.
        if (this.branches != null && this.branches.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyTip.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishLoading() {
        mRecyclerView.stopLoading();
    }

    // Returns the chosen branch ids and names as comma-separated strings
    @OnClick(R.id.choose_branch_confirm_btn)
    public void clickConfirmBtn() {
        ActionLogManager.getInstance().logActionValue("page_sv_wangshop_order_choose_branch/confirm", 1, 0.0);
        StringBuilder branchIds = new StringBuilder();
        StringBuilder branchNames = new StringBuilder();
        String resultBranchIds = "";
        String resultBranchNames = "";
        if (branches != null && branches.size() > 0) {
            for (Branch branch : branches) {
                if (branch.checked) {
                    // Each checked branch adds its id and name plus a trailing comma. With ids 3
                    // and 7 checked, the builder holds "3,7," and the last character is cut off to
                    // give "3,7".
                    branchIds.append(branch.id).append(",");
                    branchNames.append(branch.name).append(",");
                }
            }
            // When nothing is checked the builder is empty, so the result stays "" instead of
            // taking a substring ending at -1.
            resultBranchIds = !StringUtils.isEmpty(branchIds.toString()) ? branchIds.toString().substring(0, branchIds.toString().length() - 1) : "";
            resultBranchNames = !StringUtils.isEmpty(branchNames.toString()) ? branchNames.toString().substring(0, branchNames.toString().length() - 1) : "";
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_CHOOSE_BRANCHS_ID, resultBranchIds);
        intent.putExtra(KEY_CHOOSE_BRANCHS_NAME, resultBranchNames);
        // Both extras are always put into the RESULT_OK intent, and they are empty strings when
        // nothing was picked.
        setResult(RESULT_OK, intent);
        finish();
    }

    class BranchAdapter extends AbsBaseRecycleAdapter<ItemViewHolder, Branch> {

        private Context context;

        public BranchAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with the parent but attachToRoot false lets the row take the parent's
            // layout params while RecyclerView attaches it itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_choose_branch, viewGroup, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Rows follow the order of getData(), so position n shows branch n.
            final Branch branch = getData().get(position);
            if (itemViewHolder != null && branch != null) {
                itemViewHolder.title.setText(branch.name);
                itemViewHolder.checkedText.setChecked(branch.checked);
                // A new listener is set on each bind so that it refers to the branch and holder of
                // this bind rather than a recycled row's earlier ones.
                itemViewHolder.layout.setOnClickListener(new BranchItemClickListener(this, branch, itemViewHolder));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    class BranchItemClickListener implements View.OnClickListener {

        private ItemViewHolder holder;
        private Branch branch;
        private BranchAdapter adapter;

        public BranchItemClickListener(BranchAdapter adapter, Branch branch, ItemViewHolder itemViewHolder) {
            this.adapter = adapter;
            this.branch = branch;
            this.holder = itemViewHolder;
        }

        @Override
        public void onClick(View v) {
            // Flips both the model flag and the visible box so the row reflects the click at once.
            // notifyDataSetChanged then rebinds rows from the flags, and updateTitle refreshes the
            // count and the select-all box.
            if (branch.checked) {
                branch.checked = false;
                holder.checkedText.setChecked(false);
            } else {
                branch.checked = true;
                holder.checkedText.setChecked(true);
            }
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    // Toggles all branches to the new state of the "select all" check box
    @OnClick(R.id.choose_branch_title_checktext)
    public void clickSelectAllCheckedText() {
        // The new state is the opposite of the box's current one. With 3 of 5 checked the box is
        // unchecked, so a click checks all 5, and a second click unchecks all 5.
        boolean checked = mTitleChecked.isChecked() ? false : true;
        mTitleChecked.setChecked(checked);
        if (branches != null) {
            for (Branch branch : branches) {
                branch.checked = checked;
            }
        }
        if (mRecyclerView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // updateTitle recomputes the box from the flags, so with an empty list it goes back to
        // unchecked right after being set.
        updateTitle();
    }
}
