package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkPacket;

/**
 * A command that is sent as one packet.
 */
public interface IBLinkCommand {

    BLinkPacket getPacket();
}
