/*
 * Puts an editable search form into the title bar and streams its events to the request's callback
 * as JSON with "type" and "text". Each edit sends type 1 with the whole current text, while the
 * search view's click or the keyboard's search action sends type 2, so the callback is called many
 * times. doAction checks the container and its lifecycle, then initSearchView inflates the layout
 * from getLayoutId, applies "placeHolder" and "text", and attaches the three listeners. The three
 * listener classes are static and hold only the callback, plus the edit box for the click
 * listener.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class AddSearchFormAction extends SearchBaseAction {

    @Override
    public int getLayoutId() {
        return DcpsEnv.getResource("component_actionbar_search_form", "layout");
    }

    @Override
    public View initSearchView(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        View result = null;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(hybridContainer.getActivityContext());
            result = inflater.inflate(layoutId, null, false);
            EditText mEditText = (EditText) result.findViewById(DcpsEnv.getResource("component_keyword",
                    "id"));
            if (mEditText != null) {
                // The hint and the starting text are each applied only when non-empty; optString
                // gives an empty string for absent keys.
                String hintText = param.optString("placeHolder");
                if (!TextUtils.isEmpty(hintText)) {
                    mEditText.setHint(hintText);
                }

                String text = param.optString("text");
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                }

                // The watcher is added after setText, so the pre-filled text doesn't send a type 1
                // event.
                mEditText.addTextChangedListener(new MyTextWatcher(callback));
                mEditText.setOnEditorActionListener(new OnSearchEditorActionListener(callback));
            }

            TextView mSearchText;
            mSearchText = (TextView) result.findViewById(DcpsEnv.getResource("component_search", "id"));
            if (mSearchText != null) {
                // The edit box may be null here, in which case SearchOnClickListener ignores
                // clicks.
                mSearchText.setOnClickListener(new SearchOnClickListener(mEditText, callback));
            }
        }

        return result;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    private static class MyTextWatcher implements TextWatcher {

        private AsyncCallback callback;

        public MyTextWatcher(AsyncCallback callback) {
            this.callback = callback;
        }

        /**
         * This fires after every change, so typing "ab" sends two events, with "a" and then "ab".
         * Exceptions from building the JSON or from the callback are printed and dropped.
         */
        @Override
        public void afterTextChanged(Editable arg0) {
            try {
                String text = arg0.toString();
                JSONObject json = new JSONObject();
                json.put("type", 1);
                json.put("text", text);

                callback.callback(NativeResponse.success(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }

    /**
     * 对点击事件的监听
     */
    private static class SearchOnClickListener implements View.OnClickListener {

        private EditText editText;
        private AsyncCallback callback;

        public SearchOnClickListener(EditText editText, AsyncCallback callback) {
            this.editText = editText;
            this.callback = callback;
        }

        /**
         * Sends the edit box's current text as type 2, the same payload as the keyboard search
         * action.
         */
        @Override
        public void onClick(View v) {
            if (editText != null) {
                // 执行搜索
                try {
                    String text = editText.getText().toString();
                    JSONObject json = new JSONObject();
                    json.put("type", 2);
                    json.put("text", text);

                    callback.callback(NativeResponse.success(json));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 对编辑框动作事件的监听(点击软键盘右下角的搜索按钮时的动作)
     */
    private static class OnSearchEditorActionListener implements TextView.OnEditorActionListener {

        private AsyncCallback callback;

        public OnSearchEditorActionListener(AsyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
            // IME_NULL is the action id sent for the Enter key, so Enter and the search key both
            // submit. Returning true consumes the action, while false, including after a caught
            // exception, leaves it to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

                // 执行搜索
                try {
                    String text = arg0.getText().toString();
                    JSONObject json = new JSONObject();
                    json.put("type", 2);
                    json.put("text", text);

                    callback.callback(NativeResponse.success(json));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        // The callback isn't answered when the container is null or fails its lifecycle check;
        // with no title view, nothing is inflated.
        if (hybridContainer == null || !hybridContainer.checkLifecycle()) {
            return;
        }

        TitleViewInterface titleView = hybridContainer.getTitleView();
        if (titleView != null) {
            View searchView = initSearchView(hybridContainer, param, callback, component, bridgeId);
            if (searchView != null) {
                titleView.setContentView(searchView);
            }
        }

    }
}
