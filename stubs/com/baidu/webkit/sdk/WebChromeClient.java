// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public interface CustomViewCallback {
        void onCustomViewHidden();
    }

    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams params;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public static Uri[] parseResult(int resultCode, Intent data) {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        }

        public int getMode() {
            return params.getMode();
        }

        public String[] getAcceptTypes() {
            return params.getAcceptTypes();
        }

        public boolean isCaptureEnabled() {
            return params.isCaptureEnabled();
        }

        public CharSequence getTitle() {
            return params.getTitle();
        }

        public String getFilenameHint() {
            return params.getFilenameHint();
        }

        public Intent createIntent() {
            return params.createIntent();
        }
    }
}
