/*
 * Connects friend list and friend status events to the visitor, browse, conversation and
 * multi-chat logic, and keeps a cache of visitors keyed by from id. That cache is loaded from
 * VisitorDBUtil on first use and kept in step by addVisitor. Friend responses are throttled before
 * they trigger a status request. Each status response rebuilds the browse list, registers every
 * visitor with the other logic classes and stores visitors whose details changed.
 */
package com.baidu.newbridge.logic;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.VisitorDBUtil;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorLogic {
    private static VisitorLogic instance;
    /**
     * Time of the last friend list request actually sent; it is only updated when a request goes
     * out.
     */
    private long lastRequestTime;
    /**
     * Null until loaded; a loaded map is never dropped, only replaced by loadVisitors.
     */
    Map<String, Visitor> visitorMap = null;
    /**
     * Updated on every friend response, including ignored ones.
     */
    private long lastFriendRequestTime = 0;
    /** Whether a browsing visitor may be taken into a chat without an invite. */
    public boolean silentInvite;
    /** Whether browsing visitors may be invited. */
    public boolean sendSet;

    private VisitorLogic() {
    }

    public static VisitorLogic getInstance() {
        if (instance == null) {
            synchronized (VisitorLogic.class) {
                if (instance == null) {
                    instance = new VisitorLogic();
                }
            } 
        }
        return instance;
    }

    /**
     * Loads visitorMap if needed. Only name, region and source URL are compared, and the old values
     * must be non-null; a visitor not yet in the map counts as unchanged.
     */
    private boolean isVisitorChanged(Visitor visitor){
        boolean change=false;
        if (visitorMap == null) {
            loadVisitors();
        }
        // A visitor whose old name, region or source URL is null makes this throw.
        if(visitorMap.containsKey(visitor.getFromId())){
            Visitor oldVisitor = visitorMap.get(visitor.getFromId());
            if(!oldVisitor.getName().equals(visitor.getName())){
                change=true;
            }else if(!oldVisitor.getRegion().equals(visitor.getRegion())){
                change=true;
            } else if(!oldVisitor.getFromUrl().equals(visitor.getFromUrl())){
                change=true;
            }
        }
        return change;
    }

    /**
     * 通过接口得到好友列表
     */
    public void handleFriendResponse(BlkFriendResponse resp) {
        LogUtil.i("ConversationLogic", " receive getComlist list:" + resp);


        // Because the timestamp below is set even for ignored calls, responses at 0, 800 and 1600
        // ms send only the first request; each later call is less than 1000 ms after the one
        // before it.
        if (System.currentTimeMillis() - lastFriendRequestTime > 1000) {
            BlinkControler.getInstance().requestFriendStatList(resp.getVisitors(), resp.getCsrs());
        } else{
            LogUtil.d("ConversationLogic", "Too many same request for com stat list ,IGNORE");
        }


        lastFriendRequestTime = System.currentTimeMillis();

        LogUtil.i("ConversationLogic", "获取到好友列表：" + resp);
    }

    /**
     * 通过接口拿到信息
     */
    public void handleFriendStatusResponse(BlkFriendStatusResponse resp) {
        LogUtil.i("ConversationLogic", " receive friend status list:" + resp);

        //清理list
        BrowseVisitorLogic.getInstance().consumeDirty();
        //clear and reload
        BrowseVisitorLogic.getInstance().clearAndNotify();


        //update status
        if (resp.getCsrsStatList() != null && !resp.getCsrsStatList().isEmpty()) {
            ConversationLogic.getInstance().loadConversations();
        }
        List<BlkVisitorStatus> visitors = resp.getVsStatList();
        LogUtil.i("ConversationLogic", " visitors:" + visitors);
        if (visitors != null && visitors.size() > 0) {
            for (int i = 0; i < visitors.size(); i++) {
                Visitor v = Visitor.transObject(visitors.get(i));

                MultiChatLogic.getInstance().bindConversation(v.getSessionId(), v.getConversationId());
                MultiChatLogic.getInstance().createMultiChat(v);
                // addVisitor must run before refreshVisitor, which reads the visitor back from
                // BrowseVisitorLogic by the same id.
                BrowseVisitorLogic.getInstance().addVisitor(v);

                //保存会话访客
                ConversationLogic.getInstance().addTalkingVisitor(v);

                //有改动就进行同步
                if(isVisitorChanged(v)){
                    refreshVisitor(v.getFromId());
                }
            }
        }
        //获取离线消息数量
        MessageLogic2.getInstance().requestOfflineCount();
    }

    /**
     * 更新访客的状态
     */
    public void handleVisitorStatusChange(BlkNtfVisitorStatus status) {
        LogUtil.i("ConversationLogic", " receiveFriendStatusChange receive visitor status changed:" + status);
        Visitor visitor = Visitor.transObjectStatus(status);
        if (visitor != null) {
            //刷新访客列表
            BrowseVisitorLogic.getInstance().onVisitorStatusChanged(status, visitor);
            ConversationLogic.getInstance().onVisitorStatusChanged(visitor);
        }
    }

    /**
     * 更新访客数据
     */
    public void addVisitor(Visitor visitor) {
        if (visitor != null) {
            //存储访客数据
            VisitorDBUtil.getInstance().updateVisitor(visitor);
            // When the map is not yet loaded, only the database is written, and the next
            // loadVisitors reads the visitor from there.
            if (visitorMap != null) {
                //在内存常存取访客数据
                visitorMap.put(visitor.getFromId(), visitor);
            }
        }
    }

    /**
     * Forgets the stored visitor data of the session.
     */
    public void removeVisitor(String sessionId) {
        // Only the in-memory entry is dropped; the database is not touched here.
        if (visitorMap != null) {
            visitorMap.remove(sessionId);
        }
    }

    public void requestVisitorStat(String sessionId) {
        Visitor v = BrowseVisitorLogic.getInstance().getVisitor(sessionId);
        if (v != null) {
            BlkVisitor blkVisitor = Visitor.transBlkVisitor(v);
            List<BlkVisitor> list = new ArrayList<>();
            list.add(blkVisitor);
            // A null account list requests status for this one visitor only.
            BlinkControler.getInstance().requestFriendStatList(list, null);
        }
    }

    /**
     * 网络就绪时请求好友列表，500毫秒内不重复请求
     */
    public void requestFriendListIfNeeded() {
        if (BridgeApplication.isNetworkReady()) {
            // Requests only when the flags equal exactly 0x20007 and more than 500 ms have passed;
            // for example, a call at 300 ms after the last request is skipped and does not reset
            // the timer.
            if (BridgeApplication.flagsNormal == (0x20007)
                    && (System.currentTimeMillis() - lastRequestTime > 500)) {
                ConversationLogic.getInstance().loadIfEmpty();
                // 加载好友列表
                BlinkControler.getInstance().requestFriendList();
                lastRequestTime = System.currentTimeMillis();
            }
        }
    }
    
    /**
     * 变动的访客需要操作数据库实现更新
     */
    public void refreshVisitor(String sessionId) {
        Visitor v = BrowseVisitorLogic.getInstance().getVisitor(sessionId);
        // A visitor missing from the browse list gives null, which addVisitor ignores.
        addVisitor(v);
    }

    /**
     * 通过sessionId得到访客的信息
     */
    public Visitor getVisitor(String sessionId) {
        if (visitorMap == null) {
            loadVisitors();
        }
        Visitor visitor = visitorMap.get(sessionId);
        // Never returns null; an unknown id gives a new empty Visitor that is not put in the map.
        if (visitor == null) {
            visitor = new Visitor();
        }
        return visitor;
    }

    public void loadVisitors() {
        List<Visitor> visitors = VisitorDBUtil.getInstance().getAllVisitors();
        // The map is replaced as a whole, so any entries added before this call are lost unless
        // they are also in the database.
        visitorMap = new HashMap<>();
        if (visitors != null) {
            for (Visitor visitor : visitors) {
                visitorMap.put(visitor.getFromId(), visitor);
            }
        }
    }


}
