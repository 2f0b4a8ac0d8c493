/*
 * Produces a connection's registration packet, which carries the connection name and a one-byte
 * reconnect flag in a dedicated register header instead of a command body. getPacket builds the
 * packet once and caches it, so setReconnect takes effect only if it is called before the first
 * getPacket. Registration is never retried.
 */
package com.baidu.blink.msg.command;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;

public class RegisterCommand extends BaseCommand {

	private BLinkPacket packet;

	private byte[] mConnName = null;
	private boolean isReconnect = false;

	public RegisterCommand(byte[] connName) {
		this.mConnName = connName;
	}

	@Override
	public byte[] createCommandBody() {
		// No body is needed, because everything travels in the register header.
		return null;
	}

	@Override
	public BLinkPacket getPacket() {
		if (this.packet == null) {
			BLinkPacket regPacket = new BLinkPacket();

			BLinkRegitserPacketHeader regPacketHeader = new BLinkRegitserPacketHeader();
			regPacketHeader.setConnName(mConnName);
			
			if(isReconnect) {
				regPacketHeader.setIsReconnect(new byte[]{ 1 });
			} else {
				regPacketHeader.setIsReconnect(new byte[]{ 0 });
			}

			regPacket.packetHead = regPacketHeader;
			
			this.packet = regPacket;
		}
		return this.packet;
	}
	
	public boolean isReconnect() {
		return isReconnect;
	}

	public void setReconnect(boolean isReconnect) {
		this.isReconnect = isReconnect;
	}
	
	@Override
	public boolean isRetry() {
		return false;
	}
}
