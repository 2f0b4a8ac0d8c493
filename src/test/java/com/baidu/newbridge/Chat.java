package com.baidu.newbridge;

import com.baidu.tuan.business.home.Home;
import com.nuomi.merchant.Device;

/** Opens the chat's conversation list (bnm://nbcps) for nuomi_master, signed in from bnm://login. */
public final class Chat {
    private Chat() {
    }

    /** The conversation list once the chat server's visitors show. */
    public static Device list() {
        return Home.open("nuomi_master", "Shop@2024").open("bnm://nbcps").await("北京访客");
    }

    /** The chat with 北京访客 (visitor 7200001), opened from the list. */
    public static Device withBeijingVisitor() {
        return list().tap("北京访客").await("chatting_content_et");
    }
}
