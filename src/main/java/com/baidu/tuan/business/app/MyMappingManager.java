/*
 * Builds the table that maps page keys to screens. loadMapping makes one PageSpec per key, ties
 * each key to either a fragment class or an activity class, and returns them all in a MappingSpec
 * together with BULoaderActivity. The subclass holds no state of its own and only supplies data
 * through the overridden hook. Entries go into an ArrayList in the order written and are copied
 * into an array at the end, so the array keeps that order. Some keys share a target class, and
 * some simple class names exist in both the finance and newfinance packages, which the list tells
 * apart by spelling the second one with its full package.
 */
package com.baidu.tuan.business.app;

import android.content.Context;

import com.baidu.bainuo.component.context.CompWebActivity;
import com.baidu.bainuo.component.context.QrcodeActivity;
import com.baidu.ecom.paymodule.quickpay.KuaiQianMainActivity;
import com.baidu.ecom.paymodule.quickpay.KuaiQianNewCardActivity;
import com.baidu.ecom.paymodule.unionpay.PayConvenientActivity;
import com.baidu.merchant.sv.ui.address.AddressListActivity;
import com.baidu.merchant.sv.ui.cityselect.CityListActivity;
import com.baidu.newbridge.activity.NuomiMainActivity;
import com.baidu.tuan.business.QRCode.QRCodeFragment;
import com.baidu.tuan.business.aiassistant.AIAssistantFragment;
import com.baidu.tuan.business.bizinsight.BizCompetitorMapFragment;
import com.baidu.tuan.business.bizinsight.BizInsightTabActivity;
import com.baidu.tuan.business.branch.ChooseBranchBizFragment;
import com.baidu.tuan.business.comp.CameraFragment;
import com.baidu.tuan.business.comp.ImageAddFragment;
import com.baidu.tuan.business.comp.ImageCutFragment;
import com.baidu.tuan.business.coupon.CouponFragment;
import com.baidu.tuan.business.datacube.DataBizRankFragment;
import com.baidu.tuan.business.datacube.DataDealRankFragment;
import com.baidu.tuan.business.datacube.DataTabFragment;
import com.baidu.tuan.business.deal.DealWebViewFragment;
import com.baidu.tuan.business.finance.ChooseBankFragment;
import com.baidu.tuan.business.finance.ChooseRegionFragment;
import com.baidu.tuan.business.finance.FinanceAddBankCardFragment;
import com.baidu.tuan.business.finance.FinanceAuditFragment;
import com.baidu.tuan.business.finance.FinanceBankInfoFragment;
import com.baidu.tuan.business.finance.FinanceBankManagementFragment;
import com.baidu.tuan.business.finance.FinanceCodeDetailFragment;
import com.baidu.tuan.business.finance.FinanceCodeRelatedBizFragment;
import com.baidu.tuan.business.finance.FinanceFlowFragment;
import com.baidu.tuan.business.finance.FinancePayDetailFragment;
import com.baidu.tuan.business.finance.FinancePhoneVerifyFragment;
import com.baidu.tuan.business.finance.FinanceSettlementDetailFragment;
import com.baidu.tuan.business.finance.FinanceTabActivity;
import com.baidu.tuan.business.finance.FinanceWithdrawBalanceFragment;
import com.baidu.tuan.business.finance.FinanceWithdrawDoneFragment;
import com.baidu.tuan.business.finance.FinanceWithdrawFragment;
import com.baidu.tuan.business.history.CouponDetailFragment;
import com.baidu.tuan.business.history.FreepayDetailFragment;
import com.baidu.tuan.business.history.HistoryFragment;
import com.baidu.tuan.business.history.KTVConsumeDetailFragment;
import com.baidu.tuan.business.history.StoreCardDetailFragment;
import com.baidu.tuan.business.home.HomeActivity;
import com.baidu.tuan.business.login.AccountRegisterFragment;
import com.baidu.tuan.business.login.BindAccountFragment;
import com.baidu.tuan.business.login.ChooseAccountFragment;
import com.baidu.tuan.business.login.LoginActivity;
import com.baidu.tuan.business.login.LoginWelcomeActivity;
import com.baidu.tuan.business.login.PhoneLoginFragment;
import com.baidu.tuan.business.message.MyMessageDetailFragment;
import com.baidu.tuan.business.message.MyMessageFragment;
import com.baidu.tuan.business.mine.AboutFragment;
import com.baidu.tuan.business.mine.BindNewPhoneFragment;
import com.baidu.tuan.business.mine.BranchAccountResetPwdFragment;
import com.baidu.tuan.business.mine.BranchManagementFragment;
import com.baidu.tuan.business.mine.CloseAutoVerifyFeedbackFragment;
import com.baidu.tuan.business.mine.ContactCustomerServiceActivity;
import com.baidu.tuan.business.mine.FeedbackFragment;
import com.baidu.tuan.business.mine.FreepayNoticeFragment;
import com.baidu.tuan.business.mine.MineFragment;
import com.baidu.tuan.business.mine.ModifyPasswordFragment;
import com.baidu.tuan.business.mine.MyAccountFragment;
import com.baidu.tuan.business.mine.NotificationSettingFragment;
import com.baidu.tuan.business.mine.OpenOrCloseCheckFragment;
import com.baidu.tuan.business.mine.SellerMsgFragment;
import com.baidu.tuan.business.mine.UnBindPhoneFragment;
import com.baidu.tuan.business.newcomment.CommentCommonEditFragment;
import com.baidu.tuan.business.newcomment.CommentCustomerFragment;
import com.baidu.tuan.business.newcomment.CommentDetailFragment;
import com.baidu.tuan.business.newcomment.CommentGalleryFragment;
import com.baidu.tuan.business.newcomment.CommentTabActivity;
import com.baidu.tuan.business.newfinance.BankAuthorizeFragment;
import com.baidu.tuan.business.newfinance.ChooseSubbranchFragment;
import com.baidu.tuan.business.newfinance.FinanceAddBankCardVerifyInfoFragment;
import com.baidu.tuan.business.newfinance.FinanceAddBankDoneFragment;
import com.baidu.tuan.business.newfinance.FinanceAutopayDetailFragment;
import com.baidu.tuan.business.newfinance.FinanceBankAutoRemitFragment;
import com.baidu.tuan.business.newfinance.FinanceChooseAccountInfoFragment;
import com.baidu.tuan.business.newfinance.FinanceChooseBankCardFragment;
import com.baidu.tuan.business.newfinance.FinanceIncomeAdjustFragment;
import com.baidu.tuan.business.newfinance.FinanceIncomeDetailFragment;
import com.baidu.tuan.business.newfinance.FinanceIncomeListFragment;
import com.baidu.tuan.business.newfinance.FinanceNewTabActivity;
import com.baidu.tuan.business.newfinance.FinanceOutpayBalanceDetailFragment;
import com.baidu.tuan.business.newfinance.FinanceOutpayFragment;
import com.baidu.tuan.business.newfinance.FinanceOutpayIncomeDetailFragment;
import com.baidu.tuan.business.newfinance.FinanceOutpayIncomeItemDetailFragment;
import com.baidu.tuan.business.newfinance.FinanceOutpayPickupDetailFragment;
import com.baidu.tuan.business.newfinance.FinancePeriodDateFragment;
import com.baidu.tuan.business.newfinance.FinanceWithdrawPayDetailFragment;
import com.baidu.tuan.business.newfinance.ProtocolWebViewFragment;
import com.baidu.tuan.business.newhome.HomeAllToolsFragment;
import com.baidu.tuan.business.notification.LockScreenNotifyActivity;
import com.baidu.tuan.business.password.FindPasswordByPhoneFragment;
import com.baidu.tuan.business.password.PasswordFragment;
import com.baidu.tuan.business.permission.PermissionActivity;
import com.baidu.tuan.business.phone.PhoneEditFragment;
import com.baidu.tuan.business.phone.PhoneListFragment;
import com.baidu.tuan.business.security.PhoneVerifyFragment;
import com.baidu.tuan.business.storecard.StorecardFragment;
import com.baidu.tuan.business.svlight.fragments.SVTabListFragment;
import com.baidu.tuan.business.test.QRCodeTestFragment;
import com.baidu.tuan.business.test.TestPlayGroundsFragment;
import com.baidu.tuan.business.test.TestTabActivity;
import com.baidu.tuan.business.test.TestVideoFragment;
import com.baidu.tuan.business.todo.TodoItemFragment;
import com.baidu.tuan.business.video.VideoEntryActivity;
import com.baidu.tuan.business.video.detail.VideoDetailFragment;
import com.baidu.tuan.business.video.edit.VideoEditFragment;
import com.baidu.tuan.business.video.preview.VideoPreviewFragment;
import com.baidu.tuan.business.video.publish.VideoPublishFragment;
import com.baidu.tuan.business.video.publish.VideoRelatedBizFragment;
import com.baidu.tuan.business.video.record.VideoRecordFragment;
import com.baidu.tuan.business.video.select.VideoSelectFragment;
import com.baidu.tuan.businesslib.loader.MappingManager;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的映射配置，在这里添加一个{@link PageSpec}
 * 
 * @see BULoaderActivity
 * @see MappingManager
 * @see PageSpec
 * 
 */
public class MyMappingManager extends MappingManager {
	/**
	 * Passes the context straight to MappingManager; nothing else is set up here.
	 */
	public MyMappingManager(Context context) {
		super(context);
	}

	/**
	 * Each PageSpec call passes, in order, the page key, a fragment class, an activity class and a
	 * boolean flag. In every entry exactly one of the two class slots is non-null. The flag is
	 * false for these entries: login and login welcome, find password, contact customer service,
	 * component, scanner, lock notify, camera and the two image pages, phone login, the four
	 * account pages from chooseaccount to bindaccount, video recording, permission, and the four
	 * test entries. It is true for all the rest.
	 */
	@Override
	protected MappingSpec loadMapping() {
		// Adding a page means one more add call before the return; its position here is its
		// position in the final array.
		List<PageSpec> pageList = new ArrayList<PageSpec>();
		// A fragment-backed entry: QRCodeFragment fills the fragment slot and the activity slot is
		// null.
		pageList.add(new PageSpec("qrcode", QRCodeFragment.class, null,true)); // 二维码核销
		// The key record maps to HistoryFragment, so keys need not match class names; find the
		// target here rather than guessing it from the key.
		pageList.add(new PageSpec("record", HistoryFragment.class, null,true));
		// An activity-backed entry: the fragment slot is null and LoginWelcomeActivity fills the
		// activity slot, with the flag false like the other login screens.
		pageList.add(new PageSpec("loginwelcome", null, LoginWelcomeActivity.class,false));
		pageList.add(new PageSpec("login", null, LoginActivity.class,false));
		pageList.add(new PageSpec("coupon", CouponFragment.class, null,true));
		pageList.add(new PageSpec("dealdetail",DealWebViewFragment.class,null,true));
		// comment is an activity entry, while the commentlist, commentdetail, commentreplyedit and
		// commentgallery keys below each map to their own fragment.
		pageList.add(new PageSpec("comment", null, CommentTabActivity.class,true));
		pageList.add(new PageSpec("commentlist", CommentCustomerFragment.class, null,true));
		pageList.add(new PageSpec("commentdetail", CommentDetailFragment.class, null,true));
		pageList.add(new PageSpec("commentreplyedit", CommentCommonEditFragment.class, null,true));
		pageList.add(new PageSpec("commentgallery", CommentGalleryFragment.class, null,true));
		// home opens HomeActivity, while alltools below is a fragment from the newhome package.
		pageList.add(new PageSpec("home", null, HomeActivity.class,true));
		pageList.add(new PageSpec("alltools", HomeAllToolsFragment.class, null,true));
		pageList.add(new PageSpec("choosebranchbiz", ChooseBranchBizFragment.class, null,true));
		// The key setting maps to NotificationSettingFragment, not to a general settings class.
		pageList.add(new PageSpec("setting", NotificationSettingFragment.class, null,true));
		pageList.add(new PageSpec("storecard", StorecardFragment.class, null,true));
		pageList.add(new PageSpec("about", AboutFragment.class, null,true));
		pageList.add(new PageSpec("feedback", FeedbackFragment.class, null,true));
		// This call spans two lines but is a single PageSpec, with flag false.
		pageList.add(new PageSpec("findpassword", PasswordFragment.class,
				null, false));
		pageList.add(new PageSpec("contactseller", SellerMsgFragment.class, null,true));
		pageList.add(new PageSpec("contactcustomerservice", null, ContactCustomerServiceActivity.class,false));
		// payinstoredetail maps to FreepayDetailFragment, a class from the history package.
		pageList.add(new PageSpec("payinstoredetail",FreepayDetailFragment.class, null,true));
		pageList.add(new PageSpec("storecarddetail", StoreCardDetailFragment.class, null,true));
		// configuredlist maps to MineFragment.
		pageList.add(new PageSpec("configuredlist", MineFragment.class,	null, true));
		pageList.add(new PageSpec("freepaynotice", FreepayNoticeFragment.class, null,true));
		pageList.add(new PageSpec("mymessage", MyMessageFragment.class,	null, true));
		pageList.add(new PageSpec("mymessagedetail", MyMessageDetailFragment.class, null,true));
		pageList.add(new PageSpec("servicedetail", SVTabListFragment.class, null, true));
		// These two svlight classes are written with their full package instead of being imported;
		// this compiles to the same reference.
		pageList.add(new PageSpec("openservice", com.baidu.tuan.business.svlight.fragments.OpenServiceFragment.class, null, true)); // 开通服务
		pageList.add(new PageSpec("servicevender", com.baidu.tuan.business.svlight.fragments.ServiceMainFragment.class, null, true)); // 服务市场
		// finance opens FinanceTabActivity from the finance package; the financev2 key further
		// down opens FinanceNewTabActivity.
		pageList.add(new PageSpec("finance", null, FinanceTabActivity.class, true));
		pageList.add(new PageSpec("incomelist", FinanceIncomeListFragment.class, null,true));
		pageList.add(new PageSpec("incomedetail", FinanceIncomeDetailFragment.class, null,true));
		pageList.add(new PageSpec("incomeadjust", FinanceIncomeAdjustFragment.class, null,true));
		pageList.add(new PageSpec("audit", FinanceAuditFragment.class, null,true));
		pageList.add(new PageSpec("flow", FinanceFlowFragment.class, null,true));
		// codedetail uses the finance-package FinanceCodeDetailFragment; fincheckcode below uses
		// the newfinance class of the same simple name.
		pageList.add(new PageSpec("codedetail", FinanceCodeDetailFragment.class, null,true));
		pageList.add(new PageSpec("paydetail", FinancePayDetailFragment.class, null,true));
		// autopaydetail and withdrawpaydetail come from the newfinance package even though they
		// sit among finance-package entries.
		pageList.add(new PageSpec("autopaydetail", FinanceAutopayDetailFragment.class, null,true));
		pageList.add(new PageSpec("withdrawpaydetail", FinanceWithdrawPayDetailFragment.class, null,true));
		pageList.add(new PageSpec("settlementdetail", FinanceSettlementDetailFragment.class, null,true));
		pageList.add(new PageSpec("myaccount", MyAccountFragment.class, null,true));
		pageList.add(new PageSpec("modifypassword", ModifyPasswordFragment.class, null,true));
		// component and scanner map to activities from the bainuo component context package, both
		// with flag false.
		pageList.add(new PageSpec("component", null, CompWebActivity.class,false));
		
		pageList.add(new PageSpec("scanner", null, QrcodeActivity.class,false));
		pageList.add(new PageSpec("locknotify", null, LockScreenNotifyActivity.class,false));
		
		pageList.add(new PageSpec("bindingphone", PhoneListFragment.class, null,true)); // 商户绑定手机列表
		pageList.add(new PageSpec("editphone", PhoneEditFragment.class, null,true)); // 商户绑定手机修改
		
		// relatedbiz uses FinanceCodeRelatedBizFragment from finance; finrelatedbiz below uses the
		// newfinance class with the same simple name.
		pageList.add(new PageSpec("relatedbiz", FinanceCodeRelatedBizFragment.class, null,true));
		pageList.add(new PageSpec("ktvconsume", KTVConsumeDetailFragment.class, null,true));
		pageList.add(new PageSpec("coupondetail",CouponDetailFragment.class, null,true));
		
		// camera, imagecrop and imageadd are fragment entries from the comp package, all with flag
		// false.
		pageList.add(new PageSpec("camera",CameraFragment.class, null,false));
		pageList.add(new PageSpec("imagecrop",ImageCutFragment.class, null,false));
		pageList.add(new PageSpec("imageadd", ImageAddFragment.class, null,false));
		// phonelogin joins the login-flow pages that follow, all with flag false.
		pageList.add(new PageSpec("phonelogin", PhoneLoginFragment.class,null, false));
		
		// The four login-flow pages from here to bindaccount have flag false; the two phone pages
		// after them have flag true despite their comments.
		pageList.add(new PageSpec("chooseaccount",ChooseAccountFragment.class,null, false)); // 账号选择 for登录流
		pageList.add(new PageSpec("registeraccount",AccountRegisterFragment.class, null, false)); // 通过绑定手机注册账号 for登录流
		pageList.add(new PageSpec("pwdverifyphone",FindPasswordByPhoneFragment.class, null, false)); // 通过绑定手机找回密码-for登录流
		pageList.add(new PageSpec("bindaccount",BindAccountFragment.class, null, false)); // 绑定手机通过传统方式 for登录流
		pageList.add(new PageSpec("unbindphone",UnBindPhoneFragment.class, null, true)); // 商户绑定手机解绑 for登录流
		pageList.add(new PageSpec("bindnewphone",BindNewPhoneFragment.class, null, true)); // 商户绑定手机重新绑定 for登录流
		
		// These three keys open payment activities from the ecom paymodule packages, all with flag
		// true.
		pageList.add(new PageSpec("fastpayfirst", null, KuaiQianNewCardActivity.class, true));//快钱充值-快钱首次支付
		pageList.add(new PageSpec("fastpay", null, KuaiQianMainActivity.class, true));//快钱充值-快钱支付
		pageList.add(new PageSpec("quickpay",null,PayConvenientActivity.class,true));	
		
		// The three datacube keys map to fragments in the datacube package.
		pageList.add(new PageSpec("datacube",DataTabFragment.class,null,true));
		pageList.add(new PageSpec("databizrank",DataBizRankFragment.class,null,true));
		pageList.add(new PageSpec("datadealrank",DataDealRankFragment.class,null,true));
		
		// Finance-package pages for withdrawal, bank card management and bank selection; their
		// newfinance counterparts appear later under fin-prefixed keys.
		pageList.add(new PageSpec("withdraw",FinanceWithdrawFragment.class,null,true));
		pageList.add(new PageSpec("managebank",FinanceBankManagementFragment.class,null,true));
		pageList.add(new PageSpec("finverifyphone", FinancePhoneVerifyFragment.class,null,true));
		pageList.add(new PageSpec("withdrawmoneylist", FinanceWithdrawBalanceFragment.class, null,true));
		pageList.add(new PageSpec("withdrawdone", FinanceWithdrawDoneFragment.class,null,true));
		// addBankCard is the only key in this group with an uppercase letter, and it is passed
		// exactly as written.
		pageList.add(new PageSpec("addBankCard", FinanceAddBankCardFragment.class,null,true));
		pageList.add(new PageSpec("bankinfo", FinanceBankInfoFragment.class,null,true));
		pageList.add(new PageSpec("choosebank", ChooseBankFragment.class,null,true));
		pageList.add(new PageSpec("chooseregion", ChooseRegionFragment.class,null,true));
		
		// verifyphone maps to PhoneVerifyFragment from the security package, which is a different
		// class from the FinancePhoneVerifyFragment behind finverifyphone.
		pageList.add(new PageSpec("verifyphone", PhoneVerifyFragment.class,null,true));
		// setautoswitch and closeverifyswitchfeedback map to pages in the mine package.
		pageList.add(new PageSpec("setautoswitch", OpenOrCloseCheckFragment.class,null,true));
		pageList.add(new PageSpec("closeverifyswitchfeedback", CloseAutoVerifyFeedbackFragment.class,null,true));
		
		pageList.add(new PageSpec("todolist", TodoItemFragment.class,null,true)); //待办事项
		
		/*财务改版scheme*/
		pageList.add(new PageSpec("financev2",null,FinanceNewTabActivity.class,true)); // 财务首页
		// Written with its full package because FinanceCodeDetailFragment is already imported from
		// the finance package, and Java cannot import two classes with the same simple name. Every
		// newfinance class below that shares a name with a finance import is spelled out the same
		// way.
		pageList.add(new PageSpec("fincheckcode",com.baidu.tuan.business.newfinance.FinanceCodeDetailFragment.class,null,true)); // 查看验证码
		pageList.add(new PageSpec("finrelatedbiz",com.baidu.tuan.business.newfinance.FinanceCodeRelatedBizFragment.class,null,true)); // 查看验证码-关联分店
		
		// finselectbank uses FinanceChooseBankCardFragment, which has no finance-package twin, so
		// its import is enough.
		pageList.add(new PageSpec("finselectbank",FinanceChooseBankCardFragment.class,null,true)); // 选择银行卡+或-或修改
		pageList.add(new PageSpec("finaddBankCard",com.baidu.tuan.business.newfinance.FinanceAddBankCardFragment.class,null,true)); // 财务首次添加银行卡
		pageList.add(new PageSpec("finchooseaccount",FinanceChooseAccountInfoFragment.class,null,true)); // 首次添加银行卡-选择账户信息
		pageList.add(new PageSpec("finverifyaccountinfo",FinanceAddBankCardVerifyInfoFragment.class,null,true)); // 首次添加银行卡-核对账户信息
		// Together with the entries just above, this completes the newfinance first-card sequence:
		// finaddBankCard, finchooseaccount, finverifyaccountinfo, finaddbankdone.
		pageList.add(new PageSpec("finaddbankdone",FinanceAddBankDoneFragment.class,null,true)); // 首次添加银行卡完成
		
		// finresult maps to the newfinance withdraw-done fragment, while withdrawdone above maps
		// to the finance-package one.
		pageList.add(new PageSpec("finresult",com.baidu.tuan.business.newfinance.FinanceWithdrawDoneFragment.class,null,true)); // 生成订单结果
		pageList.add(new PageSpec("finwithdraw",com.baidu.tuan.business.newfinance.FinanceWithdrawFragment.class,null,true)); // 提现
		pageList.add(new PageSpec("finmanagebank",com.baidu.tuan.business.newfinance.FinanceBankManagementFragment.class,null,true)); // 银行卡管理列表
		// finperioddate, finautoremit and protocolweb use newfinance classes with unique names, so
		// they use plain imports.
		pageList.add(new PageSpec("finperioddate",FinancePeriodDateFragment.class,null,true)); // 周期结算日
		pageList.add(new PageSpec("finautoremit",FinanceBankAutoRemitFragment.class,null,true)); // 自动打款
		pageList.add(new PageSpec("protocolweb",ProtocolWebViewFragment.class,null,true)); // webview for 协议

		// These three reuse simple names already imported from finance, so they carry the full
		// package. finchoosesubbranch has no finance twin and uses its import.
		pageList.add(new PageSpec("finbankinfo", com.baidu.tuan.business.newfinance.FinanceBankInfoFragment.class,null,true));
		pageList.add(new PageSpec("finchoosebank", com.baidu.tuan.business.newfinance.ChooseBankFragment.class,null,true));
		pageList.add(new PageSpec("finchooseregion", com.baidu.tuan.business.newfinance.ChooseRegionFragment.class,null,true));
		pageList.add(new PageSpec("finchoosesubbranch", ChooseSubbranchFragment.class,null,true));
		
		// The two branch keys map to fragments in the mine package.
		pageList.add(new PageSpec("branchmanagement", BranchManagementFragment.class,null,true)); //分店管理
		pageList.add(new PageSpec("branchaccountresetpwd", BranchAccountResetPwdFragment.class,null,true)); //分店子账户密码重置
		
		// The outpay keys all map to imported newfinance fragments, since none of their names
		// clash with finance classes.
		pageList.add(new PageSpec("newfinanceoutpay", FinanceOutpayFragment.class,null,true)); // 外卖全国统一收款改版-多平台收入看板
		pageList.add(new PageSpec("outpayincomedetail", FinanceOutpayIncomeDetailFragment.class,null,true)); // 外卖全国统一收款改版-平台收入汇总
		pageList.add(new PageSpec("outpayincomeitemdetail", FinanceOutpayIncomeItemDetailFragment.class,null,true)); // 外卖全国统一收款改版-订单收入明细
		pageList.add(new PageSpec("outpaypickupdetail", FinanceOutpayPickupDetailFragment.class,null,true)); // 外卖全国统一收款改版-到账提现明细
		pageList.add(new PageSpec("outpaybalancedetail", FinanceOutpayBalanceDetailFragment.class,null,true)); // 外卖全国统一收款改版-账户余额变化记录
		// finpaydetail pairs with paydetail above: both use the simple name
		// FinancePayDetailFragment, but from different packages.
		pageList.add(new PageSpec("finpaydetail", com.baidu.tuan.business.newfinance.FinancePayDetailFragment.class,null,true));

		// finbankauthorize maps to BankAuthorizeFragment, imported from newfinance.
		pageList.add(new PageSpec("finbankauthorize", BankAuthorizeFragment.class,null,true)); // 银行卡授权静态页
		
		// addresslist opens AddressListActivity from the merchant sv address package.
		pageList.add(new PageSpec("addresslist", null, AddressListActivity.class,true)); //地址管理触发action
		
		// The keys cityselect and cityselectcomp both open CityListActivity, so the target class
		// alone does not tell which key was used.
		pageList.add(new PageSpec("cityselect", null, CityListActivity.class,true)); //城市列表选择action
		pageList.add(new PageSpec("cityselectcomp", null, CityListActivity.class,true)); //城市列表选择action
		
		// nbcps opens NuomiMainActivity from the newbridge package.
		pageList.add(new PageSpec("nbcps", null, NuomiMainActivity.class,true)); //糯米-广告联盟商户侧外层容器
		// bizinsight is an activity entry; competitormap below is a fragment from the same
		// bizinsight package.
		pageList.add(new PageSpec("bizinsight", null, BizInsightTabActivity.class,true)); // 经营商圈TAB
		pageList.add(new PageSpec("competitormap", BizCompetitorMapFragment.class,null,true)); // 竞争商户地图
		
		// The video group has one activity entry followed by fragment entries.
		// smartWritingVideoRecord is the only one in the group with flag false.
		pageList.add(new PageSpec("smartWritingNewVideo", null, VideoEntryActivity.class,true)); // 新视频拍摄首页
		pageList.add(new PageSpec("smartWritingVideoSelect", VideoSelectFragment.class,null,true)); // 视频选择
		pageList.add(new PageSpec("smartWritingVideoRecord", VideoRecordFragment.class,null,false)); // 视频录制
		pageList.add(new PageSpec("smartWritingVideoEdit", VideoEditFragment.class,null,true)); // 视频编辑
		pageList.add(new PageSpec("smartWritingVideoPreview", VideoPreviewFragment.class,null,true)); // 视频编辑预览
		pageList.add(new PageSpec("smartWritingVideoPublish", VideoPublishFragment.class,null,true)); // 视频编辑发布
		pageList.add(new PageSpec("smartWritingVideoRelatedbiz", VideoRelatedBizFragment.class,null,true)); // 视频编辑关联门店
		// These keys use mixed-case camelCase, unlike most keys in the list, and are passed
		// exactly as written.
		pageList.add(new PageSpec("smartWritingVideoDetail", VideoDetailFragment.class, null,true)); // 智能视频创作-帖子详情
		// permission opens PermissionActivity with flag false.
		pageList.add(new PageSpec("permission", null, PermissionActivity.class,false)); // 权限相关
		
		// TipPageFragment is in this same package, so it needs no import.
		pageList.add(new PageSpec("tippage", TipPageFragment.class, null,true)); // 小二服务未实现bu—提示页
		pageList.add(new PageSpec("aiassistant", AIAssistantFragment.class, null,true)); // 经营助手-AI助手
		// test is an activity entry, while testB, qrcodetest and videotest are fragment entries;
		// all four have flag false.
		pageList.add(new PageSpec("test", null,TestTabActivity.class, false)); //测试入口

		pageList.add(new PageSpec("testB", TestPlayGroundsFragment.class, null, false));//测试入口
		pageList.add(new PageSpec("qrcodetest", QRCodeTestFragment.class, null, false));
		pageList.add(new PageSpec("videotest", TestVideoFragment.class, null, false));

		// toArray fills an array sized exactly to the list, so its length equals the number of add
		// calls above. BULoaderActivity is in this package and is passed as the first MappingSpec
		// argument, separately from the page entries.
		return new MappingSpec(BULoaderActivity.class, pageList.toArray(new PageSpec[pageList.size()]));
	}
}
