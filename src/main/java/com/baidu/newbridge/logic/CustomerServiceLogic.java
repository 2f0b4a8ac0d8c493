/*
 * Keeps the customer service accounts in memory and mirrors changes to the database on background
 * tasks. The constructor loads every stored account into csrCache and marks each one offline
 * (status 3). Friend list responses put fresh entries into dirtyCsrs. Friend status responses then
 * update those entries, pass status and device to ConversationLogic for followed accounts, and
 * merge any entry that differs from the cache back into csrCache before saving it. A friend status
 * list therefore only affects accounts that an earlier friend list placed in dirtyCsrs.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.newbridge.database.CsrDao;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 客服信息管理
 */
public class CustomerServiceLogic {
    private static CustomerServiceLogic instance;
    /**
     * 客服数据表中的数据
     */
    private Map<String, CsrEntity> csrCache = new HashMap<>();
    /**
     * 变动的客服
     */
    Map<String, CsrEntity> dirtyCsrs = new HashMap<>();
    /**
     * Ids of followed accounts; only addCsr adds to it, and only followed accounts push status
     * changes to ConversationLogic.
     */
    private Set<String> knownIds = new HashSet<>();

    private CustomerServiceLogic() {
        loadCsrs();
    }

    public static CustomerServiceLogic getInstance() {
        if (instance == null) {
            synchronized (CustomerServiceLogic.class) {
                if (instance == null) {
                    instance = new CustomerServiceLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the caches but keeps the instance, so a later getInstance returns the same emptied
     * object without reloading from the database.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance.clearAll();
        }
    }

    /**
     * 更新客服状态信息，并且更新会话状态
     */
    private void updateStatuses(List<BlkCsrStatus> csrStatList) {
        User user = UserSession.getInstance().getCurrentUser();
        for (BlkCsrStatus csrStatus : csrStatList) {
            // Prefixing an empty string turns the user name into a String, which is then used as
            // the key.
            String uname = "" + csrStatus.getAccount().getUserName();

            // Statuses for accounts not placed in dirtyCsrs by an earlier friend list are skipped,
            // apart from the current user check below.
            CsrEntity csr = dirtyCsrs.get(uname);
            if (csr != null) {
                csr.status = csrStatus.getStatus();
                csr.device = csrStatus.getDevice();

                dirtyCsrs.put(uname, csr);
                //如果获取到的这个客服被我关注
                if (isFollowed(uname)) {
                    ConversationLogic.getInstance().setConversationDeviceType(uname, csr.device);
                    // Status 3 maps to visitor status 5 and any other status maps to 4, the same
                    // mapping used by getStatusCode.
                    ConversationLogic.getInstance().setVisitorStatus(uname, csr.status == 3 ? 5 : 4);
                }
            }
            //获取到当前用户的在线状态
            if (csrStatus.getAccount().getUserName().equals(user.uid)) {
                LoginManager.getInstance().setLoginStatus(csrStatus.getStatus());
            }
        }
        // Saving runs once after the whole list, so a single batch task writes every changed
        // account.
        saveChanged();
    }

    /**
     * 加载客服
     */
    private void loadCsrs() {
        try {
            csrCache.clear();
            dirtyCsrs.clear();
            knownIds.clear();

            List<CsrEntity> list = CsrDao.getInstance().listAll();
            for (CsrEntity csr : list) {
                // Every loaded account starts with status 3 until a status response says
                // otherwise.
                csr.status = 3;
                csrCache.put(csr.id, csr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存改变了的客服
     */
    private void saveChanged() {

        List<CsrEntity> list = new ArrayList<>();
        for (CsrEntity dirtyCsr : dirtyCsrs.values()) {
            CsrEntity cache = csrCache.get(dirtyCsr.id);
            //如果在缓存里面找到不一样的客服就说明被更新了
            if (!dirtyCsr.equals(cache)) {
                list.add(dirtyCsr);
                //把缓存里面的客服给更新了
                csrCache.put(dirtyCsr.id, dirtyCsr);
            }
        }
        if (list.size() > 0) {
            //把更新的信息写入到数据库当中
            TaskExecutor.getInstance().execute(new SaveCsrListTask(this, list));
        }
    }

    /**
     * Returns one fixed label for the current user, the cached name for a known account and
     * another fixed label for everyone else.
     */
    public String getDisplayName(String uname) {
        User u = UserSession.getInstance().getCurrentUser();
        if (u != null && u.uid.equals(uname)) {
            return "您";
        }
        if (csrCache.containsKey(uname)) {
            return csrCache.get(uname).name;
        } else {
            return "客服";
        }
    }

    /**
     * 更新单个客服的状态和设备
     */
    public void updateStatus(BlkCsrStatus blkCsrStatus) {
        String uname = "" + blkCsrStatus.getAccount().getUserName();
        CsrEntity csr = csrCache.get(uname);
        boolean needSave = false;
        if (csr != null) {
            if (csr.status != blkCsrStatus.getStatus()) {
                csr.status = blkCsrStatus.getStatus();
                needSave = true;
            }
            if (csr.device != blkCsrStatus.getDevice()) {
                csr.device = blkCsrStatus.getDevice();
                needSave = true;
            }
            if (needSave) {
                TaskExecutor.getInstance().execute(new SaveCsrTask(this, csr));
            }
            // Followed accounts are pushed to ConversationLogic even when nothing changed.
            if (isFollowed(uname)) {
                ConversationLogic.getInstance().setConversationDeviceType(uname, csr.device);
                ConversationLogic.getInstance().setVisitorStatus(uname, getStatusCode(uname));
            }
        }
    }

    public void handleFriendResponse(BlkFriendResponse blkFriendResponse) {
        List<BlkCsr> csrs = blkFriendResponse.getCsrs();
        if (csrs != null && csrs.size() > 0) {
            addCsrList(csrs);
        }
    }

    public void handleFriendStatusResponse(BlkFriendStatusResponse blkFriendStatusResponse) {
        List<BlkCsrStatus> csrStatList = blkFriendStatusResponse.getCsrsStatList();
        if (csrStatList != null && csrStatList.size() > 0) {
            updateStatuses(csrStatList);
        }
    }

    /**
     * An account already cached keeps its entry and name; it is only marked as followed. A new one
     * starts with status 0.
     */
    public void addCsr(String uname, String name) {
        knownIds.add(uname);
        if (!csrCache.containsKey(uname)) {
            csrCache.put(uname, new CsrEntity(uname, 0, name));
        }
    }

    public void addCsrList(List<BlkCsr> csrList) {
        for (BlkCsr blkCsr : csrList) {
            // A later entry with the same user name replaces the earlier one.
            dirtyCsrs.put(blkCsr.getAccount().getUserName(), new CsrEntity(blkCsr));
        }

        //add self to CSR list
        User u = UserSession.getInstance().getCurrentUser();
        // The current user is added as an account with status 0 unless the response already listed
        // that user.
        if (u != null && !dirtyCsrs.containsKey(u.uid)) {
            dirtyCsrs.put(u.uid, new CsrEntity(u.uid, 0, u.nickname));
        }
    }

    public CsrEntity getCsr(String csrId) {
        return csrCache.get(csrId);
    }

    public void clearAll() {
        this.csrCache.clear();
        this.dirtyCsrs.clear();
        this.knownIds.clear();
    }

    public boolean containsCsr(String uname) {
        return csrCache.containsKey(uname);
    }

    /**
     * 客服要是被关注，需要先保存Set<String> knownIds 中，客服id是String，不是int
     */
    public boolean isFollowed(String userName) {
        return knownIds.contains(userName);
    }

    /**
     * 是否是Rainbow系统的客服
     */
    public boolean isRainbow(String uname) {
        return csrCache.containsKey(uname) && csrCache.get(uname) != null && csrCache.get(uname).isRainBow;
    }

    /**
     * The account must be in csrCache, or this throws. Status 3 gives 5 and anything else gives 4;
     * for example status 1 gives 4.
     */
    public int getStatusCode(String uname) {
        return csrCache.get(uname).status == 3
                ? 5 : 4;
    }

    /**
     * 获取某一个客服名称
     */
    public String getCsrName(String eid) {
        String name = "";
        User user = UserSession.getInstance().getCurrentUser();
        String selfId = String.valueOf(user.getEid());

        //如果获取的是自己的信息
        if (!TextUtils.isEmpty(eid) && eid.equals(selfId)) {
            CsrEntity csr = getCsr(selfId);
            if (csr != null) {
                name = csr.name;
            }
        } else {
            //获取的是客服的信息
            CsrEntity csr = getCsr(selfId + ":" + eid);
            if (csr != null) {
                name = csr.name;
            }
        }
        return name;
    }
}
