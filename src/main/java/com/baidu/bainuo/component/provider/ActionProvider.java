package com.baidu.bainuo.component.provider;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.CompConfig;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A bridge service ("page", "ui", ...): its actions by name. An action is registered as a class,
 * made on first use, or as an instance. An instance may carry the least bridge API version
 * ("apiVersion" of the component's config) it serves; a component built against that version or a
 * later one gets the newest such variant, any other caller the plain action.
 */
public class ActionProvider implements NoProguard {

    private static final String TAG = "ActionProvider";

    private final Map<String, Class<? extends BaseAction>> actionClasses =
            new HashMap<String, Class<? extends BaseAction>>();
    private final Map<String, BaseAction> actions = new HashMap<String, BaseAction>();
    private final Map<String, TreeMap<String, BaseAction>> versionedActions =
            new HashMap<String, TreeMap<String, BaseAction>>();

    public void addAction(String name, Class<? extends BaseAction> actionClass) {
        synchronized (actions) {
            actionClasses.put(name, actionClass);
        }
    }

    public void addAction(String name, BaseAction action, String minVersion) {
        if (TextUtils.isEmpty(minVersion)) {
            setAction(name, action);
            return;
        }
        synchronized (actions) {
            TreeMap<String, BaseAction> variants = versionedActions.get(name);
            if (variants == null) {
                variants = new TreeMap<String, BaseAction>(VERSION_ORDER);
                versionedActions.put(name, variants);
            }
            variants.put(minVersion, action);
        }
    }

    /**
     * Registers or replaces the plain action under this name.
     */
    public void setAction(String name, BaseAction action) {
        BaseAction old;
        synchronized (actions) {
            actionClasses.remove(name);
            old = actions.put(name, action);
        }
        if (old != null && old != action) {
            old.onDestroy();
        }
    }

    /**
     * @return the plain action of this name, or null
     */
    public BaseAction getAction(String name) {
        synchronized (actions) {
            BaseAction action = actions.get(name);
            if (action == null) {
                Class<? extends BaseAction> actionClass = actionClasses.get(name);
                if (actionClass != null) {
                    try {
                        action = actionClass.newInstance();
                        actions.put(name, action);
                    } catch (Exception e) {
                        Log.e(TAG, "cannot create action " + name, e);
                    }
                }
            }
            return action;
        }
    }

    /**
     * @return the action variant that serves this component, or null
     */
    public BaseAction getAction(String name, Component component) {
        String apiVersion = null;
        if (component != null) {
            CompConfig config = component.getConfig(false);
            apiVersion = config == null ? null : config.getCompileVersion();
        }
        if (!TextUtils.isEmpty(apiVersion)) {
            synchronized (actions) {
                TreeMap<String, BaseAction> variants = versionedActions.get(name);
                if (variants != null) {
                    Map.Entry<String, BaseAction> entry = variants.floorEntry(apiVersion);
                    if (entry != null) {
                        return entry.getValue();
                    }
                }
            }
        }
        return getAction(name);
    }

    public void exec(HybridContainer container, String action, JSONObject args, Component component,
                     String page, BaseAction.AsyncCallback callback) {
        BaseAction baseAction = getAction(action, component);
        if (baseAction == null) {
            if (callback != null) {
                callback.callback(NativeResponse.fail(2L, "no such action: " + action));
            }
            return;
        }
        baseAction.doAction(container, args, callback, component, page);
    }

    /**
     * Runs the action synchronously. An action that only answers asynchronously (its synchronous
     * form answers null or {@link BaseAction#NO_SYNC_ANSWER}) is run that way, and its answer is
     * returned when it comes before the action returns.
     */
    public NativeResponse execSync(HybridContainer container, String action, JSONObject args,
                                   Component component, String page) {
        BaseAction baseAction = getAction(action, component);
        if (baseAction == null) {
            return NativeResponse.fail(2L, "no such action: " + action);
        }
        NativeResponse response = baseAction.doActionSync(container, args, component, page);
        if (response != null && response != BaseAction.NO_SYNC_ANSWER) {
            return response;
        }
        final NativeResponse[] answer = new NativeResponse[1];
        baseAction.doAction(container, args, new BaseAction.AsyncCallback() {
            @Override
            public void callback(NativeResponse result) {
                synchronized (answer) {
                    if (answer[0] == null) {
                        answer[0] = result;
                    }
                }
            }
        }, component, page);
        synchronized (answer) {
            return answer[0] != null ? answer[0]
                    : NativeResponse.fail(-1L, "action " + action + " answers asynchronously only");
        }
    }

    /**
     * Orders dotted versions by their numeric parts: "2.10" comes after "2.7".
     */
    static final java.util.Comparator<String> VERSION_ORDER = new java.util.Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            String[] pa = a.split("\\.");
            String[] pb = b.split("\\.");
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                int na = i < pa.length ? parse(pa[i]) : 0;
                int nb = i < pb.length ? parse(pb[i]) : 0;
                if (na != nb) {
                    return na < nb ? -1 : 1;
                }
            }
            return 0;
        }

        private int parse(String part) {
            try {
                return Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    };
}
