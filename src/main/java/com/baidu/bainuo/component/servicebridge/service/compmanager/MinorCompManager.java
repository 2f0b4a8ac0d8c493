/*
 * Component manager for processes other than the main one. Many queries are encoded with
 * ObjectParser and sent to the main process through the action service, and the decoded reply is
 * type-checked, so a wrong type reads as null or false. Queried components are cached locally by
 * id. Incoming calls on this side carry only sync listener events, which doAction passes to
 * MinorCompSynchronizer.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.CompSynchronizer;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.ServerCompRepo;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.bainuo.component.utils.ThreadPool;

import java.util.List;
import java.util.Map;

public class MinorCompManager extends CompManager {
    /**
     * Declared before minorCompSynchronizer, which the next initializer builds from it; the other
     * order would give the synchronizer null.
     */
    BasicActionService actionService = new MinorCompManagerActionService(this, this, Constants.SERVICE_NAME);
    private Map<String, Component> compCache = new ArrayMap<String, Component>();//it's not thread-safe

    private final MinorCompSynchronizer minorCompSynchronizer = new MinorCompSynchronizer(actionService);

    public MinorCompManager(CompConfigService configService) {
        // Needs no Context or statistics service, unlike the main-process manager.
        super(new ServerCompRepo(configService), configService);
    }

    final byte[] doAction(String token, int actionCode, byte[] params) {
        // Always returns null, because callbacks from the main process carry no reply.
        minorCompSynchronizer.doCallback(token, actionCode, params);
        return null;
    }

    @Override
    public Component activeComp(String appId) {
        // Resolves the id through the cached or remote queryComp before activating; a null from
        // queryComp is passed on as is.
        return activeComp(queryComp(appId));
    }

    @Override
    public Component queryComp(String compId) {
        if (TextUtils.isEmpty(compId)) {
            return null;
        }
        // A component is cached per id after the first successful remote query. A non-Component
        // reply is not cached, so the next call asks again. Only reset, removeComp and
        // clearComponent drop entries.
        Component component = compCache.get(compId);
        if (null == component) {
            final Object params = ObjectParser.readValue(actionService.callRemote(Constants.ACTION_CODE_QUERY_COMP, ObjectParser.writeValue(compId)));
            if (Component.class.isInstance(params)) {
                component = (Component) params;
                compCache.put(compId, component);
            }
        }
        return component;
    }

    @Override
    public void clearComponent() {
        compCache.clear();
        // The local cache is cleared before the remote call, so later queries here fetch afresh.
        actionService.callRemote(Constants.ACTION_CODE_CLEAR_COMP);
    }

    @Override
    public Component inactiveComp(String appId) {
        return super.inactiveComp(appId);
    }

    @Override
    public void inactiveComps() {
        super.inactiveComps();
    }

    @Override
    public boolean removeComp(String compId) {
        // Local inactivation and cache removal happen first; the result is only what the main
        // process reports, and it is false when the reply is not a Boolean.
        inactiveComp(compId);
        compCache.remove(compId);
        final Object o = ObjectParser.readValue(actionService.callRemote(Constants.ACTION_CODE_REMOVE_COMP, ObjectParser.writeValue(compId)));
        return Boolean.class.isInstance(o) ? (Boolean) o : false;
    }

    @Override
    public boolean existComps(String compId) {
        final Object o = ObjectParser.readValue(actionService.callRemote(Constants.ACTION_CODE_EXITS_COMP, ObjectParser.writeValue(compId)));
        // A missing or non-Boolean reply counts as not existing.
        return Boolean.class.isInstance(o) ? (Boolean) o : false;
    }

    @Override
    public Component queryActiveComp(String compId) {
        return super.queryActiveComp(compId);
    }

    @Override
    public boolean isActive(String compId) {
        return super.isActive(compId);
    }

    @Override
    public Component queryServerComp(String compId) {
        return super.queryServerComp(compId);
    }

    @Override
    public boolean isSyncing(String compId) {
        final Object o = ObjectParser.readValue(actionService.callRemote(Constants.ACTION_CODE_IS_SYNCING, ObjectParser.writeValue(compId)));
        // Asks through the manager code, not through the synchronizer codes that getSynchronizer
        // uses.
        return Boolean.class.isInstance(o) ? (Boolean) o : false;
    }

    @Override
    public void presetComp() {

    }

    @Override
    public void refreshComp() {
        // No reply is read, and the local cache is left as is.
        actionService.callRemote(Constants.ACTION_CODE_REFRESH_COMP);
    }

    @Override
    public void reset() {
        compCache.clear();
        super.reset();
    }

    @Override
    public List<Component> queryComps() {
        final Object listO = ObjectParser.readValue(actionService.callRemote(Constants.ACTION_CODE_QUERY_COMPS));
        if (List.class.isInstance(listO)) {
            // The list is returned as decoded, without checking its elements; a non-list reply
            // gives null.
            return (List<Component>) listO;
        }
        return null;
    }

    @Override
    public void updateUsedTime(Component comp) {
        // The remote update runs in a MinorCompUsedTimeTask given to ThreadPool.execute, not
        // inline.
        ThreadPool.execute(new MinorCompUsedTimeTask(this, comp));
    }

    public ActionService getActionService() {
        return actionService;
    }

    @Override
    public CompSynchronizer getSynchronizer() {
        // Returns the forwarding synchronizer, so sync requests and listeners made through this
        // manager go to the main process.
        return minorCompSynchronizer;
    }

    /**
     * Queries the debug version of a component from the main process.
     */
    @Override
    public Component queryDebugComp(String compId) {
        // Not cached, unlike queryComp; a non-Component reply gives null.
        final Object component = ObjectParser.readValue(actionService.callRemote(Constants.ACTION_CODE_GET_DEBUG_COMP, ObjectParser.writeValue(compId)));
        return Component.class.isInstance(component) ? (Component) component : null;
    }
}
