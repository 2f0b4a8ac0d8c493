/*
 * Registers the UI bridge method names; each addAction call pairs a name with the action class
 * that handles it. A caller's method string must match a key here exactly; for example
 * "actionSheetShow" maps to ShowActionSheetDialogAction.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.provider.ActionProvider;

public class UIProvider extends ActionProvider {
    /**
     * All registrations run in the constructor, so every new provider instance carries the full
     * table.
     */
    public UIProvider() {
        // native bridge
        addAction("showToast", ShowToastAction.class);
        addAction("hideToast", HideToastAction.class);
        addAction("showDialog", ShowDialogAction.class);
        addAction("showLoading", ShowLoadingAction.class);
        addAction("dismissLoading",DismissLoadingAction.class);
        addAction("setTitleText",SetTitleAction.class);
        addAction("addActionButton",AddButtonAction.class);
        addAction("setTitleForClick",SetTitleClickAction.class);
        addAction("removeBtnAll", RemoveBtnAllAction.class);
        addAction("removeBtnByTag", RemoveBtnByTagAction.class);
        addAction("addTagList", AddTagListAction.class);
        addAction("showLoadingPage", ShowLoadingPageAction.class);
        addAction("hideLoadingPage", HideLoadingPageAction.class);
        addAction("showErrorPage", ShowErrorPageAction.class);
        addAction("hideErrorPage", HideErrorPageAction.class);
        addAction("pageLoaded", PageLoadedAction.class);
        addAction("toggleBtnBack", ToggleBtnBackAction.class);
        addAction("copyText", CopyTextAction.class);
        addAction("addShopCartButton", AddShopCartButtonAction.class);
        addAction("actionSheetShow", ShowActionSheetDialogAction.class);
        // Several keys differ from their class names. "nativeInterfere" maps to
        // NativeInterfaceAction, "closePullAction" to ClosePullDownRefreshAction, and
        // "keyboardHide" to HideKeyboardAction.
        addAction("nativeInterfere", NativeInterfaceAction.class);
        addAction("closePullAction", ClosePullDownRefreshAction.class);
        addAction("addBubbleIcon", AddBubbleIconAction.class);
        addAction("addSearchBar", AddSearchBarAction.class);
        addAction("addSearchForm", AddSearchFormAction.class);
        addAction("keyboardHide", HideKeyboardAction.class);
        addAction("getBarHeight", GetBarHeightAction.class);
        addAction("showTips", ShowTipsAction.class);
        addAction("keyboardShow", ShowKeyboardAction.class);
    }
}
