/*
 * Full-width popup that shows a visitor's region, referring URL, keywords and IP, plus the members
 * of a multi-chat and a quit button. The constructor copies the visitor's values after the base
 * class has already inflated the layout and bound the text views in initViews. The values are
 * written to the views only when showAsDropDown runs, and each one falls back to a placeholder
 * when it is null or blank. At show time the multi-chat section is filled from MultiChatLogic and
 * CustomerServiceLogic.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.MultiChatLogic;

public class UserInfoPopWindow extends BasePopWindow {

	/**
	 * These empty defaults are assigned after the base constructor returns. With a null visitor
	 * they remain, so the placeholders are shown.
	 */
	private String region = "";
	private String refer = "";
	private String keyword = "";
	private String ip;
	private String conversationId;
	private TextView regionTV;
	private TextView referTV;
	private TextView keywordTV;
	private TextView ipTV;
	private LinearLayout mutichat;
	private TextView member;
	private Button quitMutiChat;
	String visitorId;
	String sessionId;

	/**
	 * Width is taken from the display width the base class read, and height wraps the content.
	 */
	public UserInfoPopWindow(Activity context, Visitor visitor) {
		super(context);
		if (visitor != null) {
			this.region = visitor.getRegion();
			this.refer = visitor.getFromUrl();
			this.keyword = visitor.getKeyWords();
			this.ip = visitor.getIp();
			this.conversationId = visitor.getConversationId();
			visitorId =  visitor.getFromId();
			sessionId = visitor.getSessionId();
		}
		setWidth(mWidth);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public int getLayoutId() {
		return R.layout.popwindow_userinfo;
	}

	@Override
	public void initViews() {
		// Called from the base constructor. These fields have no initializers, so the bindings
		// made here survive the subclass's field initialization.
		regionTV = (TextView) conentView.findViewById(R.id.region_tv);
		referTV = (TextView) conentView.findViewById(R.id.refer_tv);
		keywordTV = (TextView) conentView.findViewById(R.id.keyword_tv);
		ipTV = (TextView) conentView.findViewById(R.id.ip_tv);
		mutichat = (LinearLayout) conentView.findViewById(R.id.multichat);
		member = (TextView) conentView.findViewById(R.id.member);
		quitMutiChat = (Button) conentView.findViewById(R.id.quit_muti_chat);
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void init() {

	}

	@Override
	public void showAsDropDown(View tagView) {
		// The window is shown first and the texts are filled in afterwards, while it is already on
		// screen.
		super.showAsDropDown(tagView);
		// Trimming makes a whitespace-only value count as empty. Region falls back to a string
		// resource read through the application context, and the other three fields fall back to
		// the literal placeholder.
		if (region != null && !"".equals(region.trim())) {
			regionTV.setText(region);
		} else {
			regionTV.setText(BridgeApplication.context
					.getString(R.string.unknown_region));
		}
		if (refer != null && !"".equals(refer.trim())) {
			referTV.setText(refer);
		} else {
			referTV.setText("暂无");
		}
		if (keyword != null && !"".equals(keyword.trim())) {
			keywordTV.setText(keyword);
		} else {
			keywordTV.setText("暂无");
		}
		if (ip != null && !"".equals(ip.trim())) {
			ipTV.setText(ip);
		} else {
			ipTV.setText("暂无");
		}
		// The members row and quit button are touched only when isPlainChat returns true for this
		// conversation. Otherwise the section keeps the visibility it has in the layout.
		if (MultiChatLogic.getInstance().isPlainChat(conversationId)) {
			mutichat.setVisibility(View.VISIBLE);
			String name = "";
			for (CsrEntity csr : MultiChatLogic.getInstance().getMembers(
					conversationId)) {
				// The separator goes before every name except the first, so members A, B and C
				// give "A、B、C", and an empty member list gives an empty string.
				if (!name.equals("")) {
					name = name + "、";
				}
				name = name
						+ (CustomerServiceLogic.getInstance().getDisplayName(
								csr.id));
			}
			member.setText(name);
            // The quit button appears only when leaderByMe is false and is hidden otherwise.
            if(!MultiChatLogic.getInstance().getMultiChat(conversationId).leaderByMe){
                quitMutiChat.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each show. It exits using the visitor and
                // session ids captured at construction. If exitMultiChat throws, the exception is
                // swallowed and dismiss is skipped, so the popup stays open.
                quitMutiChat.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try{
                            MultiChatLogic.getInstance().exitMultiChat(visitorId,sessionId);
                            dismiss();
                        }catch (Exception e){
                        }
                    }
                });
            }else{
                quitMutiChat.setVisibility(View.GONE);
            }
		}
	}

	/**
	 * Empty PrepareView hooks; this popup builds everything in initViews and showAsDropDown.
	 */
	@Override
	public void prepareHeaderView() {

	}

	@Override
	public void prepareFooterView() {

	}

	@Override
	public void prepareContentView() {

	}

	@Override
	public Object getUiScreen() {
		// Returns the inflated root layout as this popup's screen.
		return conentView;
	}
}
