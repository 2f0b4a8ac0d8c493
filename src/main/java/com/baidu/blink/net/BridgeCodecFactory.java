/*
 * Supplies the MINA filter chain with this factory's single encoder and single decoder, returning
 * the same instances for every session. The encoder writes each outgoing BLinkPacket's bytes as
 * one buffer; decoding of incoming bytes is left to BridgeDecoder.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.protocol.BLinkPacket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Codec of the tunnel: packets are written as their header followed by their body, and read back by
 * BridgeDecoder.
 */
public class BridgeCodecFactory implements ProtocolCodecFactory {

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
            // Every message written to a session using this codec must be a BLinkPacket; any other
            // type fails the cast.
            byte[] bytes = ((BLinkPacket) message).getBytes();
            out.write(IoBuffer.wrap(bytes));
        }
    };

    /**
     * Created once with the factory and returned for every session.
     */
    private final ProtocolDecoder decoder = new BridgeDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
