package com.baidu.newbridge.utils;

/**
 * Message kinds this client handles, as bits of the ability it reports to the server.
 */
public interface ClientAbility {

    int TEXT = 1;
    int IMAGE = 1 << 1;
    int VOICE = 1 << 2;
    int FILE = 1 << 3;
    int EMOTION = 1 << 4;
    int READ_ACK = 1 << 5;
}
