/*
 * Runs on the UI thread once a key arrives. It stores the key in the CollectInfoInstance
 * singleton, then passes it with the activity's cardInfo fields to presenter.submitData.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity;

import cn.talreno.tsignlivenesssdkbase.jun_yu.bean.CollectInfoInstance;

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

        // The argument order is key, name, id, birthday, address, national, sex, then the fixed
        // "HH"; cardInfo must be set by then.
        this.owner.activity.presenter.submitData(this.ossKey, this.owner.activity.cardInfo.getName(), this.owner.activity.cardInfo.getId(),
                this.owner.activity.cardInfo.getBirthday(), this.owner.activity.cardInfo.getAddress(), this.owner.activity.cardInfo.getNational(), this.owner.activity.cardInfo.getSex(), "HH");
    }
}
