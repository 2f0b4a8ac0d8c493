/*
 * Keeps a client-side cache of visitor and CSR status keyed by account user name, sends
 * friend-related commands, and turns the matching replies into UI notifications. Status pushes and
 * list-status replies arriving through onReceivedMessage are merged into the caches. Lookups such
 * as getVisitorById, isCsr and isVisitor read those caches. Outgoing methods build a command, send
 * it through the NetManager singleton and return the command's own message id, and success replies
 * are notified with that same id. The no-argument sendBye walks the talking-visitor cache and
 * sends a bye for each visitor whose session belongs to the signed-in user.
 */
package com.baidu.blink.logic;

import android.text.TextUtils;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.msg.command.ByeCommand;
import com.baidu.blink.msg.command.GetFriendStatusCommand;
import com.baidu.blink.msg.command.GetOnlineVisitorListCommand;
import com.baidu.blink.msg.command.GetQueueingVisitorsCommand;
import com.baidu.blink.msg.command.SendInviteCommand;
import com.baidu.blink.msg.command.TakeOverCommand;
import com.baidu.blink.msg.command.TransferCommand;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.ForwardVisitorStatusResponse;
import com.baidu.blink.msg.response.GetQueueingVisitorsResponse;
import com.baidu.blink.msg.response.NtfCsrStateResponse;
import com.baidu.blink.msg.response.NtfVisitorStatusResponse;
import com.baidu.blink.msg.response.SendByeResponse;
import com.baidu.blink.msg.response.SendInviteResponse;
import com.baidu.blink.msg.response.TakeOverResponse;
import com.baidu.blink.msg.response.TransferResponse;
import com.baidu.blink.msg.response.VisitorInviteResponse;
import com.baidu.blink.msg.response.VisitorListRequestResponse;
import com.baidu.blink.msg.response.VisitorListStatusRequestResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.utils.ErrorResponseUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The Class FriendLogic.
 */
public class FriendLogic implements ReceivedMessageAble {

    /**
     * Holds visitors whose last merged status is 4. updateVisitorState removes the user name from
     * mUnTalkingVisitor whenever it puts it here, so through that method an account sits in at
     * most one of the two maps.
     */
    private Hashtable<String, BlkVisitorStatus> mTalkingVisitors = new Hashtable<String, BlkVisitorStatus>();
    /**
     * Holds visitors with any status other than 4, keyed the same way as mTalkingVisitors.
     */
    private Hashtable<String, BlkVisitorStatus> mUnTalkingVisitor = new Hashtable<String, BlkVisitorStatus>();

    /**
     * CSR entries keyed by account user name. The two updateCsrState overloads mutate existing
     * entries in place, so a caller holding an object from getCsrById sees later merges.
     */
    private Hashtable<String, BlkCsrStatus> mCsrs = new Hashtable<String, BlkCsrStatus>();

    private static FriendLogic instance;

    private FriendLogic() {
    }

    /**
     * Same double-checked creation as ChatLogic: the second null test inside the lock stops two
     * racing threads from both constructing an instance.
     */
    public static FriendLogic getInstance() {
        if (instance == null) {
            synchronized (FriendLogic.class) {
                if (instance == null) {
                    instance = new FriendLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Merges a CSR entry from a friend-list reply. A known CSR keeps its cached status and session
     * ids and takes the new account, eid and nickname. An unknown CSR is stored as converted, and
     * a null result from transObject is dropped. For example, if "a" is cached with status S and a
     * BlkCsr for "a" arrives with nickname "X", the cached object keeps S and now shows "X".
     */
    private void updateCsrState(BlkCsr ntfCsrState) {
        BlkCsrStatus blkCsrStatus = BlkCsrStatus.transObject(ntfCsrState);
        if (blkCsrStatus != null && mCsrs.keySet().contains(blkCsrStatus.getAccount().getUserName())) {
            BlkCsrStatus tempState = mCsrs.get(blkCsrStatus.getAccount().getUserName());
            tempState.setAccount(blkCsrStatus.getAccount());
            tempState.setEid(blkCsrStatus.getEid());
            tempState.setNickname(blkCsrStatus.getNickname());
            // Re-stores the same mutated object under its unchanged user-name key.
            mCsrs.put(blkCsrStatus.getAccount().getUserName(), tempState);
        } else if (blkCsrStatus != null) {
            mCsrs.put(blkCsrStatus.getAccount().getUserName(), blkCsrStatus);
        }
    }

    /**
     * Complements the BlkCsr overload. A known CSR takes account, status and session ids and keeps
     * its eid and nickname. After a list entry followed by a status entry for the same account,
     * the cached object therefore has both halves filled in.
     */
    private void updateCsrState(BlkCsrStatus blkCsrStatus) {
        if (blkCsrStatus != null && mCsrs.keySet().contains(blkCsrStatus.getAccount().getUserName())) {
            BlkCsrStatus tempState = mCsrs.get(blkCsrStatus.getAccount().getUserName());
            tempState.setAccount(blkCsrStatus.getAccount());
            tempState.setStatus(blkCsrStatus.getStatus());
            tempState.setSessioinIds(blkCsrStatus.getSessioinIds());
            mCsrs.put(blkCsrStatus.getAccount().getUserName(), tempState);
        } else if (blkCsrStatus != null) {
            mCsrs.put(blkCsrStatus.getAccount().getUserName(), blkCsrStatus);
        }
    }

    /**
     * Entries without an account are skipped because the account's user name is the map key. A
     * status of 4 moves the visitor into the talking map, and any other status moves it into the
     * other map, removing it from the opposite one. For example, a visitor reported as 4 and later
     * as another value ends up only in mUnTalkingVisitor.
     */
    private void updateVisitorState(BlkVisitorStatus visitorState) {
        if (visitorState != null && visitorState.getAccount() != null) {
            // 4: talking
            if (visitorState.getStatus() == 4) {
                mTalkingVisitors.put(visitorState.getAccount().getUserName(), visitorState);
                mUnTalkingVisitor.remove(visitorState.getAccount().getUserName());
            } else {
                mTalkingVisitors.remove(visitorState.getAccount().getUserName());
                mUnTalkingVisitor.put(visitorState.getAccount().getUserName(), visitorState);
            }
        }
    }

    /**
     * Returns null for an account that is not cached.
     */
    public BlkCsrStatus getCsrById(String account) {
        BlkCsrStatus csrStatus = null;
        if (mCsrs.keySet().contains(account)) {
            csrStatus = mCsrs.get(account);
        }
        return csrStatus;
    }

    /**
     * The non-talking map is checked first, so it wins if an account were ever in both maps. The
     * result is null when the account is in neither.
     */
    public BlkVisitorStatus getVisitorById(String account) {
        BlkVisitorStatus visitorStatus = null;
        if (mUnTalkingVisitor.keySet().contains(account)) {
            visitorStatus = mUnTalkingVisitor.get(account);
        } else if (mTalkingVisitors.keySet().contains(account)) {
            visitorStatus = mTalkingVisitors.get(account);
        }
        return visitorStatus;
    }

    /**
     * Invite visitor.
     *
     * @param visitor the visitor
     * @param message the message
     * @param eid 备注
     * @return the long
     */
    public long inviteVisitor(BlkVisitorStatus visitor, String message, String eid) {
        SendInviteCommand cmd = new SendInviteCommand(visitor, message, eid);
        NetManager.getInstance().sendMessage(cmd);
        // Returns the command's id rather than the value of sendMessage. The SendInviteResponse
        // branch of onReceivedMessage notifies success with a message id, which a caller can match
        // against this one.
        return cmd.getMsgId();
    }

    /**
     * Checks if is csr.
     *
     * @param account the account
     * @return true, if is csr
     */
    public boolean isCsr(String account) {
        // True only for accounts already merged into the CSR cache by a status push, a list reply
        // or an invite reply.
        return getCsrById(account) != null;
    }

    /**
     * Checks if is visitor.
     *
     * @param account the account
     * @return true, if is visitor
     */
    public boolean isVisitor(String account) {
        // True for a visitor in either map. After resetTalkingVisitor, a visitor cached only as
        // talking no longer counts.
        return getVisitorById(account) != null;
    }

    /**
     * Dispatches on the response class and ignores any other class. Command replies notify the
     * message id on success and a BlkErrorResponse on failure, each with its own code.
     */
    @Override
    public void onReceivedMessage(BLinkBaseResponse response) {
        if (response instanceof NtfVisitorStatusResponse) {
            NtfVisitorStatusResponse ntfVisitorStateResponse = (NtfVisitorStatusResponse) response;
            // The cache is updated before notifying, so lookups made after the notification
            // already see the new state.
            updateVisitorState(ntfVisitorStateResponse.ntfVisitorState);
            BlkUIEvent.getInstance().notifications(16388, ntfVisitorStateResponse.ntfVisitorState);
        } else if (response instanceof NtfCsrStateResponse) {
            NtfCsrStateResponse ntfCsrStateResponse = (NtfCsrStateResponse) response;
            updateCsrState(ntfCsrStateResponse.ntfCsrState);
            BlkUIEvent.getInstance().notifications(16391, ntfCsrStateResponse.ntfCsrState);
        } else if (response instanceof GetQueueingVisitorsResponse) {
            GetQueueingVisitorsResponse getQueueingVisitorsResponse = (GetQueueingVisitorsResponse) response;
            if (getQueueingVisitorsResponse.isSuccess()) {
                // Success carries only the message id, matching what pickQueuingVisitor returned.
                BlkUIEvent.getInstance().notifications(21779, getQueueingVisitorsResponse.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(getQueueingVisitorsResponse);
                BlkUIEvent.getInstance().notifications(21780, errorResponse);
            }
        } else if (response instanceof SendInviteResponse) {
            SendInviteResponse sendInviteResponse = (SendInviteResponse) response;
            if (sendInviteResponse.isSuccess()) {
                BlkUIEvent.getInstance().notifications(21765, sendInviteResponse.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(sendInviteResponse);
                BlkUIEvent.getInstance().notifications(21766, errorResponse);
            }
        } else if (response instanceof TakeOverResponse) {
            TakeOverResponse takeOverResponse = (TakeOverResponse) response;
            if (takeOverResponse.isSuccess()) {
                BlkUIEvent.getInstance().notifications(21781, takeOverResponse.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(takeOverResponse);
                BlkUIEvent.getInstance().notifications(21782, errorResponse);
            }
        } else if (response instanceof TransferResponse) {
            TransferResponse transferResponse = (TransferResponse) response;
            if (transferResponse.isSuccess()) {
                BlkUIEvent.getInstance().notifications(21783, transferResponse.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(transferResponse);
                BlkUIEvent.getInstance().notifications(21784, errorResponse);
            }
        } else if (response instanceof VisitorInviteResponse) {
            // Failed invite replies produce no notification. The state is typed Object: a CSR
            // status updates the CSR cache and a visitor status updates the visitor cache, each
            // with its own code. A null state, or one of any other type, is dropped silently.
            VisitorInviteResponse visitorInviteResponse = (VisitorInviteResponse) response;
            if (visitorInviteResponse.isSuccess()) {
                Object inviteCsrStatus = visitorInviteResponse.getState();
                if (inviteCsrStatus != null && inviteCsrStatus instanceof BlkCsrStatus) {
                    updateCsrState((BlkCsrStatus) inviteCsrStatus);
                    BlkUIEvent.getInstance().notifications(21808, inviteCsrStatus);
                } else if (inviteCsrStatus != null && inviteCsrStatus instanceof BlkVisitorStatus) {
                    updateVisitorState((BlkVisitorStatus) inviteCsrStatus);
                    BlkUIEvent.getInstance().notifications(21801, inviteCsrStatus);
                }
            }
        } else if (response instanceof ForwardVisitorStatusResponse) {
            ForwardVisitorStatusResponse forwardVisitorStatusResponse = (ForwardVisitorStatusResponse) response;
            if (forwardVisitorStatusResponse.isSuccess()) {
                // The forwarded visitor state goes straight to listeners without touching the
                // caches, and failures are dropped.
                BlkUIEvent.getInstance().notifications(21829, forwardVisitorStatusResponse.getNtfVisitorState());
            }
        } else if (response instanceof VisitorListRequestResponse) {
            VisitorListRequestResponse visitorListRequestResponse = (VisitorListRequestResponse) response;
            if (visitorListRequestResponse.isSuccess()) {
                // Here listeners are notified before the CSR entries are merged, the reverse of
                // the status-list branch below. Only getCsrs() from this reply is merged.
                BlkUIEvent.getInstance().notifications(20747,
                        visitorListRequestResponse.getBlkFriendResponse());
                for (BlkCsr csr : visitorListRequestResponse.getBlkFriendResponse().getCsrs()) {
                    updateCsrState(csr);
                }
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(visitorListRequestResponse);
                BlkUIEvent.getInstance().notifications(
                        20748, errorResponse);
            }
        } else if (response instanceof VisitorListStatusRequestResponse) {
            VisitorListStatusRequestResponse visitorListStatusRequestResponse = (VisitorListStatusRequestResponse) response;
            if (visitorListStatusRequestResponse.isSuccess()) {
                // Both visitor and CSR statuses are merged before notifying, so cache lookups
                // already reflect the whole list by then.
                for (BlkVisitorStatus visitor : visitorListStatusRequestResponse.getFriendStatResponse().getVsStatList()) {
                    updateVisitorState(visitor);
                }
                for (BlkCsrStatus csr : visitorListStatusRequestResponse.getFriendStatResponse().getCsrsStatList()) {
                    updateCsrState(csr);
                }
                BlkUIEvent.getInstance().notifications(1309, visitorListStatusRequestResponse.getFriendStatResponse());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(visitorListStatusRequestResponse);
                BlkUIEvent.getInstance().notifications(1310, errorResponse);
            }
        }else if (response instanceof SendByeResponse) {
            SendByeResponse sendByeResponse = (SendByeResponse) response;
            if (sendByeResponse.isSuccess()) {
                // Success and failure codes for bye replies are 21769 and 21776 respectively.
                BlkUIEvent.getInstance().notifications(21769, sendByeResponse.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(sendByeResponse);
                BlkUIEvent.getInstance().notifications(21776, errorResponse);
            }
        }
    }

    /**
     * Pick queuing visitor.
     *
     * @param visitor the visitor
     * @param message the message
     * @param eid 备注
     * @return the long
     */
    public long pickQueuingVisitor(BlkVisitorStatus visitor, String message,String eid) {
        // Its reply is handled by the GetQueueingVisitorsResponse branch of onReceivedMessage.
        GetQueueingVisitorsCommand cmd = new GetQueueingVisitorsCommand(visitor, message, eid);
        NetManager.getInstance().sendMessage(cmd);
        return cmd.getMsgId();
    }

    /**
     * Request on line vistor list.
     *
     * @return the long
     */
    public long requestOnLineVistorList() {
        GetOnlineVisitorListCommand cmd = new GetOnlineVisitorListCommand();
        NetManager.getInstance().sendMessage(cmd);
        return cmd.getMsgId();
    }

    /**
     * Request stat list.
     *
     * @param visitors the visitors
     * @param csrs the csrs
     * @return the long
     */
    public long requestStatList(List<BlkVisitor> visitors, List<BlkCsr> csrs) {
        // The two lists are passed as given to the command and are not stored or merged here.
        GetFriendStatusCommand cmd = new GetFriendStatusCommand(visitors, csrs);
        NetManager.getInstance().sendMessage(cmd);
        return cmd.getMsgId();
    }

    /**
     * Only the talking map is cleared; non-talking visitors and CSRs stay. Formerly talking
     * visitors are not found again until a new status for them is merged, and the no-argument
     * sendBye then has nothing to send.
     */
    public void resetTalkingVisitor() {
        mTalkingVisitors.clear();
    }

    /**
     * Send bye.
     *
     * @param visitor the visitor
     * @param eid 备注
     * @param rightInfo the right info
     * @return the long
     */
    public long sendBye(BlkVisitorStatus visitor, String eid, String rightInfo) {
        // Note the parameter order (visitor, eid, rightInfo), which differs from takeOverVisitor
        // and transferVisitor, where rightInfo comes before eid.
        ByeCommand cmd = new ByeCommand(visitor, eid, rightInfo);
        NetManager.getInstance().sendMessage(cmd);
        return cmd.getMsgId();
    }

    /**
     * Send bye.
     *
     * @param states the states
     * @param eid 备注
     * @param rightInfo the right info
     * @return the msg ids
     */
    public List<Long> sendBye(List<BlkVisitorStatus> states, String eid, String rightInfo) {
        // A null or empty list yields an empty list, and the ids come back in the same order as
        // states.
        List<Long> msgIds = new ArrayList<Long>();
        if (states != null && states.size() > 0) {
            for (BlkVisitorStatus visitorStatus : states) {
                msgIds.add(sendBye(visitorStatus, eid, rightInfo));
            }
        }
        return msgIds;
    }

    public void sendBye() {
        // Only talking visitors are considered, and the map is not cleared afterwards, so entries
        // stay until a new status moves them.
        if (mTalkingVisitors != null && mTalkingVisitors.size() > 0) {
            Iterator iterator = mTalkingVisitors.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                BlkVisitorStatus status = mTalkingVisitors.get(key);
                // 只针对自己的session id
                if (status != null && !TextUtils.isEmpty(status.getSessionId())
                        && BlkVisitorStatus.isBelongToCurrentCsr(status, AccountUtil.getInstance().getNowUser().getUid())) {
                    // eid and rightInfo are sent as null, and the message ids are discarded, so
                    // callers cannot match the replies to this call.
                    ByeCommand cmd = new ByeCommand(status, null, null);
                    NetManager.getInstance().sendMessage(cmd);
                }
            }
        }
    }

    /**
     * Take over visitor.
     *
     * @param visitor the visitor
     * @param csr the csr
     * @param rightInfo the right info
     * @param eid 备注
     * @return the long
     */
    public long takeOverVisitor(BlkVisitorStatus visitor, BlkCsrStatus csr, String rightInfo, String eid) {
        // Its reply is reported through the TakeOverResponse branch of onReceivedMessage.
        TakeOverCommand cmd = new TakeOverCommand(visitor, csr, rightInfo, eid);
        NetManager.getInstance().sendMessage(cmd);
        return cmd.getMsgId();
    }

    /**
     * Transfer visitor.
     *
     * @param visitor the visitor
     * @param csr the csr
     * @param rightInfo the right info
     * @param eid 备注
     * @return the long
     */
    public long transferVisitor(BlkVisitorStatus visitor, BlkCsrStatus csr, String rightInfo, String eid) {
        // Its reply is reported through the TransferResponse branch of onReceivedMessage.
        TransferCommand cmd = new TransferCommand(visitor, csr, rightInfo, eid);
        NetManager.getInstance().sendMessage(cmd);
        return cmd.getMsgId();
    }

}
