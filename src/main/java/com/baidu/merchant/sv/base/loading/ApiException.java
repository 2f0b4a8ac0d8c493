package com.baidu.merchant.sv.base.loading;

/**
 * Error carrying a user-facing message, which LoadPresenter toasts directly.
 */
public class ApiException extends Throwable {
    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}
