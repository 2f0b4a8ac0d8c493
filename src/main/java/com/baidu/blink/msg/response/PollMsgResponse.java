/*
 * Splits a poll reply body into the packets it batches. Each chunk is a zlib header, giving type,
 * size, msg id, user id and sequence id, followed by that many message bytes. parseData turns each
 * chunk into a BLinkPacket whose header is a clone of the source packet's header with those fields
 * replaced, and it records each sequence id. Both result lists are cleared first, so each parse
 * replaces the previous result.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkZlibHeader;
import com.baidu.blink.msg.protocol.Message;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PollMsgResponse extends BLinkBaseResponse {
    
    private static final String TAG = PollMsgResponse.class.getSimpleName();
    
    private List<Integer> seqIds = new ArrayList<Integer>();
    
    private List<BLinkPacket> extraPackets =  new ArrayList<BLinkPacket>();

    @Override
    protected String createProtolBody() {
        return "";
    }
    
    
    public List<BLinkPacket> getExtraPackets(){
        return extraPackets;
    }
    
    
    public List<Integer> getSeqIds(){
        return seqIds;
    }

    @Override
    protected void parseData(byte[] body) {
        BlkLogUtil.i(TAG, "parser ex heart data");
        seqIds.clear();
        extraPackets.clear();
        // With no body the lists stay empty. isSuccess is overridden below to return true, so only
        // a null body stops parsing here.
        if(!isSuccess() || body == null){
            return;
        }
        
        int offset = 0;
        int startOffset = 0;
        
        // Each packet is a zlib header followed by a message of messageSize bytes
        while (BLinkZlibHeader.ZLIBHEAD_LENGTH + startOffset <= body.length) {
            BLinkZlibHeader zlHeader = null;      
            byte[] bytes = new byte[BLinkZlibHeader.ZLIBHEAD_LENGTH]; 
            System.arraycopy(body, startOffset, bytes, 0, BLinkZlibHeader.ZLIBHEAD_LENGTH);
            try {
                if(bytes.length != BLinkZlibHeader.ZLIBHEAD_LENGTH){
                    startOffset += BLinkZlibHeader.ZLIBHEAD_LENGTH;
                    continue;
                }
                zlHeader = new BLinkZlibHeader(bytes);
                int messageSize = Utils.byteArray2Int(zlHeader.messageSize);
                // A negative size, or one larger than the bytes left after the header, ends the
                // scan and keeps the packets already read.
                if (messageSize < 0
                        || messageSize > body.length - startOffset - BLinkZlibHeader.ZLIBHEAD_LENGTH) {
                    break;
                }
                offset = startOffset + messageSize;
                if (offset + BLinkZlibHeader.ZLIBHEAD_LENGTH <= body.length)
                {
                    byte[] messageBytes = new byte[messageSize]; 
                    System.arraycopy(body, startOffset + BLinkZlibHeader.ZLIBHEAD_LENGTH, messageBytes, 0, messageBytes.length);
                    
                    // sourcePacket is inherited. Cloning its header keeps the other header fields,
                    // and only the chunk's own values are set on the copy.
                    BLinkPacketHeader blHeader = (BLinkPacketHeader) sourcePacket.packetHead.clone();
                    blHeader.setMessageType(zlHeader.messageType);
                    blHeader.setMessageSize(messageBytes.length);
                    blHeader.setMsgId(zlHeader.msgId);
                    blHeader.setUserId(Utils.byteArray2Long(zlHeader.userId));
                    blHeader.setSeqId(Utils.byteArray2Int(zlHeader.seqId));
                    seqIds.add(Utils.byteArray2Int(zlHeader.seqId));
                    Message message = new Message();
                    message.data = messageBytes;
                    
                    BLinkPacket exPacket = new BLinkPacket();
                    exPacket.packetHead = blHeader;
                    exPacket.message = message;
                    extraPackets.add(exPacket);
                }
                
            } catch (CloneNotSupportedException e) {
                // On a clone failure the chunk is skipped, but startOffset still advances because
                // offset was already set.
                BlkLogUtil.i(TAG, "");
            }
            // The next header starts right after this message. With header length H and two
            // messages of 10 and 20 bytes (body 30 + 2H), the first pass reads at 0 and moves to
            // 10 + H. The second pass moves to 30 + 2H, and the loop ends because no header fits
            // there.
            startOffset  = offset + BLinkZlibHeader.ZLIBHEAD_LENGTH; 
        }
    }
    
    public void setExtraPackets(List<BLinkPacket> extraPackets){
        this.extraPackets = extraPackets;
    }
    
    public void setSeqIds(List<Integer> seqIds){
        this.seqIds = seqIds;
    }


    /**
     * Always true, whatever setSuccess recorded, so the isSuccess check in parseData always passes
     * for this class.
     */
    @Override
    public boolean isSuccess() {
        return true;
    }
}
