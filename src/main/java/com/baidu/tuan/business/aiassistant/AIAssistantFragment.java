/*
 * Runs the AI assistant page. createContentView inflates the layout, binds the card mapping, looks
 * up the card list and audio widget, creates the presenter and at once has it ask common
 * questions, then attaches the speech listener. Typed queries via submitQuery and recognized
 * speech via AudioListener both end in presenter.ask, whose outcomes AIAssistantViewCallback turns
 * into cards. Package-private fields are shared with these helper classes. guideEnabled starts
 * true and stopGuide turns it off; while it is on, each successful answer starts a 3-second guide
 * timer. onDestroy cancels the presenter, destroys the views and unbinds the mapping.
 */
package com.baidu.tuan.business.aiassistant;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.factory.DIAICardMapping;
import com.baidu.tuan.business.aiassistant.presenter.AssistantPresenter;
import com.baidu.tuan.business.aiassistant.view.AIAudioTextCard;
import com.baidu.tuan.business.aiassistant.view.AIAudioWidgetView;
import com.baidu.tuan.business.aiassistant.view.AICardView;
import com.baidu.tuan.business.aiassistant.view.AILoadingIndicatorCard;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.TitleBarModel;
import com.nuomi.merchant.R;

public class AIAssistantFragment extends BUFragment {

    ScrollView scrollView;
    AICardView cardView;
    private AIAudioWidgetView audioWidget;
    /**
     * Loading placeholder added and removed by AIAssistantViewCallback; null when none is shown.
     */
    AILoadingIndicatorCard loadingCard;
    /**
     * Card for the utterance in progress, created by AudioListener when speech starts and released
     * on a result or an error.
     */
    AIAudioTextCard audioTextCard;
    AssistantPresenter presenter;

    boolean guideEnabled = true;

    /**
     * Must run before initPresenter and bindAudioListener, whose callbacks write into cardView and
     * whose listener goes on audioWidget.
     */
    private void bindViews(View view) {
        cardView = (AICardView) view.findViewById(R.id.card_layout);
        cardView.setFragment(this);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        audioWidget = (AIAudioWidgetView) view.findViewById(R.id.audio_widget);

        cardView.addOnLayoutChangeListener(new CardLayoutChangeListener(this));
    }

    private void initPresenter() {
        presenter = new AssistantPresenter(this, new AIAssistantViewCallback(this));
        presenter.askCommonQuestions();
    }

    private void bindAudioListener() {
        audioWidget.setListener(new AudioListener(this));
    }

    /**
     * Total and interval are both 3000 ms, so onFinish runs once, 3 s later; the timer is not
     * kept, so nothing cancels it.
     */
    final void startGuideTimer() {
        GuideTimer guideTimer = new GuideTimer(this, 3000L, 3000L);
        guideTimer.start();
    }

    @Override
    protected View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.ai_assistant_fragment, viewgroup, false);
        DIAICardMapping.bind();
        bindViews(view);

        initPresenter();
        bindAudioListener();
        return view;
    }

    @Override
    public TitleBarModel getSource() {
        View customView = getActivity().getLayoutInflater().inflate(R.layout.common_detail_titlebar, null);

        ((TextView) customView.findViewById(R.id.title_name)).setText(getString(R.string.ai_assistant_page_title));
        customView.findViewById(R.id.right_button).setVisibility(View.GONE);
        customView.findViewById(R.id.right_button_img).setVisibility(View.GONE);
        ((TextView) customView.findViewById(R.id.left_button)).setOnClickListener(new BackClickListener(this));

        TitleBarModel.Builder builder = new TitleBarModel.Builder();
        builder.setCustomView(customView);

        return builder.build();
    }

    public void submitQuery(String query) {
        // This local card is only added to the list; the audioTextCard field tracks speech input
        // alone.
        AIAudioTextCard audioTextCard = AIAudioTextCard.createCard(this);
        audioTextCard.setTextForRecognizedResult(query);
        cardView.addCardView(audioTextCard);
        presenter.ask(query);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        closePage();
        return true;
    }

    public void stopGuide() {
        guideEnabled = false;
    }

    @Override
    public void closePage() {
        super.closePage();
        getActivity().overridePendingTransition(0, R.anim.push_down_out);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.ai_assistant_page_title);
    }

    @Override
    protected String getPageTag() {
        return "page_ai_assistant";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
        cardView.destroy();
        audioWidget.destroy();
        DIAICardMapping.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        audioWidget.onResume();
    }

}
