/*
 * Decodes the reply to an offline-count query into two lists: unread counts per sender account
 * with role, and unread counts per session id. A non-zero result code marks the response failed
 * with error type 10 and that code, leaving both lists empty. The raw ack is kept for
 * createProtolBody.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.offline_protocol.Offline;

import java.util.ArrayList;
import java.util.List;

public class OfflineCountResponse extends BLinkBaseResponse {
    
    private static final String TAG = "OfflineCountResponse";
    
    private List<BlKOfflineCount> offlineCounts;
    private List<BlKOfflineSidCount> offlineSidCounts;
    /**
     * -1 means no type was read. It keeps that value when the result code is non-zero or parsing
     * throws.
     */
    private int type = -1;
    protected Offline.get_offline_count_ack ack;
    @Override
    protected String createProtolBody() {
        return ack != null ? ack.toString() : "";
    }

    public List<BlKOfflineCount> getOfflineCounts() {
        return offlineCounts;
    }
    
    public List<BlKOfflineSidCount> getOfflineSidCounts(){
        return offlineSidCounts;
    }
    
    public int getType() {
        return type;
    }

    @Override
    protected void parseData(byte[] body) {
        
          try {
              BlkLogUtil.i(TAG, "OfflineCountResponse:" + body);
              // Both lists are created before parsing. Once parseData has run, their getters
              // return a list, empty on failure, never null.
              offlineCounts = new ArrayList<BlKOfflineCount>();
              offlineSidCounts = new ArrayList<BlKOfflineSidCount> ();
               ack = Offline.get_offline_count_ack.parseFrom(body);
               // Any non-zero result is treated as a server-side failure, and the ack's items are
               // then ignored.
               if ( ack.result != 0 ) {
                   setErrorType(10);
                   setErrorCode(ack.result);
                   setSuccess(false);
               } else {
                   type = ack.getType();
                   Offline.get_offline_count_ack.CountBody[] item = ack.item;
                   // Either array may be null or empty, and each is skipped on its own. For
                   // example, a reply with only session counts gives an empty per-sender list.
                   if(item != null && item.length > 0 ) {
                        for(Offline.get_offline_count_ack.CountBody cb : item) {
                            BlKOfflineCount offlineCount = new BlKOfflineCount();
                            offlineCount.setCount(cb.count);
                            BlkAccount account = new BlkAccount();
                            account.setUserName(new String(cb.sender.id));
                            account.setAuthType(cb.sender.authtype);
                            offlineCount.setAccount(account);
                            offlineCount.setRole(cb.getRole());
                            offlineCounts.add(offlineCount);
                        }
                   }
                   
                   Offline.get_offline_count_ack.SidCountBody[] sidItem = ack.sidItem;
                   if(sidItem != null && sidItem.length > 0 ) {
                       for(Offline.get_offline_count_ack.SidCountBody sidCount : sidItem) {
                           BlKOfflineSidCount offlineSidCount = new BlKOfflineSidCount();
                           int count = sidCount.count;
                           String sessionId = new String(sidCount.sid);
                           offlineSidCount.setCount(count);
                           offlineSidCount.setSessionId(sessionId);
                           offlineSidCounts.add(offlineSidCount);
                       }
                   }
               }
        
        }catch(Exception e){
            // Parse errors print a stack trace only. The success flag and error code are left
            // untouched.
            e.printStackTrace();
        }
           
    }
}
