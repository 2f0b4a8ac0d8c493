/*
 * Next-button handler for step three that checks the inputs before opening the confirm dialog. The
 * checks run in a fixed order: double click, the activity's validity window, empty name, name
 * format, empty ID number, then the ID card validator. The first failing check shows its message
 * and stops the rest. Only when all of them pass are the inputs written to the VerifyRecord from
 * the intent's resultData extra and showConfirmDialog called.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.view.View;

import cn.talreno.esign.tsignlivenesssdk.bean.VerifyRecord;
import cn.talreno.esign.tsignlivenesssdk.util.NameValidator;
import cn.talreno.esign.tsignlivenesssdk.util.IdCardValidator;
import cn.talreno.esign.tsignlivenesssdk.view.Activity.BaseActivity;
import cn.talreno.network.util.common.StringUtils;

class FaceStep3NextClickListener implements View.OnClickListener {
    final FaceStep3Activity activity;

    FaceStep3NextClickListener(FaceStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String idCardNumber;
        // A click that BaseActivity reports as a double click does nothing.
        if (!BaseActivity.isDoubleClick()) {
            if (this.activity.isWithinValidity()) {
                VerifyRecord verifyRecord;
                // An empty name is reported before the format check, so NameValidator is never
                // handed an empty string.
                if (StringUtils.isEmpty(this.activity.nameInput.getText().toString())) {
                    this.activity.showMessage("姓名不能为空");
                } else if (NameValidator.isValid(this.activity.nameInput.getText().toString())) {
                    idCardNumber = this.activity.idNoInput.getText().toString();
                    if (StringUtils.isEmpty(idCardNumber)) {
                        this.activity.showMessage("身份证号不能为空");
                        return;
                    }
                    IdCardValidator validator = new IdCardValidator();
                    // returns an error message, empty when the number is valid
                    String result = validator.validate(this.activity.idNoInput.getText().toString());
                    // An empty result means the number passed. Any other text is shown to the user
                    // as it is, and focus returns to the ID field.
                    if (StringUtils.isEmpty(result)) {
                        // The resultData extra must be present, since a null record would make the
                        // setter calls below throw NullPointerException.
                        verifyRecord = (VerifyRecord) this.activity.getIntent().getSerializableExtra("resultData");
                        // Each setter takes the input named on its own line; keep these pairings
                        // as they are when editing, because SubmitClickListener reads them back
                        // through the matching getters.
                        verifyRecord.setEvidenceId(this.activity.nameInput.getText().toString());
                        verifyRecord.setName(this.activity.idNoInput.getText().toString());
                        // The dialog opens only after the record has been updated, so the confirm
                        // handler sees the entered values.
                        this.activity.showConfirmDialog();
                        return;
                    }
                    this.activity.showMessage(result);
                    this.activity.idNoInput.requestFocus();
                } else {
                    this.activity.showMessage("姓名必须全是中文");
                }
            } else {
                this.activity.showMessage("不在有效期范围内");
            }
        }
    }
}
