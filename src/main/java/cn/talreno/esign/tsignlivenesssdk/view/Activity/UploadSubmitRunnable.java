package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

/**
 * Stores the uploaded key, then submits it with the card fields. activity.cardInfo must already be
 * set when the upload completes.
 */
class UploadSubmitRunnable implements Runnable {
    final OssUploadCallback owner;
    final String ossKey;

    UploadSubmitRunnable(OssUploadCallback ossUploadCallback, String ossKey) {
        this.owner = ossUploadCallback;
        this.ossKey = ossKey;
    }

    @Override
    public void run() {
        CollectInfoInstance.getInstance().setIdCardOssKey(this.ossKey);

        this.owner.activity.submitter.submit(this.ossKey, this.owner.activity.cardInfo.getName(), this.owner.activity.cardInfo.getIdNumber(),
                this.owner.activity.cardInfo.getAddress(), this.owner.activity.cardInfo.getBirthday(), this.owner.activity.cardInfo.getGender(), this.owner.activity.cardInfo.getNationality(), "HH");
    }
}
