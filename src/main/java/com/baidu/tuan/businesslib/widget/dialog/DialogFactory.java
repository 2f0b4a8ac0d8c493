package com.baidu.tuan.businesslib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

public class DialogFactory {

	/**
     * create a BottomDialog in the position of the bottom of the window.
     * 
     * @param context
     *            context
     * @param title
     *            acitionSheet's title
     * @param items
     *            non-null acitionSheet items
     * @param listeners
     *            non-null click listeners
     */
    public static Dialog createActionSheet(Context context, String title, final String[] items,
            final View.OnClickListener[] listeners) {
        // Each item needs a listener at the same index. Null arrays or differing lengths throw.
        if (items == null || listeners == null || items.length != listeners.length) {
            throw new IllegalStateException("请检查ActionSheetDialog的入参");
        }

        final NuomiBottomBaseDialog actionDialog = new NuomiBottomBaseDialog(context);
        // An action sheet can be closed by touching outside it or by the back key.
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setCancelable(true);

        // inflate view
        View viewActionSheet = LayoutInflater.from(context).inflate(R.layout.nuomi_dialog_action_sheet,
                null);
        // The title bar and close icon appear only for a non-empty title.
        if (!CommonUtils.isEmpty(title)) {
            LinearLayout titleLayout = (LinearLayout) viewActionSheet.findViewById(android.support.v4.R.id.title);
            titleLayout.setVisibility(View.VISIBLE);
            TextView titleText = (TextView) viewActionSheet.findViewById(R.id.title_txt);
            titleText.setText(title);
            ImageView closeImage = (ImageView) viewActionSheet.findViewById(R.id.close);
            closeImage.setOnClickListener(new BottomDialogDismissListener(actionDialog));
        }

        LinearLayout container = (LinearLayout) viewActionSheet.findViewById(R.id.container);
        for (int i = 0; i < items.length; i++) {
            final String item = items[i];

            // inflate sub view
            View viewActionSheetItem = LayoutInflater.from(context).inflate(
                    R.layout.nuomi_dialog_item_action_sheet, null);
            TextView textActionSheetItem = (TextView) viewActionSheetItem.findViewById(R.id.name);
            textActionSheetItem.setText(item);
            // Each row runs its own listener and then dismisses the sheet.
            viewActionSheetItem.setOnClickListener(new ActionSheetItemClickListener(listeners, i, actionDialog));

            container.addView(viewActionSheetItem);
            // Dividers go only between rows, so 3 items get 2 dividers.
            if (i != items.length - 1) {
                View lineSheet = LayoutInflater.from(context).inflate(R.layout.layout_divider_marginleft, null);
                container.addView(lineSheet);
            }
        }
        actionDialog.setContentView(viewActionSheet);
        return actionDialog;
    }

    /**
     * Create NuomiBaseDialog with the given style.
     * 
     * @param context
     *            context of the dialog
     * @param style
     *            style of the dialog
     * @return new NuomiBaseDialog's instance
     */
    public static NuomiBaseDialog createBaseDialog(Context context, int style) {
    	// A base dialog cannot be cancelled by touching outside or by the back key.
    	NuomiBaseDialog dialog = new NuomiBaseDialog(context, style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
	
	/**
     * Create progressDialogH with default style.
     * 
     * @param context
     *            Context
     * @return new NuomiProgressDialogH in horizontal style
     */
	public static NuomiProgressDialogH createProgressDialogH(Context context) {
		// NuomiProgressDialogH.onCreate later turns cancelling off again, so setCancelable(true)
		// here lasts only until it is shown.
		NuomiProgressDialogH dialog = new NuomiProgressDialogH(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
	}

    /**
     * Create progressDialogV with default style.
     *
     * @param context
     *            Context
     * @return new NuomiProgressDialogV in vertical style
     */
	public static NuomiProgressDialogV createProgressDialogV(Context context) {
		// The back key cancels this dialog, but touching outside does not. The same holds for the
		// factories below.
		NuomiProgressDialogV dialog = new NuomiProgressDialogV(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
		return dialog;
	}

    /**
     * Create Alertdialog with default style.
     *
     * @param context
     *            Context
     * @return new NuomiAlertDialog
     */
	public static NuomiAlertDialog createAlertDialog(Context context) {
		NuomiAlertDialog dialog = new NuomiAlertDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
		return dialog;
	}

    /**
     * Create BottomDialog with default style.
     * 
     * @param context
     *            Context
     * @return new BottomDialog.
     */
	public static NuomiBottomBaseDialog createBottomDialog(Context context) {
		NuomiBottomBaseDialog dialog = new NuomiBottomBaseDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
		return dialog;
	}

    /**
     * Create SudokuDialog with default style.
     *
     * @param context
     *            Context
     * @return new SudokuDialog.
     */
	public static NuomiSudokuDialog createSudokuDialog(Context context) {
		NuomiSudokuDialog dialog = new NuomiSudokuDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
		return dialog;
	}
	
	/**
     * Create NuomiHomeAdPromoteDialog with default style.
     *
     * @param context
     *            Context
     * @return new NuomiHomeAdPromoteDialog.
     */
	public static NuomiHomeAdPromoteDialog createHomeAdPromoteDialog(Context context) {
		NuomiHomeAdPromoteDialog dialog = new NuomiHomeAdPromoteDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
		return dialog;
	}
}
