/*
 * Turns the "cardList" JSON array string into SyncCard entries by "id" and hands them, with the
 * caller's callback, to a ComponentCardLoader kept per container. Bad input answers through the
 * callback here; on the normal path the loader is given the callback and this method sends nothing
 * itself.
 */
package com.baidu.bainuo.component.provider.cardprovider;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.ComponentCardLoader;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量刷卡
 */
public class CardsLoadAction extends BaseAction {
    /**
     * One loader per container, created lazily and reused on later calls; weak keys let an entry
     * drop once its container is no longer strongly referenced elsewhere.
     */
    private WeakHashMap<HybridContainer, ComponentCardLoader> weakCardLoaders = null;

    @Override
    public void doAction(HybridContainer container, JSONObject data, AsyncCallback callback,
                              Component comp, String req) {
        super.doAction(container, data, callback, comp, req);

        if (weakCardLoaders == null) {
            weakCardLoaders = new WeakHashMap<HybridContainer, ComponentCardLoader>();
        }
        ComponentCardLoader cardLoader = weakCardLoaders.get(container);
        if (cardLoader == null) {
            cardLoader = new ComponentCardLoader();
            weakCardLoaders.put(container, cardLoader);
        }

        // optString gives "" for an absent key, so missing and empty both fail with 60011; "[]"
        // passes and reaches cardsLoad with an empty list.
        String cardList = data.optString("cardList");
        if (TextUtils.isEmpty(cardList)) {
            callback.callback(NativeResponse.fail(60011L, "the cardList parm is null"));
        } else {
            try {
                JSONArray jsonArray = new JSONArray(cardList);
                List<ComponentCardLoader.SyncCard> syncCardsList = new ArrayList<ComponentCardLoader.SyncCard>();
                // "[{\"id\":\"a\"},{\"id\":\"b\"}]" builds cards "a" then "b"; an element lacking
                // "id" throws, so nothing is loaded and 60012 is returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String cardId = jsonObject.getString("id");

                    ComponentCardLoader.SyncCard syncCard = new ComponentCardLoader.SyncCard(cardId);
                    syncCardsList.add(syncCard);
                }
                cardLoader.cardsLoad(syncCardsList, callback);
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail(60012L, " json parser failed"));
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
