/*
 * Search bar for the city picker: it inflates an input field with a clear button and wires three
 * helper listeners that forward typing, clearing and the keyboard's search action to a single
 * SearchBarListener. The helpers read the package-private fields mSearchParam, mClearParam and
 * searchBarListener directly, so those fields are shared state between this view and them. Each
 * constructor runs initView, which must bind the views before the listeners can be attached.
 */
package com.baidu.merchant.sv.ui.cityselect.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class CitySearchView extends FrameLayout {

    @BindView(R.id.searchParam)
    EditText mSearchParam;
    @BindView(R.id.clearParam)
    ImageView mClearParam;

    /**
     * Field initializers run before the constructor bodies, so these listeners already exist when
     * initView attaches them.
     */
    private View.OnClickListener clearClickListener = new ClearButtonClickListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * Read by the helper listeners; while null, text and submit events are dropped, though the
     * clear button still toggles.
     */
    SearchBarListener searchBarListener;

    /**
     * Callbacks for the host: text changes, an empty field, the clear event and a submitted query.
     */
    public interface SearchBarListener {
        void onSearchTextChanged(String text);

        void onSearchEmptied();

        void onSearchCleared();

        void onSearchSubmitted(String text);
    }

    public CitySearchView(Context context) {
        super(context);
        initView(context);
    }

    public CitySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CitySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Clearing the editable fires the text watcher, so the listener receives onSearchCleared and
     * then onSearchEmptied.
     */
    final void clearSearchText() {
        if (mSearchParam != null) {
            mSearchParam.getEditableText().clear();
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sv_city_widget_search_view_layout, this);
        // Binding must follow inflation because the bound views only exist once the layout has
        // been added to this view.
        ButterKnife.bind(this);
        if (mClearParam != null) {
            mClearParam.setOnClickListener(clearClickListener);
        }
        if (mSearchParam != null) {
            mSearchParam.addTextChangedListener(textWatcher);
            mSearchParam.setOnEditorActionListener(editorActionListener);
        }
    }

    public void setOnSearchBarListener(SearchBarListener searchBarListener) {
        this.searchBarListener = searchBarListener;
    }
}
