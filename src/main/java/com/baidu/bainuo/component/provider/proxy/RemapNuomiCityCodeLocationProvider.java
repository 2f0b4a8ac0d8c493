/*
 * Wraps a location ActionProvider so that getLocation and watchLocation results are cached in the
 * config service under "location". When the local flag "remapNuomiCity" is on, those results are
 * also rewritten through NuomiCityMappingUtils. The constructor and setAction prime the cache with
 * a synchronous getLocation and register a watchLocation listener on the wrapped provider. Async
 * calls go through exec, which remaps asynchronously, while a synchronous getLocation goes through
 * execSync, which remaps only from the mapping cache. convertDcpsLocation is the shared step that
 * turns a response into a DcpsLocation or null.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.NuomiCityMappingUtils;

import org.json.JSONObject;

public class RemapNuomiCityCodeLocationProvider extends ActionProviderProxy {
    private static final String ACTION_NAME_GETLOCATION = "getLocation";
    private static final String ACTION_NAME_WATCHLOCATION = "watchLocation";

    /**
     * Read once per instance. Field initializers run after the superclass constructor and before
     * the constructor body, so the init calls below already see this value.
     */
    boolean remapNuomiCity = ServiceManager.instance().configService().getLocalBoolean("remapNuomiCity", false);

    public RemapNuomiCityCodeLocationProvider(ActionProvider provider) {
        super(provider);
        initGetLocationAction(provider);
        initWatchLocationAction(provider);
    }

    /**
     * Returns null when errno is non-zero or parsing throws. A DcpsLocation payload is used as is;
     * otherwise the "data" member of the response JSON is taken as an object or, failing that,
     * parsed from a JSON string.
     */
    final DcpsLocation convertDcpsLocation(NativeResponse nr) {
        DcpsLocation location = null;
        if (nr.getErrno() == 0) {
            try {
                if (DcpsLocation.class.isInstance(nr.getData())) {
                    location = (DcpsLocation) nr.getData();
                } else {
                    JSONObject jo = nr.toJson();
                    JSONObject jd = jo.optJSONObject("data");
                    // optJSONObject gives null when "data" holds JSON text, so it is parsed here;
                    // getString throws if "data" is missing, and the catch turns that into a null
                    // result.
                    if (jd == null) {
                        jd = new JSONObject(jo.getString("data"));
                    }
                    location = new DcpsLocation(jd);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return location;
    }

    /**
     * Does nothing unless the wrapped provider has a getLocation action. It goes through this
     * class's execSync, so the cache write there happens too, and then the converted location is
     * stored again.
     */
    private void initGetLocationAction(ActionProvider provider) {
        try {
            BaseAction action = provider.getAction(ACTION_NAME_GETLOCATION);
            if (action != null) {
                NativeResponse nr = execSync(null, ACTION_NAME_GETLOCATION, null, null, null);
                if (nr != null && nr.getErrno() == 0) {
                    DcpsLocation location = convertDcpsLocation(nr);
                    if (location != null) {
                        // 初始化执行以此getLocation,才转存location
                        ServiceManager.instance().configService().setLocal("location", location);
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Primes the cache with one synchronous getLocation, then subscribes through super.exec. That
     * bypasses this class's exec, so its remapping rules and its watchLocation suppression don't
     * apply to this internal listener.
     */
    private void initWatchLocationAction(ActionProvider provider) {
        try {
            BaseAction action = provider.getAction(ACTION_NAME_WATCHLOCATION);
            if (action != null) {
                execSync(null, ACTION_NAME_GETLOCATION, null, null, null);
                super.exec(null, ACTION_NAME_WATCHLOCATION, null, null, null, new BaseAction.AsyncCallback() {
                    @Override
                    public void callback(NativeResponse nativeResponse) {
                        try {
                            final DcpsLocation location = convertDcpsLocation(nativeResponse);
                            if(remapNuomiCity) {
                                // With remapping on, the stored value is the mapped location
                                // delivered later by the callback, not the raw one.
                                NuomiCityMappingUtils.remapNuomiLocation(location, new NuomiCityMappingUtils.Callback() {
                                    @Override
                                    public void callback(DcpsLocation locationMapping) {
                                        ServiceManager.instance().configService().setLocal("location", locationMapping);
                                    }
                                });
                            } else {
                                // watch 会实时调用, 更新后得到location转存
                                if (location != null) {
                                    ServiceManager.instance().configService().setLocal("location", location);
                                }
                            }
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Applies to every action routed through this proxy, and passes everything through unchanged
     * when remapping is off. Otherwise the caller gets error responses, and responses that are not
     * a Map-type location, unchanged. A successful mapping yields a new response carrying the
     * mapped location's JSON. A failed mapping yields the location with its city data cleared,
     * except for watchLocation, where the update is dropped.
     */
    @Override
    public void exec(HybridContainer ctn, final String action, JSONObject args, Component comp, String page, final BaseAction.AsyncCallback callback) {
        if(!remapNuomiCity) {
            super.exec(ctn, action, args, comp, page, callback);
            return;
        }
        super.exec(ctn, action, args, comp, page, new BaseAction.AsyncCallback() {
            @Override
            public void callback(final NativeResponse response) {
                if (response.getErrno() != 0) {
                    callback.callback(response);
                    return;
                }

                final DcpsLocation location = convertDcpsLocation(response);
                // Nothing to remap when both the located and the selected city are empty, or when
                // the city type is anything but Map.
                if (location == null
                        || (location.isLocationEmpty() && location.isSelectCityEmpty())
                        || location.getCityType() != DcpsLocation.CityType.Map) {
                    callback.callback(response);
                    return;
                }
                NuomiCityMappingUtils.remapNuomiLocation(location, new NuomiCityMappingUtils.Callback() {
                    @Override
                    public void callback(DcpsLocation locationMapping) {
                        if(locationMapping != null && !locationMapping.isLocationEmpty()) {
                            //转换成功的城市信息
                            callback.callback(new NativeResponse(response.getErrno(), response.getErrmsg(), locationMapping.toString(), response.getRetType()));
                        } else {
                            // For watchLocation, a failed or empty mapping delivers nothing, so
                            // the watcher keeps its last value instead of receiving a cleared one.
                            if(!ACTION_NAME_WATCHLOCATION.equals(action)) {
                                //在locationMap中无映射,清空位置信息
                                location.clearLocationCity();
                                location.setSelectCity(null, null, null, null);
                                callback.callback(new NativeResponse(response.getErrno(), response.getErrmsg(), location.toString(), response.getRetType()));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Only a getLocation with errno 0 is post-processed. The cached lookup never waits on an
     * asynchronous mapping. A cache miss clears the city data and stores nothing, while a hit
     * stores a clone of the mapping and returns the mapping.
     */
    @Override
    public NativeResponse execSync(HybridContainer container, String action, JSONObject data, Component component, String page) {
        NativeResponse res = super.execSync(container, action, data, component, page);
        if (ACTION_NAME_GETLOCATION.equals(action)) {
            if (res.getErrno() == 0) {
                final DcpsLocation location = convertDcpsLocation(res);
                // Caching is skipped when conversion fails or both the located and the selected
                // city are empty.
                if (location != null && (!location.isLocationEmpty() || !location.isSelectCityEmpty())) {
                    if(remapNuomiCity && location.getCityType() == DcpsLocation.CityType.Map) {
                        DcpsLocation locationMapping = NuomiCityMappingUtils.remapNomiLocationFromCache(location);
                        if(locationMapping == null) {
                            location.clearLocationCity();
                            location.setSelectCity(null, null, null, null);
                            res = new NativeResponse(res.getErrno(), res.getErrmsg(), location.toString(), res.getRetType());
                        } else {
                            //成功的映射，更新缓存信息
                            ServiceManager.instance().configService().setLocal("location", locationMapping.clone());
                            res = new NativeResponse(res.getErrno(), res.getErrmsg(), locationMapping.toString(), res.getRetType());
                        }
                    } else {
                        if (location != null) {
                            ServiceManager.instance().configService().setLocal("location", location);
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Runs a full synchronous getLocation, so it also refreshes the "location" entry, and returns
     * null when the call fails or cannot be parsed.
     */
    public DcpsLocation getLocationForConfigService() {
        DcpsLocation location = null;
        NativeResponse nr = execSync(null, ACTION_NAME_GETLOCATION, null, null, null);
        try {
            location = convertDcpsLocation(nr);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return location;
    }

    /**
     * After getLocation or watchLocation is replaced, re-primes the cache and registers a listener
     * on the new action; other names are only forwarded.
     */
    @Override
    public void setAction(String actionName, BaseAction action) {
        super.setAction(actionName, action);
        if (ACTION_NAME_GETLOCATION.equals(actionName)) {
            initGetLocationAction(provider);
        } else if (ACTION_NAME_WATCHLOCATION.equals(actionName)) {
            initWatchLocationAction(provider);
        }
    }
}
