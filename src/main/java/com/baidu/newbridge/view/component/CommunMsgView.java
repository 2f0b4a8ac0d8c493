package com.baidu.newbridge.view.component;

import com.baidu.blink.utils.DensityUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.logic.VisitorLogic;
import com.baidu.newbridge.open.BridgeIMClient;
import com.baidu.newbridge.utils.DateUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.utils.plugin.PluginController;
import com.baidu.newbridge.view.dropview.WaterDrop;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.google.gson.internal.LinkedTreeMap;

public class CommunMsgView extends LinearLayout{

	/* 私有成员属性 */
	private ImageView mIconView;
	private TextView mNameView;
	private TextView mAddressView;
	private TextView mDateView;
	private TextView mMsgContentView;
    private ImageView mImgBusiness;
	private View mDividerView;
    private WaterDrop mWaterDrop;
    private View offline;
    private ImageView mMobileHint;
	/* 构造方法 */

	
	Context context;
	public CommunMsgView(Context context) {
		super(context);
		this.context=context;
		inflate(context, R.layout.list_item_commum_msg, this);
		mIconView = (ImageView) findViewById(R.id.head_visitor);
		mNameView = (TextView) findViewById(R.id.name);
		mAddressView = (TextView) findViewById(R.id.address);
		mDateView = (TextView) findViewById(R.id.date);
		mMsgContentView = (TextView) findViewById(R.id.msg);
        mImgBusiness = (ImageView) findViewById(R.id.img_business);
		mDividerView = findViewById(R.id.divider);
        mWaterDrop = (WaterDrop) findViewById(R.id.drop);
        mMobileHint = (ImageView) findViewById(R.id.iv_mobile_hint);
        offline = findViewById(R.id.off_line);
	}


    /**
     *  将指定的view的点击区域的上下左右扩大，适用于初始控件很小的情况
     * @param view  需要扩大的view
     * @param top   上边扩大的距离，单位是像素
     * @param bottom    下边扩大的距离，单位是像素
     * @param left  左边扩大的距离，单位是像素
     * @param right 右边扩大的距离，单位是像素
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {

        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);

                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

	final void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(uri);
		context.startActivity(intent);
	}
	/* 更新未读消息数气泡 */
    private void updateWaterDropView(int unreadCount) {
        boolean hasUnread = unreadCount > 0 ? true : false;
        if (hasUnread) {
        	mWaterDrop.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
            	mWaterDrop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            	mWaterDrop.setText("99+");
            } else {
            	mWaterDrop.setText(String.valueOf(unreadCount));
            	mWaterDrop.setTextSize(11);
            }
        } else {
        	mWaterDrop.setVisibility(View.GONE);
            mWaterDrop.setOnDragCompeteListener(null);
        }
    }
	public void setDividerVisibility(int visibility) {
		mDividerView.setVisibility(visibility);
	}
	
	/** 设置最小高度 */
	public void setMinHeight(int height) {
		Context context = getContext();
		FrameLayout view = (FrameLayout) findViewById(R.id.msg_height);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = DensityUtil.dip2px(context, height);
		view.setLayoutParams(layoutParams);
        MarginLayoutParams params=(MarginLayoutParams)mAddressView.getLayoutParams();
        params.setMargins(0, DensityUtil.dip2px(context, (height-38)/2), DensityUtil.dip2px(context, 12), 0);
        mAddressView.setLayoutParams(params);

        MarginLayoutParams nameLayoutParams=(MarginLayoutParams)mNameView.getLayoutParams();
        nameLayoutParams.setMargins(0, DensityUtil.dip2px(context, (height-38)/2), 0, 0);
        mNameView.setLayoutParams(nameLayoutParams);

        MarginLayoutParams msgParams=(MarginLayoutParams)mMsgContentView.getLayoutParams();
        msgParams.setMargins(0, DensityUtil.dip2px(context, (height-38)/4),DensityUtil.dip2px(context, 7), DensityUtil.dip2px(context, (height-38)/2));
        mMsgContentView.setLayoutParams(msgParams);

        MarginLayoutParams dateparams=(MarginLayoutParams)mDateView.getLayoutParams();
        dateparams.setMargins(0, DensityUtil.dip2px(context, (height-38)/2), DensityUtil.dip2px(context, 12), 0);
        mDateView.setLayoutParams(dateparams);

	}

	public void update(Conversation conversation) {
		final Visitor visitor=VisitorLogic.getInstance().getVisitor(conversation.conversationId);
		String region=conversation.region;
		if(visitor!=null&&!TextUtils.isEmpty(visitor.getName())){
			region=visitor.getName();
		}
        if(region!=null&&region.length()>0) {
            mAddressView.setText(region);
        } else{
            if(!TextUtils.isEmpty(visitor.getRegion())){
                mAddressView.setText(visitor.getRegion());
                conversation.setRegion(visitor.getRegion());
            }else {
                mAddressView.setText(BridgeApplication.context.getString(R.string.unknown_region));
            }
        }

        if (MultiChatLogic.getInstance().isMultiChat(conversation.conversationId)) {
            SpannableStringBuilder fileTime = new SpannableStringBuilder("多客服_" + mAddressView.getText().toString());
            ForegroundColorSpan msgSpan = new ForegroundColorSpan(Color.rgb(0x37, 0xb5, 0xf7));
            fileTime.setSpan(msgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAddressView.setText(fileTime);
        }
        if (CustomerServiceLogic.getInstance().containsCsr(conversation.conversationId)) {
            if (CustomerServiceLogic.getInstance().isRainbow(conversation.conversationId)) {
            	mAddressView.setText("百度顾问_" + region);
            }else {
            	mAddressView.setText("团队沟通_" + region);
            }
            setVisibility(View.GONE);
        }

		if(visitor.getFromNuoMiInfo()!=null&& !TextUtils.isEmpty(visitor.getFromNuoMiInfo().poiName)){
			mNameView.setText(visitor.getFromNuoMiInfo().poiName);
			mNameView.setVisibility(VISIBLE);
		}else {
            mNameView.setVisibility(GONE);
        }

        if(PluginController.getInstance().hasFunction("businessmanagement")){
        	mImgBusiness.setVisibility(VISIBLE);
		    CommunMsgView.expandViewTouchDelegate(mImgBusiness, 20, 20, 20, 40);
            if("1".equals(visitor.getBuss())){
        		mImgBusiness.setImageResource(R.drawable.icon_business_look);
        	}else{
        		mImgBusiness.setImageResource(R.drawable.icon_business_insert);
        	}
        	
			mImgBusiness.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PluginConfigEntity bugEntity = PluginController.getInstance().getConfigByFunction("businessmanagement");
					if (bugEntity != null && bugEntity.functionParam != null) {
						String lookUrl, insertUrl;
						if(TextUtils.isEmpty(visitor.getPassportId())){
							Toast.makeText(context, R.string.bridge_businessmanagement_anonymous, Toast.LENGTH_SHORT).show();
						}else {
							try {
								@SuppressWarnings("unchecked")
								LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) bugEntity.functionParam;
								String strUserId = null;
								if(UserSession.getInstance().getCurrentUser()!=null){
									strUserId=UserSession.getInstance().getCurrentUser().uid;
								}
								if ("1".equals(visitor.getBuss())) {
									lookUrl = map.get("lookurl");
									strUserId = PluginController.getInstance().appendParams(lookUrl, conversation.conversationId, strUserId, conversation.siteId);
									openUrl(strUserId);
								} else {
									insertUrl = map.get("inserturl");
									strUserId = PluginController.getInstance().appendParams(insertUrl, conversation.conversationId, strUserId, conversation.siteId);
									openUrl(strUserId);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
        	
        }else {
        	mImgBusiness.setVisibility(GONE);
		}

		if (CustomerServiceLogic.getInstance().containsCsr(conversation.conversationId)) {
			if (CustomerServiceLogic.getInstance().isRainbow(conversation.conversationId)) {
				mIconView.setImageResource(R.drawable.highlight_rainbow_csr_avatar);
			} else {
				mIconView.setImageResource(R.drawable.nuomi_team_avatar);
			}
		}else if(MultiChatLogic.getInstance().isMultiChat(conversation.conversationId)){
			mIconView.setImageResource(R.drawable.nuomi_muti_avatar);
		}else{
			mIconView.setImageResource(R.drawable.nuomi_rigel_commu_head_icon);
            if(visitor!=null&&!TextUtils.isEmpty(visitor.headUrl)){
			    ImageLoader.getInstance().displayImage(visitor.headUrl, mIconView, Visitor.options);
            }
		}

        if(BridgeIMClient.getInstance().isBridgeApp()){

            if(conversation.status!=4){
                offline.setVisibility(VISIBLE);
            }else {
                offline.setVisibility(View.INVISIBLE);
            }

        }else {
            offline.setVisibility(View.INVISIBLE);
        }

		if (conversation.lastContentType == 3
				|| conversation.lastContentType == 2) {
            mMsgContentView.setText("[图片]");
        }else if (conversation.lastContentType == 7
                || conversation.lastContentType == 6) {
            Spanned span = Html.fromHtml(conversation.lastContent);
            LogUtil.i("voice","voice status "+conversation.lastContent);
            mMsgContentView.setText(span);
        } else if (conversation.lastContentType == 9) {
            mMsgContentView.setText("访客向您发送了一个窗口抖动");
        }else if(conversation.lastContentType == 4 ||
        		conversation.lastContentType==5){
                mMsgContentView.setText("[文件]");
        }else if (conversation.lastContentType == 13){
            mMsgContentView.setText("[团购信息]");
        }else if(conversation.lastContentType == 14){
            mMsgContentView.setText("[商铺信息]");
        }else {
			//处理表情
			CharSequence str = SmileyManager.getInstance().replaceWithSpans(
					conversation.lastContent == null ? "" : conversation.lastContent);
			mMsgContentView.setText(str);
		}
		
		String time=DateUtils.formatAmPmTime(conversation.updateTime);
		mDateView.setText(time);

        updateWaterDropView(conversation.unread);
        mWaterDrop.setDrag(false);	// 设置气泡形状不可拖动

        if(conversation.deviceType==1&&conversation.status == 4){
            mMobileHint.setVisibility(View.VISIBLE);
        }else {
            mMobileHint.setVisibility(View.INVISIBLE);
        }
	}

}
