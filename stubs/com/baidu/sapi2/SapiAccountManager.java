// Stand-in for the passport (Baidu account) SDK: the session holder. No passport server can be reached, so no one is ever
// signed in through it: getSession() is null, and every server call fails.
package com.baidu.sapi2;

public class SapiAccountManager {
    private static final SapiAccountManager INSTANCE = new SapiAccountManager();

    private SapiConfiguration configuration;
    private SapiAccount session;
    private final PassportService accountService = new PassportService(this);

    public static SapiAccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
    }

    public synchronized SapiConfiguration getConfiguration() {
        return configuration;
    }

    public synchronized SapiAccount getSession() {
        return session;
    }

    public synchronized boolean isLogin() {
        return session != null && session.bduss != null && session.bduss.length() > 0;
    }

    public synchronized void logout() {
        session = null;
    }

    public PassportService getAccountService() {
        return accountService;
    }
}
