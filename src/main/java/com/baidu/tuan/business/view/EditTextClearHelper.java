/*
 * Shows a clear button beside an EditText only while that field is focused and holds text, and
 * empties the field plus any extra targets when the button is clicked. The constructor wires three
 * listeners that share this object's package fields: ClearButtonClickListener on the button, an
 * inner TextWatcher on the field, and ClearButtonFocusListener in place of the field's focus
 * listener. The old focus listener is kept so it can be chained.
 */
package com.baidu.tuan.business.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/** 
 * 输入框有内容且获得焦点时显示清除按钮
 */
public class EditTextClearHelper {


	public EditTextClearHelper(EditText editText,View button){
		this.editText = editText;
		this.clearButton = button;
		// Both views are required; the checks run before setup, so no listener is attached to a
		// half-built helper.
		if(this.editText==null){
			throw new IllegalArgumentException("EditText not allow null");
		}
		if(this.clearButton==null){
			throw new IllegalArgumentException("Button not allow null");
		}
		setup();
	}
	
	private void setup(){
		clearButton.setOnClickListener(new ClearButtonClickListener(this));
		textWatcher = new ClearTextWatcher();
		editText.addTextChangedListener(textWatcher);
		// Captured before it is replaced on the next line; otherwise the original would be lost
		// and could not be chained.
		originalFocusListener = editText.getOnFocusChangeListener();
		editText.setOnFocusChangeListener(new ClearButtonFocusListener(this));
		if(TextUtils.isEmpty(editText.getText().toString())||!editText.hasFocus()){
			clearButton.setVisibility(View.GONE);
		}else{
			clearButton.setVisibility(View.VISIBLE);
		}
	}
	
	public EditText getEditText(){
		return editText;
	}
	
	
	/**
	 * Extra fields are emptied along with the main one; null is ignored and duplicates are kept.
	 */
	public void addClearTarget(EditText editText){
		if(editText!=null){
			clearTargets.add(editText);
		}
	}
	
	public void setText(CharSequence text){
		editText.setText(text);
	}
	
	public String getText(){
		return editText.getText().toString();
	}
	
	/**
	 * When false, clicks on the clear button do nothing.
	 */
	boolean clearEnabled = true;
	final View clearButton;
	final EditText editText;
    private ClearTextWatcher textWatcher;
    final List<EditText> clearTargets = new ArrayList<EditText>();
	android.view.View.OnFocusChangeListener originalFocusListener;
	

	private class ClearTextWatcher implements TextWatcher{
		
		@Override
		public void afterTextChanged(Editable s) {
			// Same rule as the focus listener: the button appears only for non-empty text in a
			// focused field.
			if(TextUtils.isEmpty(s.toString())|| !editText.hasFocus()){
				clearButton.setVisibility(View.GONE);
			}else{
				clearButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
	}
}
