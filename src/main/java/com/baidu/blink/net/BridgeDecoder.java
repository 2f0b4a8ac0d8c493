/*
 * Splits the accumulated MINA byte stream into packets, each a 40-byte header followed by a body
 * of the header's messageSize bytes. A header is read only when no packet is pending. Its first 4
 * bytes are matched against two magic values to pick the header type, and the parsed header is
 * kept in static fields while the body is awaited across calls. Once the body is present, the
 * header and buffer go to BLinkPacketFactory and the result is written to the decoder output.
 * Returning false leaves the unread bytes for MINA to keep, and it calls again when more data
 * arrives.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.protocol.BLinkCompressStatus;
import com.baidu.blink.msg.protocol.BLinkPacketFactory;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.StringUtil;
import com.baidu.blink.utils.Utils;

import java.nio.BufferUnderflowException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class BridgeDecoder extends CumulativeProtocolDecoder {
	
	private final static String TAG = "BridgeDecoder";
	
	/**
	 * Header parsed on an earlier call whose body had not fully arrived. It is static, so one
	 * value is shared by every decoder instance and session, and clean() resets it.
	 */
	private static BLinkPacketHeader head;
	
	/**
	 * True when the next call must start by reading a header; false while head waits for its body.
	 */
	private static boolean isEnd = true;
	
	public static void clean() {
		isEnd = true;
		head = null;
	}
	
    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
    	try {
    		
    		boolean b = false;
    		if (in.remaining() > 1) {
    			if (isEnd) {
        			// The header is incomplete and nothing has been consumed yet, so returning
        			// false lets MINA keep these bytes and call again with more.
        			if (in.remaining() < 40) {
        				return b;
        			}
    	    		head = null;
    	    		byte[] buff = new byte[4];
    	    		// These 4 bytes are consumed even when no magic matches. In that case head
    	    		// stays null and the call returns true, so decoding resumes 4 bytes further
    	    		// on.
    	    		in.get(buff);
        	    	try {
        	    		if (buff[0] == BLinkPacketHeader.getMagic()[0] 
        	    				&& buff[1] == BLinkPacketHeader.getMagic()[1]
        	    				&& buff[2] == BLinkPacketHeader.getMagic()[2]
        	    				&& buff[3] == BLinkPacketHeader.getMagic()[3]) {
    	                    byte[] dst = new byte[40-4];
    	                    in.get(dst);
    	                    // Rebuilds the full 40 bytes, magic included, so createFromBytes
    	                    // receives the whole header.
    	                    byte[] dst1 = new byte[40];
    	                    System.arraycopy(buff, 0, dst1, 0, 4);
    	                    System.arraycopy(dst, 0, dst1, 4, 36);
                    		head = BLinkPacketHeader.createFromBytes(dst1);
                    		
        	    		} else if (buff[0] == BLinkRegitserPacketHeader.getMagic()[0] 
    	    				&& buff[1] == BLinkRegitserPacketHeader.getMagic()[1]
    	    				&& buff[2] == BLinkRegitserPacketHeader.getMagic()[2]
    	    				&& buff[3] == BLinkRegitserPacketHeader.getMagic()[3]) {
	                    byte[] dst = new byte[40-4];
	                    in.get(dst);
	                    byte[] dst1 = new byte[40];
	                    System.arraycopy(buff, 0, dst1, 0, 4);
	                    System.arraycopy(dst, 0, dst1, 4, 36);
	                    head =  BLinkRegitserPacketHeader.createFromBytes(dst1);
	                    BlkLogUtil.i(TAG, " byte:"+StringUtil.byteToString(dst1));
        	    		} else {
        	    			BlkLogUtil.i(TAG, " no match magic");
        	    		}
        		   	} catch (BLinkPacketHeader.BLinkHeaderReadException e1) {
        		   		BlkLogUtil.e(TAG,e1.toString());
        		   	}
    			}
    	    	if (head != null) {
		   			int messageSize = head.messageSize;
		   			// A compressed body starts with a 4-byte size field, so a compressed
		   			// messageSize below 4 cannot hold it. The bad header is dropped, and its 40
		   			// bytes stay consumed.
		   			if (messageSize < 0
		   					|| (head.getCompressStatus() == BLinkCompressStatus.COMPRESSION_ACCEPT && messageSize < 4)) {
		   				BlkLogUtil.e(TAG, "invalid message size:" + messageSize);
		   				head = null;
		   				isEnd = true;
		   				return isEnd;
		   			}
		   			// The body is incomplete but the header bytes are already consumed. Keeping
		   			// head and setting isEnd to false carries the header to the next call, which
		   			// skips header parsing and comes straight here.
		   			if (messageSize > in.remaining()) {
		   				isEnd = false;
		   				return isEnd;
		   			}
	   	    		if(head.getCompressStatus() == BLinkCompressStatus.COMPRESSION_ACCEPT){
	   	    			// 需要解压的报文
	   	    			byte[] buff = new byte[4];
	   	    			in.get(buff);
	   	    			// Example: a compressed header with messageSize 104. The 4-byte value read
	   	    			// here replaces the header's messageSize, and the remaining 100 bytes are
	   	    			// the body handed on.
	   	    			int i = Utils.byteArray2Int(buff);
	   	    			head.setMessageSize(i);
	   	    			// 减掉4字节 压缩后的大小字段
	   	    			messageSize = messageSize - 4; 
	   	    		}else{
	   	    			BlkLogUtil.i(TAG, " on receive seq Id:"+head.getSeqId());
	   	    		}
	   	    		BlkLogUtil.i(TAG,"receive message cmdType:"+head.getCmdType()+" msgType:"+head.getMsgType());
	   	    		out.write(BLinkPacketFactory.getInstance().create(head, in.capacity(messageSize), messageSize));
	           		// Packet finished; the next call reads a new header.
	           		isEnd = true;
		   		} else {
		   			BlkLogUtil.i(TAG, "head is null ");
		   		}
    		}else {
    			BlkLogUtil.i(TAG, " on receive no end");
 				return false;
       		}
    	} catch (BufferUnderflowException e) {
    		e.printStackTrace();
		}
		return isEnd;
    }

}
