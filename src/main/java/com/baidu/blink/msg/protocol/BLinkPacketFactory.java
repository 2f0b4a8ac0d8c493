/*
 * Builds a BLinkPacket from a header that is already decoded and the buffer holding its body.
 * create attaches the header, then reads the body for any header other than
 * BLinkRegitserPacketHeader that has a positive messageSize. The body is exactly that many bytes
 * from the IoBuffer, inflated with ZlibUtil when the header says COMPRESSION_ACCEPT, and stored as
 * the packet's message. The factory is a lazily created, double-checked singleton with no state.
 */
package com.baidu.blink.msg.protocol;

import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;
import com.baidu.blink.utils.ZlibUtil;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * 类Factory.java的实现描述：协议工厂
 */
public class BLinkPacketFactory {
    private static final String TAG = "BLinkPacketFactory";
    /**
     * volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile BLinkPacketFactory instance;

    private BLinkPacketFactory() {

    }

    public static BLinkPacketFactory getInstance() {

        if (instance == null) {
            synchronized (BLinkPacketFactory.class) {
                if (instance == null) {
                    instance = new BLinkPacketFactory();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unused")
    private byte[] needDecompress(byte[] data, int realMessageLength) {
        byte[] uzipResult = null;
        uzipResult = Utils.decompressData(data, realMessageLength);
        if (uzipResult == null || uzipResult.length != realMessageLength) {
            BlkLogUtil.e(TAG, "uzipResult Error");
            uzipResult = null;
        }
        return uzipResult;
    }

    @SuppressWarnings("unused")
    private byte[] needDecrypt(byte[] data, int realMessageLength) {
        byte[] aesRusult = null;

        aesRusult = null;

        if (aesRusult == null) {
            BlkLogUtil.d(TAG, "AES coder faile");
            return null;
        }
        else if (aesRusult.length == realMessageLength)
            return aesRusult;
        else {
            byte[] tempRealMessage = new byte[aesRusult.length - realMessageLength];
            System.arraycopy(aesRusult, realMessageLength, tempRealMessage, 0, aesRusult.length - realMessageLength);
            boolean lossData = false;

            for (int i = 0; i < tempRealMessage.length; i++) {
                if (tempRealMessage[i] != 0) {
                    lossData = true;
                    break;
                }
            }

            if (lossData == false) {
                byte[] realMessage = new byte[realMessageLength];
                System.arraycopy(aesRusult, 0, realMessage, 0, realMessageLength);
                return realMessage;
            }
            else {
                BlkLogUtil.e(TAG, "aesRusult Error");
                return null;
            }
        }
    }

    /**
     * Precondition: ioBuffer must have at least messageSize bytes remaining, since get(byte[])
     * fills the whole array and advances the position; with fewer it throws, and on success the
     * buffer is left just past this body.
     */
    public BLinkPacket create(BLinkPacketHeader packetHead, IoBuffer ioBuffer, int messageSize) {
        BLinkPacket packet = new BLinkPacket();
        packet.packetHead = packetHead;

        // Register headers never get a body, and a size of zero or less leaves message null;
        // messageSize 0 returns a header-only packet and reads nothing from the buffer.
        if (!(packetHead instanceof BLinkRegitserPacketHeader) && messageSize > 0) {
            byte[] message = new byte[messageSize];
            ioBuffer.get(message);

            Message msg = new Message();
            // 数据已压缩，解压缩
            if (packetHead.getCompressStatus() == BLinkCompressStatus.COMPRESSION_ACCEPT) {
                // messageSize counts the compressed bytes read off the wire, while data holds the
                // inflated bytes, so their lengths can differ.
                message = ZlibUtil.decompress(message);
            }

            msg.data = message;

            packet.message = msg;
        }
        return packet;
    }

}
