/*
 * Loads a batch of card components for a caller and reports them through one callback. cardsLoad
 * first sends a single combined success for every card whose valid local version matches the
 * server's version. It then runs an asynchronous sync for each remaining card, so the callback can
 * be invoked several times. Success data is a JSON array of objects with id, version, baseuri and
 * config, while failures carry only the id with empty fields plus a numeric code. The card list
 * given to cardsLoad is kept and changed in place, and synchronizerCard's not-found handling reads
 * per-card counters from it, so cardsLoad must set it first.
 */
package com.baidu.bainuo.component.context;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.sync.ServerCompSynchronizer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.ThreadPool;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做卡片同步
 */
public class ComponentCardLoader {
    /**
     * The caller's own list from cardsLoad, not a copy; cards satisfied locally are removed from
     * it, and getSynCard searches it, so it must be set before any sync result is handled.
     */
    private List<SyncCard> syncCards;
    private static final String TAG = "srcomp_card_loader";
    CompManager compManager = ServiceManager.instance().compManager();

    /**
     * 组装返回的卡片数据
     */
    final JSONObject getReponseCard(Component comp) {
        // Success payload for one installed card; a JSONException from put is only printed, so a
        // partly filled object can still be returned.
        JSONObject object = new JSONObject();
        try {
            object.put("id", comp.getID());
            object.put("version", comp.getVersion());
            object.put("baseuri", comp.getInstallDir());
            object.put("config", comp.getRawConfigJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 按id组装只含id的卡片数据
     */
    final JSONArray getReponseCardById(String id) {
        // Failure payload with the same four keys as getReponseCard but empty strings, so the
        // caller still learns which id failed.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            object.put("id", id);
            object.put("version", "");
            object.put("baseuri", "");
            object.put("config", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        return array;
    }

    /**
     * 将jsonobject装入jsonarray
     */
    final JSONArray getSingleJsonArray(JSONObject object) {
        JSONArray array = new JSONArray();
        array.put(object);
        return array;
    }

    /**
     * Linear search returning the first card whose cardId equals id; an empty id or no match gives
     * null.
     */
    final SyncCard getSynCard(String id) {
        SyncCard card = null;
        for (int i = 0; i < syncCards.size(); i++) {
            card = syncCards.get(i);
            if (!TextUtils.isEmpty(id) && card != null && id.equals(card.cardId)) {
                return card;
            }
        }
        return null;

    }

    /**
     * Set once a config refresh has succeeded after a not-found result; shared by all cards of
     * this loader, so later not-found retries skip the refresh and sync again directly.
     */
    AtomicBoolean compCOnfigHasRef = new AtomicBoolean(false);

    /**
     * 同步某个卡片
     */
    final void synchronizerCard(final String id,
            final BaseAction.AsyncCallback callback) {
        // The listener runs when the sync finishes; each branch below normally answers this id
        // once, but a not-found retry starts another sync that answers later.
        this.compManager.getSynchronizer().sync(id,
                new CompSynchronizer.SyncListener() {

                    @Override
                    public void onSyncComplete(String id, boolean success,
                            ServerCompSynchronizer.SyncResult result) {

                        if (success) {
                            Component comp = compManager
                                    .queryComp(id);
                            // The sync reported success yet no installed component can be queried,
                            // which is answered with the same 80012 as an invalid component.
                            if (comp == null) {
                                callback.callback(new NativeResponse(80012,
                                        "sync cardcomponent failed",
                                        getReponseCardById(id)));
                                return;
                            }
                            // 更新了我的卡片组件，更新使用时间
                            if (comp.validate()) {

                                // 更新组件最新使用时间
                                upDateOpenCardTime(comp);
                                // The single synced card is wrapped in an array so its shape
                                // matches the combined response from cardsLoad.
                                callback.callback(NativeResponse
                                        .success(getSingleJsonArray(getReponseCard(comp))));
                            } else {
                                // A component that exists but fails validate is treated as a
                                // failed sync, code 80012.
                                callback.callback(new NativeResponse(80012,
                                        "sync cardcomponent failed",
                                        getReponseCardById(id)));
                            }
                        } else {

                            // result is only read when success is false.
                            ServerCompSynchronizer.SyncResult.SyncState state = result.getSyncState();
                            switch (state) {
                            case FAIL:

                                callback.callback(new NativeResponse(80011,
                                        "cardcomponent download failed",
                                        getReponseCardById(id)));
                                break;

                            case FAIL_ASSEMBLE:
                            case FAIL_PERSISTENCE:

                                Log.i(TAG, "同步失败了");
                                // A full disk is recognised only by the text "No space" in the
                                // exception message and gets 80013; every other assembly or
                                // persistence failure gets 80012.
                                if (result.getE() != null
                                        && !TextUtils.isEmpty(result
                                                .getE().getMessage())
                                        && result.getE().getMessage()
                                                .contains("No space")) {

                                    callback.callback(new NativeResponse(80013,
                                            "card assemble lessmemory",
                                            getReponseCardById(id)));
                                    break;
                                }

                                callback.callback(new NativeResponse(80012,
                                        "card assemble fail",
                                        getReponseCardById(id)));
                                break;

                            case FAIL_SERVER_ERR:
                                callback.callback(new NativeResponse(10011,
                                        "connect server failed",
                                        getReponseCardById(id)));
                                break;
                            case FAIL_NOT_FOUND:
                                // The notfound counter allows one retry per card: the first
                                // not-found (count 0) raises it to 1 and retries, and a second
                                // not-found reports 80014; a card missing from syncCards gets
                                // 80014 at once.
                                if (getSynCard(id) != null
                                        && getSynCard(id).notfound <= 0) {
                                    getSynCard(id).notfound++;
                                    // 刷新一下配置接口
                                    if (!compCOnfigHasRef.get()) {
                                        // The sync is retried only after the refresh succeeds; a
                                        // failed refresh leaves the flag false and reports 80014.
                                        ServiceManager
                                                .instance()
                                                .configService()
                                                .refresh(
                                                        new ConfigService.RefreshListener() {

                                                            @Override
                                                            public void onRefreshComplete(
                                                                    boolean success) {
                                                                // 配置成功以后再执行也不迟

                                                                if (success) {
                                                                    compCOnfigHasRef
                                                                            .set(true);
                                                                    synchronizerCard(
                                                                            id,
                                                                            callback);

                                                                } else {

                                                                    callback.callback(new NativeResponse(
                                                                            80014,
                                                                            "can not found this card ",
                                                                            getReponseCardById(id)));
                                                                }

                                                            }

                                                        });
                                    } else {

                                        // Config was already refreshed for an earlier card, so the
                                        // sync is retried without another refresh.
                                        synchronizerCard(id, callback);
                                    }
                                } else {
                                    callback.callback(new NativeResponse(80014,
                                            "can not found this card ",
                                            getReponseCardById(id)));
                                }

                                break;

                            // Only logs; no callback is made for this outcome.
                            case FAIL_AND_RETRY:

                                Log.i(TAG, "卡片同步失败了，准备重试");
                                break;
                            default:

                                // Any other state is answered with code -1.
                                callback.callback(new NativeResponse(-1,
                                        "sync cardcomponent errorunknow",
                                        getReponseCardById(id)));
                                Log.i(TAG, "同步失败了 default");
                                break;
                            }
                        }
                    }

                    @Override
                    public void onSyncProgressChanged(String id,
                            int overallprogress, long overallrate,
                            long overallsize) {

                    }
                });
    }

    /**
     * 更新卡片使用时间
     */
    final void upDateOpenCardTime(final Component comp) {
        if (comp != null) {
            // The used-time update runs on the thread pool so the caller is not blocked; any
            // exception is printed and dropped.
            ThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        ServiceManager.instance().compManager()
                                .updateUsedTime(comp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 卡片加载
     */
    public void cardsLoad(final List<SyncCard> syncCards,
            final BaseAction.AsyncCallback callback) {
        // Collects every card that can be used without syncing.
        final JSONArray array = new JSONArray();
        this.syncCards = syncCards;

        // Without a callback nothing is loaded, though the list has already been stored.
        if (callback == null) {
            return;
        }
        if (this.syncCards == null || this.syncCards.size() == 0) {
            callback.callback(NativeResponse.fail(60011, "illegal arges"));
            return;
        }
        // A null entry or empty id aborts the whole call with 60011, before any response is sent,
        // even for cards already matched and removed.
        for (int i = 0; i < this.syncCards.size(); i++) {
            SyncCard syncCard = this.syncCards.get(i);
            if (syncCard == null || TextUtils.isEmpty(syncCard.cardId)) {
                callback.callback(NativeResponse.fail(60011,
                        "illegal arges, id is null"));
                return;
            }
            Component local = compManager.queryComp(syncCard.cardId);
            // A card is ready only when the local copy is valid, has a version, and the server's
            // metadata reports the same version.
            if (local != null && local.validate()
                    && !TextUtils.isEmpty(local.getVersion())) {
                Component comp = compManager.queryServerComp(syncCard.cardId);
                if (comp != null && local.getVersion().equals(comp.getVersion())) {
                    upDateOpenCardTime(local);
                    // 拼装可以直接使用的卡片
                    array.put(getReponseCard(local));
                    // Stepping back keeps the next card from being skipped after removal: with [A,
                    // B], A matches at i = 0, i becomes -1, and the loop checks B at index 0.
                    this.syncCards.remove(i);
                    i--;
                }

            }
        }
        // All ready cards go out in one success, as a JSON string rather than a JSONArray.
        if (array.length() > 0) {
            callback.callback(NativeResponse.success(array.toString()));
        }
        // Only cards that were not ready remain; each is synced separately and answers through the
        // same callback.
        for (int i = 0; i < this.syncCards.size(); i++) {
            synchronizerCard(this.syncCards.get(i).cardId, callback);
        }

    }

    /**
     * 单个卡片信息
     */
    public static class SyncCard {

        public SyncCard(String cardId) {
            this.cardId = cardId;
            this.notfound = 0;
        }

        /**
         * Count of not-found results seen for this card, used to allow a single retry.
         */
        int notfound;
        String cardId;

        /**
         * Equality uses cardId alone and needs this card's id to be non-empty.
         */
        @Override
        public boolean equals(Object o) {
            SyncCard card = (SyncCard) o;
            return (!TextUtils.isEmpty(cardId) && cardId.equals(card.cardId));
        }
    }

}
