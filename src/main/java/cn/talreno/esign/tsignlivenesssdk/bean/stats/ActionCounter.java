/*
 * Keeps a saved count of recorded actions per string key, plus the last provider type. Each
 * `getInstance` call builds a new object and tries to load saved state. If `load` returns null or
 * throws, it falls back to an empty counter with the default type. `setType` and `recordAction`
 * call `save` after every change, so separate `getInstance` calls share state only through what
 * was saved.
 */
package cn.talreno.esign.tsignlivenesssdk.bean.stats;

import cn.talreno.esign.tsignlivenesssdk.bean.PersistentBean;
import cn.talreno.network.provider.ProviderType;
import cn.talreno.network.util.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionCounter extends PersistentBean{
    private List<Entry> entries = new ArrayList<>();
    public static final ProviderType DEFAULT_TYPE = ProviderType.YiTu;
    private ProviderType type = DEFAULT_TYPE;
    private ActionCounter() {
    }

    /**
     * No instance is cached here, so each call returns a separately loaded or fresh object.
     */
    public static ActionCounter getInstance() {
        ActionCounter ins = new ActionCounter();
        try {
            ActionCounter target = (ActionCounter) ins.load();
            return target == null ? ins : target;
        } catch (Exception e) {
            return ins;
        }
    }

    public void setType(ProviderType type) {
        this.type = type;
        save();
    }

    public void recordAction(String key) {
        Entry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            // The scan does not stop at the first match, so if a key appears twice the last
            // matching entry is used.
            entry = StringUtils.isEqual(entries.get(i).key, key) ? entries.get(i) : entry;
        }
        if (entry == null) {
            entry = new Entry();
            entry.key = key;
            entries.add(entry);
        }
        entry.count++;
        save();
    }

    public int getCount(String key) {
        Entry entry = null;
        for (int i = 0; i < entries.size(); i++) {
            entry = StringUtils.isEqual(entries.get(i).key, key) ? entries.get(i) : entry;
        }
        // A key never recorded gives 0. For example, after two `recordAction("a")` calls,
        // `getCount("a")` is 2 and `getCount("b")` is 0.
        return entry != null ? entry.count : 0;
    }

    public ProviderType getType() {
        return type;
    }

    private class Entry implements Serializable {
        String key;
        int count = 0;
    }
}
