package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The next button is enabled only while the name and the ID number are both valid.
 */
class InputTextWatcher implements TextWatcher {
    final FaceStep3Activity activity;

    InputTextWatcher(FaceStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.startButton.setEnabled(this.activity.isInputValid());
    }
}
