/*
 * Shows a protocol in a WebView with an agree button and, unless read-only, a disagree button,
 * configured by the read_only extra (default true) and the next_uri extra of the hosting
 * activity's intent. createContentView reads those extras, creates the ProtocolLoader, wires the
 * buttons and the web view client, and finally calls loadProtocol. agreeProtocol sends the number
 * and source of the loaded protocol, so it has an effect only once protocol is set. The loader is
 * cancelled in onStop and the WebView destroyed in onDestroyView.
 */
package com.baidu.tuan.business.mission;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.model.ProtocolRequest;
import com.baidu.tuan.business.mission.model.ProtocolResult;
import com.baidu.tuan.business.mission.model.ProtocolResult.ProtocolInfo;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

/**
 * 协议页
 * 
 */
public class MissionProtocolFragment extends BUFragment {

    /**
     * Created in createContentView; loadProtocol and agreeProtocol both need it to exist.
     */
    private ProtocolLoader loader;

    WebView webView;

    /**
     * getSource reads this flag for the title, so the title matches the extras only once
     * createContentView has set it.
     */
    boolean readOnly;

    /**
     * 同意协议跳转URL
     */
    String nextUri;

    /**
     * Stays null until something assigns it; agreeProtocol sends nothing while it is null.
     */
    ProtocolInfo protocol;

    final void loadProtocol() {

        // The callback is given this fragment so the loaded result can be applied to it.
        loader.loadProtocol(ProtocolResult.class, new ProtocolCallback(MissionProtocolFragment.this));
    }

    final void agreeProtocol() {
        if (protocol != null) {
            loader.agreeProtocol(protocol.protoNo,
                    protocol.source, ProtocolRequest.class, new AgreeCallback(MissionProtocolFragment.this));
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        // A missing read_only extra counts as true, so the page opens read-only by default.
        readOnly = intent.getBooleanExtra("read_only", true);
        nextUri = intent.getStringExtra("next_uri");

        loader = new ProtocolLoader(this.getMapiService());
        View view = inflater.inflate(R.layout.mission_protocol_fragment, container, false);
        View actionBar = view.findViewById(R.id.action_bar);
        Button agreeBtn = (Button) actionBar.findViewById(R.id.agree_btn);
        Button disagreeBtn = (Button) actionBar.findViewById(R.id.disagree_btn);
        agreeBtn.setOnClickListener(new AgreeClickListener(MissionProtocolFragment.this));
        // In read-only mode the agree button shows the confirm label and disagree is hidden, but
        // the agree button keeps the same click listener in both modes.
        if (readOnly) {
            agreeBtn.setText(getResources().getString(R.string.confirm));
            disagreeBtn.setVisibility(View.GONE);
        } else {
            agreeBtn.setText(getResources().getString(R.string.mission_protocol_agree_text));
            disagreeBtn.setVisibility(View.VISIBLE);
            disagreeBtn.setOnClickListener(new DisagreeClickListener(MissionProtocolFragment.this));
        }

        webView = (WebView) view.findViewById(R.id.webView);
        // The client is set before loadProtocol so it is already in place for any page the web
        // view loads.
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        // Runs last, after the web view and buttons exist.
        loadProtocol();

        return view;
    }

    @Override
    public TitleBarModel getSource() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleBar = inflater.inflate(R.layout.common_detail_titlebar, null);
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        if (readOnly) {
            title.setText(R.string.mission_viewproto_text);
        } else {
            title.setText(R.string.mission_protocol_title);
        }
        View leftButton = titleBar.findViewById(R.id.left_button);
        // Left, right and right-image buttons are all hidden, leaving only the title.
        leftButton.setVisibility(View.GONE);
        View rightButton = titleBar.findViewById(R.id.right_button);
        rightButton.setVisibility(View.GONE);
        View rightButtonImg = titleBar.findViewById(R.id.right_button_img);
        rightButtonImg.setVisibility(View.GONE);
        
        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(titleBar);
        return builder.build();
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The WebView is destroyed after the base class has torn down the view.
        webView.destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any protocol load or agree request still running when the page stops.
        loader.cancel();
    }

}
