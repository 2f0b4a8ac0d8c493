/*
 * Describes a chat shared by several service staff: its kind, its conversation id, its leader,
 * whether the current user leads it, and a member map keyed by id. One constructor derives all of
 * this from a visitor's peer list. The other starts a chat between the current user and one named
 * person. Both fill member entries from CustomerServiceLogic and create a CsrEntity with a display
 * name when none is found. Both turn a session id into the conversation id through MultiChatLogic.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.logic.CustomerServiceLogic;
import com.baidu.newbridge.logic.MultiChatLogic;

import java.util.HashMap;
import java.util.Map;

public class MultiChatEntity {

    public static final int TYPE_MULTICHAT = 0;
    public static final int TYPE_VISITEDCHAT = 1;

    /**
     * Stays TYPE_MULTICHAT unless the visitor constructor finds the current user among the peers
     * with right 1.
     */
    public int type = TYPE_MULTICHAT;
    public boolean leaderByMe = false;//群主是不是自己，如果为false，则代表发起者不是自己
    public String conversationId;
    public String leaderid = "";

    /**
     * 存储成员的信息
     */
    public Map<String, CsrEntity> memberList = new HashMap<String, CsrEntity>();

    /**
     * Needs a non-empty peer array, since peers[0] is read unconditionally and becomes the leader.
     * Peers with right 0 join only when stat is neither 0 nor 5, and the current user joins when
     * listed with right 1. A repeated id overwrites the earlier map entry.
     */
    public MultiChatEntity(Visitor visitor) {
        VisitorInfo.Peer[] peers = visitor.getPeers();

        User user = UserSession.getInstance().getCurrentUser();
        memberList = new HashMap<String, CsrEntity>();
        for (VisitorInfo.Peer peer : peers) {
            if (peer.right == 0) {// 正在接待的客服
                if (peer.stat != 0
                        && peer.stat != 5) {
                    // Looked up by peer.uid, while the map key and the fallback entry use peer.id.
                    CsrEntity entity = CustomerServiceLogic.getInstance().getCsr(peer.uid);
                    if (entity == null) {
                        entity = new CsrEntity(peer.id,
                                CustomerServiceLogic.getInstance()
                                        .getDisplayName(peer.id));
                    }
                    memberList.put(peer.id, entity);
                }
            }
            if (user != null && peer.id.equals(user.uid)
                    && peer.right == 1) {
                type = TYPE_VISITEDCHAT;
                CsrEntity entity = CustomerServiceLogic.getInstance().getCsr(
                        user.uid);
                if (entity == null) {
                    entity = new CsrEntity(user.uid, user.nickname);
                }
                memberList.put(user.uid, entity);
            }
        }
        conversationId = MultiChatLogic.getInstance().getSessionId(
                visitor.getSessionId());
        // Without a logged-in user leaderByMe stays false, but leaderid is still taken from the
        // first peer.
        leaderByMe = false;
        if (user != null) {
            leaderByMe = peers[0].id.equals(user.uid);
        }
        leaderid = peers[0].id;
    }

    /**
     * The current user, when logged in, becomes both a member and the leader. leaderByMe is set
     * true even without a user, and then leaderid stays empty. If excureId equals the user's id,
     * its entry replaces the user's.
     */
    public MultiChatEntity(String excureId, String sessionId) {
        this.memberList = new HashMap<String, CsrEntity>();
        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            CsrEntity entity = CustomerServiceLogic.getInstance().getCsr(user.uid);
            if (entity == null) {
                entity = new CsrEntity(user.uid, user.nickname);
            }
            memberList.put(user.uid, entity);
            leaderid = user.uid;
        }
        CsrEntity entity = CustomerServiceLogic.getInstance().getCsr(excureId);
        if (entity == null) {
            entity = new CsrEntity(excureId, CustomerServiceLogic.getInstance().getDisplayName(excureId));
        }
        memberList.put(excureId, entity);

        conversationId = MultiChatLogic.getInstance().getSessionId(sessionId);
        leaderByMe = true;
    }
}
