/*
 * Runs on the executor thread: it builds the encrypted device string and stores it with the
 * manifest user in the shared results map. It then posts a CallbackRunner so the listener runs on
 * mainHandler's thread.
 */
package com.baidu.lbs.waimai.antispam;

final class FetchTask implements Runnable {
    final String cuid;
    final AntiSpamManager.CompleteListener listener;

    FetchTask(String cuid, AntiSpamManager.CompleteListener listener) {
        this.cuid = cuid;
        this.listener = listener;
    }

    @Override
    public void run() {
        String result = DeviceInfoCollector.getDeviceId(AntiSpamManager.appContext, cuid);
        AntiSpamManager.results.put(AntiSpamManager.infoKey, result);
        AntiSpamManager.results.put(AntiSpamManager.fromKey, AntiSpamManager.user);
        AntiSpamManager.mainHandler.post(new CallbackRunner(this));
    }
}
