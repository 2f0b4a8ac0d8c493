package com.baidu.tuan.core.accountservice;

/**
 * Told when the signed-in account changed (signed in, out, or its data).
 */
public interface AccountListener {
    void onAccountChanged(AccountService service);
}
