/*
 * Keeps the in-memory list of comment messages, mirrors it to the local message database and
 * announces changes on the default EventBus. The request methods build a list or count request and
 * hand it a response listener built with this instance. The package-private callbacks
 * insertOrUpdate, onNetworkError and onNoDateFromServer can be reached from those listeners in the
 * same package. Local loads fill mCurrentComments only while it is empty, so clear() must run
 * before a reload can refill it. Status changes and deletions update the cache and then request a
 * fresh message count.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.utils.DateUtils;
import android.text.TextUtils;

import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.client.event.MsgEvent;
import com.baidu.newbridge.database.MsgDBUtil;
import com.baidu.newbridge.entity.ItemList;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.requests.GetMessageCountRequest;
import com.baidu.newbridge.requests.GetMessageListRequest;
import com.baidu.newbridge.requests.GetMsgListRequestEntity;
import com.baidu.newbridge.requests.PageInforEntity;
import com.baidu.newbridge.requests.TimeSaveEntity;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentLogic {

    private static final String TAG = "CommnetLogic";
    /**
     * Page size sent with every list request; both request builders below use it.
     */
    public static final int PAGE_SIZE = 20;
    private static CommentLogic instance;

    /**
     * Comments currently held for display, shared by the local-load, change and delete paths.
     * Every add shown here puts MsgListItemEntity items in, which the cast in onItemDeleted relies
     * on.
     */
    ArrayList<BaseListItemBean> mCurrentComments = new ArrayList<>();

    private CommentLogic() {
    }

    /**
     * Lazily creates the singleton with a double check; the lock taken is the LoginManager class
     * object, not this class.
     */
    public static CommentLogic getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new CommentLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Upserts server items one by one. Null entries or entries with an empty msgId are skipped;
     * the rest are looked up by msgId and inserted when absent or updated when present. A null or
     * empty list returns before beforeBatchUpdate is called, so the database is prepared only when
     * there is work.
     */
    final void insertOrUpdate(List<MsgListItemEntity> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        MsgDBUtil.getInstance().beforeBatchUpdate();

        for (int i = 0; i < items.size(); i++) {
            MsgListItemEntity item = items.get(i);
            if (item == null || TextUtils.isEmpty(item.msgId)) {
                continue;
            }
            String itemId = item.msgId;
            MsgListItemEntity result = MsgDBUtil.getInstance().queryByMsgId(itemId);
            if (result == null) {
                MsgDBUtil.getInstance().insertEntity(item);
            } else {
                MsgDBUtil.getInstance().updateEntity(item);
            }
        }
    }

    /**
     * Posts a failed list event with no items. netError is set only when the device reports no
     * network, so listeners can tell an offline failure from other errors.
     */
    final void onNetworkError(String error) {
        LogUtil.d(TAG, "获取留言接口错误.... " + error);
        MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(null);
        event.setSuccess(false);
        if (!NetworkUtil.isNetworkAvailable()) {
            event.setNetError(true);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Reports a successful reply that carries no items, passing along the server status and its
     * info text.
     */
    final void onNoDateFromServer(GetMessageListRequest.GetMsgListResponse datas) {
        MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(null);
        event.setSuccess(true);
        event.setStatus(datas.status);
        event.setStatusInfo(datas.getStatusInfo());
        EventBus.getDefault().post(event);
    }

    public void clear() {
        if (mCurrentComments != null) {
            mCurrentComments.clear();
        }
    }

    /**
     * Saves the changed item when one is given, then posts eventList. A dispose value other than
     * -1 also drops the item from the cache through List.remove, which matches by equals; -1
     * leaves the cache untouched. In both cases a new count request follows.
     */
    public void onCommentChanged(ItemList eventList, MsgListItemEntity item) {
        if (item != null) {
            MsgDBUtil.getInstance().updateEntity(item);
        }
        if (eventList.getDispose() != -1) {
            mCurrentComments.remove(item);
            EventBus.getDefault().post(eventList);
        } else {
            EventBus.getDefault().post(eventList);
        }
        getInstance().requestLastedMsgCount();
    }

    /**
     * The count request is sent before any check, so it happens even for a null entity. The loop
     * then finds the first cached entry with the same msgId, removes it from both the cache and
     * the database, and stops. If no cached entry matches, the database row is left in place.
     */
    public void onItemDeleted(MsgListItemEntity entity) {
        getInstance().requestLastedMsgCount();
        if (entity == null || entity.msgId == null || mCurrentComments == null) {
            return;
        }

        for (int i = 0; i < mCurrentComments.size(); i++) {
            MsgListItemEntity item = (MsgListItemEntity) mCurrentComments.get(i);
            if (item == null || item.msgId == null) {
                continue;
            }
            if (item.msgId.equals(entity.msgId)) {
                mCurrentComments.remove(i);
                MsgDBUtil.getInstance().deleteByMsgId(entity.getMsgId());
                return;
            }
        }
    }

    /**
     * Seeds the cache from the given list only when the cache is empty. It then posts a successful
     * local event with status 0, built from the cache list.
     */
    public void postNotify(List<MsgListItemEntity> list) {
        if (list != null
                && list.size() > 0
                && mCurrentComments != null
                && mCurrentComments.size() == 0) {
            mCurrentComments.addAll(list);
            MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(mCurrentComments);
            event.setSuccess(true);
            event.setStatus(0);
            event.setLocal(true);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Requests one page of comments for a dispose filter. isNextPage and dispose are handed to the
     * listener along with this instance, so it can process the reply.
     */
    public void requestCommnetList(int dispose, int page, boolean isNextPage) {
        GetMsgListRequestEntity requestEntity = new GetMsgListRequestEntity();
        requestEntity.setDispose(dispose);
        PageInforEntity pageInforEntity = new PageInforEntity();
        pageInforEntity.setPage(page);
        pageInforEntity.setSize(PAGE_SIZE);
        TimeSaveEntity timeSaveEntity = new TimeSaveEntity();
        String dateTime = DateUtils.getCurrentTime();
        // Fixed lower bound: together with the current time as the end, the window covers all
        // history up to now.
        String begin = "1900-01-01 00:00:00";
        String end = dateTime;
        timeSaveEntity.setBegin(begin);
        timeSaveEntity.setEnd(end);
        int[] siteIds = {-1};
        requestEntity.setPageInfo(pageInforEntity);
        requestEntity.setTimeSave(timeSaveEntity);
        requestEntity.setSiteIds(siteIds);

        new GetMessageListRequest(requestEntity).startRequest(new CommentListResponseListener(this,
                isNextPage, dispose));
    }

    /**
     * Sends the same request as requestCommnetList, fixed to page 0, but the reply goes to
     * CommentPageResponseListener instead.
     */
    public void requestLastedCommnets(int dispose) {
        GetMsgListRequestEntity requestEntity = new GetMsgListRequestEntity();
        requestEntity.setDispose(dispose);
        PageInforEntity pageInforEntity = new PageInforEntity();
        pageInforEntity.setPage(0);
        pageInforEntity.setSize(PAGE_SIZE);
        TimeSaveEntity timeSaveEntity = new TimeSaveEntity();
        String dateTime = DateUtils.getCurrentTime();
        String begin = "1900-01-01 00:00:00";
        String end = dateTime;
        timeSaveEntity.setBegin(begin);
        timeSaveEntity.setEnd(end);
        int[] siteIds = {-1};
        requestEntity.setPageInfo(pageInforEntity);
        requestEntity.setTimeSave(timeSaveEntity);
        requestEntity.setSiteIds(siteIds);

        new GetMessageListRequest(requestEntity).startRequest(new CommentPageResponseListener(this,
                dispose));
    }


    public void requestLastedMsgCount() {
        GetMessageCountRequest request = new GetMessageCountRequest();
        request.startRequest(new CommentCountResponseListener(this));
    }

    /**
     * Reads the rows for a dispose value from the database. Only if the cache is still empty does
     * it fill the cache and post a local success event. The rows are returned whether or not an
     * event was posted, and the null check allows for a null result.
     */
    public List<MsgListItemEntity> requestLocalData(int dispose) {
        List<MsgListItemEntity> items = MsgDBUtil.getInstance().listByDispose(dispose);
        if (items != null
                && items.size() > 0
                && mCurrentComments != null
                && mCurrentComments.size() == 0) {
            mCurrentComments.addAll(items);
            MsgEvent.ItemListEvent event = new MsgEvent.ItemListEvent(mCurrentComments);
            event.setSuccess(true);
            event.setLocal(true);
            EventBus.getDefault().post(event);
        }
        return items;
    }

    /**
     * Plain database read for callers that want the rows directly, with no cache change and no
     * event.
     */
    public List<MsgListItemEntity> syncLoadLocalData(int dispose) {
        return MsgDBUtil.getInstance().listByDispose(dispose);
    }

    public static final String COMMENT_COUNT = "COMMENT_COUNT";
}
