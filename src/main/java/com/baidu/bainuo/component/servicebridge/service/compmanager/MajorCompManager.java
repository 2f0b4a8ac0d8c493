/*
 * Runs component-manager requests that arrive from other processes against this process's own
 * CompManager state. A call enters through MajorCompManagerActionService, doAction decodes it from
 * ObjectParser bytes, runs the inherited method and encodes the result as the reply. Synchronizer
 * codes fall through to MajorCompSynchronizer, which wraps the inherited synchronizer and sends
 * listener events back under the caller's token.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import android.content.Context;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.commonres.CommonResFileManager;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

public class MajorCompManager extends CompManager {
    public static final String TAG = "MajorCompManager";
    /**
     * Field initializers run after the super constructor, so this field is set before
     * majorCompSynchronizer below, which needs both it and the synchronizer the superclass already
     * built; swapping the two declarations would pass null.
     */
    private BasicActionService actionService = new MajorCompManagerActionService(this, this, Constants.SERVICE_NAME);
    private final MajorCompSynchronizer majorCompSynchronizer = new MajorCompSynchronizer(actionService, super
            .getSynchronizer());


    public MajorCompManager(Context context, CompConfigService configService,
                            StatisticsService statisticsService) {
        super(context, configService, statisticsService);
    }

    /**
     * Returns encoded reply bytes, or null when the action has no result or its decoded param has
     * the wrong type; for example ACTION_CODE_IS_ACTIVE with a decoded String "a" returns
     * writeValue(isActive("a")), while an Integer param yields null.
     */
    final byte[] doAction(String callbackId, int actionCode, byte[] param) {
        Log.d(TAG, "do action " + actionCode + " param " + param);
        Object params = null;
        switch (actionCode) {
            case Constants.ACTION_CODE_IS_ACTIVE:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(isActive((String) params));
                }
                break;
            case Constants.ACTION_CODE_QUERY_ACTIVE_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(queryActiveComp((String) params));
                }
                break;
            case Constants.ACTION_CODE_ACTIVE_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(activeComp((String) params));
                }
                break;
            case Constants.ACTION_CODE_IN_ACTIVE_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(inactiveComp((String) params));
                }
                break;
            // Takes no param and sends no reply.
            case Constants.ACTION_CODE_IN_ACTIVE_COMPS:
                inactiveComps();
                break;
            case Constants.ACTION_CODE_EXITS_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(existComps((String) params));
                }
                break;
            case Constants.ACTION_CODE_QUERY_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(queryComp((String) params));
                }
                break;
            case Constants.ACTION_CODE_REMOVE_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(removeComp((String) params));
                }
                // Unlike the other cases, a bad param still gets an explicit false reply, so the
                // caller reads false rather than nothing.
                return ObjectParser.writeValue(false);
            case Constants.ACTION_CODE_QUERY_COMPS:
                // The param bytes are ignored and the whole list is encoded.
                return ObjectParser.writeValue(queryComps());
            case Constants.ACTION_CODE_QUERY_SERVER_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(queryServerComp((String) params));
                }
                break;
            case Constants.ACTION_CODE_IS_SYNCING:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(isSyncing((String) params));
                }
                break;
            case Constants.ACTION_CODE_PRESET_COMP:
                // No value is sent back; presetComp runs from the callback whatever result the
                // assembly reports.
                CommonResFileManager.instance().assembleCommonRes(DcpsAPI.getApplication(),
                        new MajorCompManagerPresetCallback(this));
                break;
            case Constants.ACTION_CODE_REFRESH_COMP:
                refreshComp();
                break;
            case Constants.ACTION_CODE_UPDATE_USEDTIME:
                params = ObjectParser.readValue(param);
                // Only a decoded Component updates the used time, and the reply is always null.
                if (Component.class.isInstance(params)) {
                    updateUsedTime((Component) params);
                }
                break;
            case Constants.ACTION_CODE_CLEAR_COMP:
                clearComponent();
                break;
            case Constants.ACTION_CODE_GET_DEBUG_COMP:
                params = ObjectParser.readValue(param);
                if (String.class.isInstance(params)) {
                    return ObjectParser.writeValue(queryDebugComp((String) params));
                }
                break;
            default:
                // Any other code, including the syncer requests, goes to the synchronizer with the
                // caller's token so that listener events can be routed back.
                return majorCompSynchronizer.doCall(callbackId, actionCode, param);
        }
        return null;
    }

    /**
     * The service CompManagerGetter hands out; calls that arrive on it land in doAction.
     */
    public BasicActionService getActionService() {
        return actionService;
    }
}
