/*
 * Re-exports the app's generated resource ids from com.nuomi.merchant.R in nested classes, one per
 * resource kind, so the chat screens reach them through one class. Each field holds the id of the
 * resource with the same name, and nothing is computed. Renaming or removing a resource in the app
 * stops this class compiling until the matching line is changed. A new resource the chat screens
 * need gets a field in the nested class of its kind.
 */
package com.baidu.newbridge;

import com.nuomi.merchant.R;

/**
 * Resources of the chat screens under the names those screens use; each is the app's resource of the same name.
 */
public final class AppResources {

    /**
     * Layout ids, for inflating or setContentView; each value is the R.layout field of the same
     * name.
     */
    public static final class LayoutRes {
        public static final int about = R.layout.about;
        public static final int activity_feedback = R.layout.activity_feedback;
        public static final int chat_list_item_from = R.layout.chat_list_item_from;
        public static final int chat_list_item_to = R.layout.chat_list_item_to;
        public static final int login_popup = R.layout.login_popup;
        public static final int logo = R.layout.logo;
        public static final int msg_detai_lbottom_item = R.layout.msg_detai_lbottom_item;
        public static final int msg_detail_bottom_popwindow = R.layout.msg_detail_bottom_popwindow;
        public static final int msg_details_item = R.layout.msg_details_item;
        public static final int msgdetails = R.layout.msgdetails;
        public static final int onlinevisitoritemview = R.layout.onlinevisitoritemview;
        public static final int popload = R.layout.popload;
        public static final int rigel_layout_login = R.layout.rigel_layout_login;
        public static final int secret_layout = R.layout.secret_layout;
        public static final int selecttag = R.layout.selecttag;
        public static final int selecttagh = R.layout.selecttagh;
        public static final int staticspop = R.layout.staticspop;
        public static final int staticspopitem = R.layout.staticspopitem;
        public static final int visitor_detai_lbottom_item = R.layout.visitor_detai_lbottom_item;
        public static final int visitordetail = R.layout.visitordetail;
    }

    /**
     * View ids, for findViewById; an id is found only inside a hierarchy that contains it, and
     * findViewById returns null anywhere else.
     */
    public static final class IdRes {
        public static final int abouttitlelayout = R.id.abouttitlelayout;
        public static final int body_image = R.id.body_image;
        public static final int btn_login = R.id.btn_login;
        public static final int button3 = R.id.button3;
        public static final int buttons = R.id.buttons;
        public static final int chat_avatar = R.id.chat_avatar;
        public static final int chat_content = R.id.chat_content;
        public static final int chat_item_voice_left_receive_failure = R.id.chat_item_voice_left_receive_failure;
        public static final int chat_item_voice_left_receive_loading = R.id.chat_item_voice_left_receive_loading;
        public static final int chk_qa = R.id.chk_qa;
        public static final int chk_rd = R.id.chk_rd;
        public static final int deletebt = R.id.deletebt;
        public static final int edit_password = R.id.edit_password;
        public static final int edit_username = R.id.edit_username;
        public static final int editinput = R.id.editinput;
        public static final int feedbackrelative = R.id.feedbackrelative;
        public static final int feedbacktitlelayout = R.id.feedbacktitlelayout;
        public static final int fralll = R.id.fralll;
        public static final int imageView1 = R.id.imageView1;
        public static final int imagesite = R.id.imagesite;
        public static final int img_more_user = R.id.img_more_user;
        /**
         * imgpulldown1 through imgpulldown8 are eight separate ids: generated values are not
         * guaranteed to be consecutive or ordered, so look each up by name rather than adding an
         * offset to imgpulldown1.
         */
        public static final int imgpulldown1 = R.id.imgpulldown1;
        public static final int imgpulldown2 = R.id.imgpulldown2;
        public static final int imgpulldown3 = R.id.imgpulldown3;
        public static final int imgpulldown4 = R.id.imgpulldown4;
        public static final int imgpulldown5 = R.id.imgpulldown5;
        public static final int imgpulldown6 = R.id.imgpulldown6;
        public static final int imgpulldown7 = R.id.imgpulldown7;
        public static final int imgpulldown8 = R.id.imgpulldown8;
        public static final int item_voice_bg = R.id.item_voice_bg;
        public static final int item_voice_play_icon = R.id.item_voice_play_icon;
        public static final int item_voice_time = R.id.item_voice_time;
        public static final int iv_mobile_hint = R.id.iv_mobile_hint;
        public static final int layout_login_input = R.id.layout_login_input;
        public static final int layout_login_scroll = R.id.layout_login_scroll;
        public static final int layout_user_name = R.id.layout_user_name;
        /**
         * linear1 through linear8 follow the same rule: eight independent ids, none derivable from
         * another.
         */
        public static final int linear1 = R.id.linear1;
        public static final int linear2 = R.id.linear2;
        public static final int linear3 = R.id.linear3;
        public static final int linear4 = R.id.linear4;
        public static final int linear5 = R.id.linear5;
        public static final int linear6 = R.id.linear6;
        public static final int linear7 = R.id.linear7;
        public static final int linear8 = R.id.linear8;
        public static final int linearall = R.id.linearall;
        public static final int lineargoutong = R.id.lineargoutong;
        public static final int linearyaoqing = R.id.linearyaoqing;
        public static final int listView1 = R.id.listView1;
        public static final int listView2 = R.id.listView2;
        public static final int listViewSelect = R.id.listViewSelect;
        public static final int login_img_check = R.id.login_img_check;
        public static final int main_layout = R.id.main_layout;
        public static final int msg_detail_bottom = R.id.msg_detail_bottom;
        public static final int msg_detail_title = R.id.msg_detail_title;
        public static final int ok_online = R.id.ok_online;
        public static final int ok_qa = R.id.ok_qa;
        public static final int ok_rd = R.id.ok_rd;
        public static final int onlinevisitortitledetail = R.id.onlinevisitortitledetail;
        public static final int progress = R.id.progress;
        public static final int pull_refresh_scrollview = R.id.pull_refresh_scrollview;
        public static final int scroall = R.id.scroall;
        public static final int textView1 = R.id.textView1;
        public static final int textView2 = R.id.textView2;
        public static final int textViewSubmit = R.id.textViewSubmit;
        public static final int textViewovercounter = R.id.textViewovercounter;
        public static final int text_online = R.id.text_online;
        public static final int text_qa = R.id.text_qa;
        public static final int text_rd = R.id.text_rd;
        public static final int text_switch_sever_log = R.id.text_switch_sever_log;
        public static final int text_version = R.id.text_version;
        public static final int textjiazai_bottom = R.id.textjiazai_bottom;
        public static final int textjiazai_up = R.id.textjiazai_up;
        public static final int time = R.id.time;
        public static final int usr_account = R.id.usr_account;
        public static final int visitoraddress = R.id.visitoraddress;
        public static final int visitorlistdetail = R.id.visitorlistdetail;
        public static final int visitorpage = R.id.visitorpage;
        public static final int visitortime = R.id.visitortime;
        public static final int visitortype = R.id.visitortype;
        public static final int visitrostatus = R.id.visitrostatus;
    }

    /**
     * String ids, to pass to getString or to Toast.makeText's resource overload; String.valueOf on
     * one of these yields the number, not the text.
     */
    public static final class StringRes {
        /**
         * about and hand_msg also appear in LayoutRes and Color; the nested class picks the
         * resource kind, so LayoutRes.about and StringRes.about are different ids.
         */
        public static final int about = R.string.about;
        public static final int feedback = R.string.feedback;
        public static final int genjin = R.string.genjin;
        public static final int hand_msg = R.string.hand_msg;
        public static final int have_contact = R.string.have_contact;
        public static final int have_solove = R.string.have_solove;
        public static final int messagedetail = R.string.messagedetail;
        public static final int not_have_contact = R.string.not_have_contact;
        public static final int not_have_solove = R.string.not_have_solove;
        public static final int other = R.string.other;
        public static final int permission_finish = R.string.permission_finish;
        public static final int permission_gosetting = R.string.permission_gosetting;
        public static final int permission_rationale_message = R.string.permission_rationale_message;
    }

    /**
     * Drawable ids, for setImageResource or setBackgroundResource; several come in pairs whose
     * names differ only in a suffix, and each member of a pair is its own resource.
     */
    public static final class DrawableRes {
        public static final int back_icon = R.drawable.back_icon;
        public static final int background_selectorvisitor_comm = R.drawable.background_selectorvisitor_comm;
        public static final int background_selectorvisitordefale = R.drawable.background_selectorvisitordefale;
        public static final int chuligenjinzhong = R.drawable.chuligenjinzhong;
        public static final int chuliqita = R.drawable.chuliqita;
        public static final int chuliweijiejue = R.drawable.chuliweijiejue;
        public static final int chuliwufalianxi = R.drawable.chuliwufalianxi;
        public static final int chuliyijiejue = R.drawable.chuliyijiejue;
        public static final int chuliyilianxi = R.drawable.chuliyilianxi;
        public static final int dachengjiaoyiwx = R.drawable.dachengjiaoyiwx;
        public static final int dachengjiaoyiyx = R.drawable.dachengjiaoyiyx;
        public static final int feedback_pressed_shape = R.drawable.feedback_pressed_shape;
        public static final int gengjinzhongxz = R.drawable.gengjinzhongxz;
        public static final int genjinzhongwxz = R.drawable.genjinzhongwxz;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int icon_delete_nor = R.drawable.icon_delete_nor;
        public static final int icon_play_white = R.drawable.icon_play_white;
        public static final int icon_stop_white = R.drawable.icon_stop_white;
        public static final int mobileicon = R.drawable.mobileicon;
        public static final int nuomi_rigel_commu_head_icon = R.drawable.nuomi_rigel_commu_head_icon;
        public static final int qitawx = R.drawable.qitawx;
        public static final int qitaxz = R.drawable.qitaxz;
        public static final int quanbuwx = R.drawable.quanbuwx;
        public static final int quanbuxz = R.drawable.quanbuxz;
        public static final int rigel_logo_login_check = R.drawable.rigel_logo_login_check;
        public static final int rigel_logo_login_uncheck = R.drawable.rigel_logo_login_uncheck;
        public static final int voice_retry = R.drawable.voice_retry;
        public static final int weichulinxuanzhong = R.drawable.weichulinxuanzhong;
        public static final int weichulixuanzhong = R.drawable.weichulixuanzhong;
        public static final int wufalianxiyx = R.drawable.wufalianxiyx;
        public static final int wufaliaxiwx = R.drawable.wufaliaxiwx;
        public static final int yijiejue2wx = R.drawable.yijiejue2wx;
        public static final int yijiejue2xz = R.drawable.yijiejue2xz;
        public static final int yilianxiwx = R.drawable.yilianxiwx;
        public static final int yilianxiyx = R.drawable.yilianxiyx;
    }

    /**
     * Animation ids; in_from_right and out_to_left are the pair ChatClickListener passes to
     * overridePendingTransition, although that class reads them from com.baidu.newbridge.R rather
     * than from here.
     */
    public static final class AnimRes {
        public static final int in_from_right = R.anim.in_from_right;
        public static final int out_to_left = R.anim.out_to_left;
        public static final int pop_bottom_in = R.anim.pop_bottom_in;
        public static final int pop_bottom_out = R.anim.pop_bottom_out;
        public static final int pop_top_in = R.anim.pop_top_in;
        public static final int pop_top_out = R.anim.pop_top_out;
    }

    /**
     * One style id, copied from the R.style field of the same name like every other entry.
     */
    public static final class StyleRes {
        public static final int AnimationMsgDetailBottomToTop = R.style.AnimationMsgDetailBottomToTop;
    }

    /**
     * Color resource ids, not color values: resolve one with the Resources or ContextCompat
     * getColor before setTextColor or setBackgroundColor, which would otherwise read the id itself
     * as an ARGB number. The nested name Color also clashes with android.graphics.Color, which
     * FeedbackTextWatcher imports, so code using both must qualify one of them.
     */
    public static final class Color {
        public static final int black = R.color.black;
        public static final int communicationing = R.color.communicationing;
        public static final int hand_msg = R.color.hand_msg;
        public static final int handblue = R.color.handblue;
        public static final int handgreen = R.color.handgreen;
        public static final int handred = R.color.handred;
        public static final int hasinvited = R.color.hasinvited;
        public static final int hasrefused = R.color.hasrefused;
        public static final int inline = R.color.inline;
        public static final int otherreception = R.color.otherreception;
        public static final int queue = R.color.queue;
    }
}
