/*
 * Extends the base user with a visitor's session id, site id and status change time, and adds two
 * static helpers that read the JSON text returned by getInfo(). getBelongCsrId parses that text
 * and gathers account ids from a peers array and from from and to objects, skipping any id equal
 * to the account's user name. isBelongToCurrentCsr first checks the info text and a user name with
 * JudgementUtil.isEmpty, then asks whether the name is in the gathered list.
 */
package com.baidu.blink.entity;

import com.baidu.blink.utils.JudgementUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 访客的status
public class BlkVisitorStatus extends BlkBaseUser {

    // 会话id
    protected String sessionId;

    // 所在的站点id
    protected int siteId;

    // 状态变更时间
    protected long changeTime;

    public long getChangeTime() {
        return changeTime;
    }
    
    public String getSessionId() {
        return sessionId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkVisitorStatus{");
        sb.append(super.toString()).append("\n");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", siteId=").append(siteId);
        sb.append(", changeTime=").append(changeTime);
        sb.append('}');
        return sb.toString();
    }
    
    /**
     * 找到会话中除当前账号外的其他账号（peers、from、to）
     */
    public static List<String> getBelongCsrId(BlkVisitorStatus visitor){
        // The list is returned even when a JSONException is caught. A failure to parse the whole
        // info text therefore yields an empty list rather than a thrown exception.
        List<String> csrIds = new ArrayList<String>();
        try {
            // Any gathered id that equals this user name is left out below.
            String csrId = visitor.getAccount().getUserName();
            JSONObject jsonObject = new JSONObject(visitor.getInfo());
            
            if(jsonObject.has("peers")){
                // A bad peers entry ends the peers loop but keeps the ids already added, and from
                // and to are still read afterwards.
                try{
                    JSONArray peers = jsonObject.getJSONArray("peers");
                    // Each peer contributes uid if present, else id, else the empty string. For
                    // example, peers [{uid:"a"},{id:"b"},{}] with own name "a" yields ["b", ""].
                    for(int i = 0,num = peers.length(); i < num; i++){
                        JSONObject peer = peers.getJSONObject(i);
                        String peerUid = "";
                        if(peer.has("uid")){
                            peerUid = peer.getString("uid");
                        } else if(peer.has("id")){
                            peerUid = peer.getString("id");
                        }
                        if(!csrId.equals(peerUid)){
                            csrIds.add(peerUid);
                        }
                    }
                } catch(JSONException e){
                    
                }
            }
            
            // from and to are read the same way but only through id, and a missing id contributes
            // the empty string. Ids are not deduplicated, so an id found in both peers and from
            // appears twice.
            if(jsonObject.has("from")){
                try{
                    JSONObject from = jsonObject.getJSONObject("from");
                    String fromUid = "";
                    if(from.has("id")){
                        fromUid = from.getString("id");
                    }
                    if(!csrId.equals(fromUid)){
                        csrIds.add(fromUid);
                    }
                } catch(JSONException e){
                    
                }
            }
            
            if(jsonObject.has("to")) {
                try{
                    JSONObject to = jsonObject.getJSONObject("to");
                    String toUid = "";
                    if(to.has("id")){
                        toUid = to.getString("id");
                    }
                    if(!csrId.equals(toUid)){
                        csrIds.add(toUid);
                    }
                } catch(JSONException e){
                    
                }
            }
        
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return csrIds;
    }
    
    /**
     * 判断该会话是否属于指定的客服
     */
    public static boolean isBelongToCurrentCsr(BlkVisitorStatus visitor, String userName) {
        // If either isEmpty check holds, it returns false without parsing. Otherwise the name must
        // equal one gathered id exactly, because List.contains compares with String.equals and is
        // case-sensitive.
        return !JudgementUtil.isEmpty(visitor.getInfo()) && 
                !JudgementUtil.isEmpty(userName) && getBelongCsrId(visitor).contains(userName);
    }
}
