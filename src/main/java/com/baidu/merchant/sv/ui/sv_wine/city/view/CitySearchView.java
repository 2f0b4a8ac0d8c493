/*
 * Builds a search bar by inflating a layout into this FrameLayout and binding its EditText and
 * clear ImageView with ButterKnife. All three constructors go through initView, which attaches a
 * click listener to the clear icon, plus a text watcher and an editor-action listener to the
 * field. Each of those listeners is built with a reference to this view. Callers register a
 * SearchBarListener to receive cancel, search, clear and query-change events.
 */
package com.baidu.merchant.sv.ui.sv_wine.city.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nuomi.merchant.R;

public class CitySearchView extends FrameLayout{
    @Bind(R.id.searchParam)
    EditText mSearchParam;

    @Bind(R.id.clearParam)
    ImageView mClearParam;

    /**
     * Package-private and possibly null until setOnSearchBarListener is called, so every reader
     * must tolerate null.
     */
    SearchBarListener searchBarListener;


    /**
     * Field initializers run before any constructor body, so these listeners already exist when
     * initView attaches them.
     */
    private View.OnClickListener clearClickListener = new ClearClickListener(this);

    private TextWatcher textWatcher = new CitySearchTextWatcher(this);


    private TextView.OnEditorActionListener editorActionListener = new CitySearchEditorActionListener(this);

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
     * Clears the Editable in place rather than setting new text; the TextWatcher added in initView
     * still sees the change.
     */
    final void clearSearchText() {
        if (mSearchParam != null) {
            mSearchParam.getEditableText().clear();
        }
    }

    /**
     * Inflating with this as root attaches the layout's views directly under the FrameLayout. That
     * must happen before ButterKnife.bind(this) so the ids can be found; the null checks only
     * matter if binding left a field unset.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sv_city_widget_search_view_layout, this);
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

    /**
     * Callback for the search bar. onSearch and onQueryChanged receive the current query text.
     */
    public interface SearchBarListener {
        void onCancel();

        void onSearch(String query);

        void onClear();

        void onQueryChanged(String query);
    }
}
