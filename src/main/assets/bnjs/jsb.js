/*
 * BNJS: the page's bridge to the app's native actions.
 * A page calls prompt(method, argsJson); the app answers synchronously through the prompt's
 * return value, and asynchronously through BNJS.callBackJs(response, key).
 *   asynchronous: prompt("callNative", {"cmd": {"service", "action"}, "key", "args"})
 *   synchronous:  prompt({"service", "action"} as JSON, args as JSON)
 * A response is {"errno": 0 for success, "errmsg", "data"}.
 */
(function (window) {
    if (window.BNJS && window.BNJS._bridge) {
        return;
    }
    var callbacks = {};
    var sequence = 0;
    var enabled = true;
    var accountListeners = [];
    var locationListeners = [];

    function parse(text) {
        if (text === null || text === undefined) {
            return {errno: -1, errmsg: "no answer", data: null};
        }
        try {
            return JSON.parse(text);
        } catch (e) {
            return {errno: -1, errmsg: String(text), data: null};
        }
    }

    /* Calls a native action; callback(response) gets every answer it sends. */
    function call(service, action, args, callback) {
        if (!enabled) {
            return;
        }
        var key = service + "." + action + "." + (++sequence);
        if (typeof callback === "function") {
            callbacks[key] = callback;
        }
        var answer = parse(window.prompt("callNative", JSON.stringify({
            cmd: {service: service, action: action},
            key: key,
            args: args || {}
        })));
        if (answer.errno !== 0) {
            delete callbacks[key];
            if (typeof callback === "function") {
                callback(answer);
            }
        }
    }

    /* Calls a native action and returns its response. */
    function callSync(service, action, args) {
        if (!enabled) {
            return {errno: -1, errmsg: "bridge closed", data: null};
        }
        return parse(window.prompt(JSON.stringify({service: service, action: action}),
            JSON.stringify(args || {})));
    }

    var BNJS = {
        _bridge: true,
        call: call,
        callSync: callSync,
        /* The app's answers to asynchronous calls. */
        callBackJs: function (response, key) {
            var callback = callbacks[key];
            if (callback) {
                callback(typeof response === "string" ? parse(response) : response);
            }
        },
        /* The app opens or closes the bridge (closed while the page is being left). */
        _setStatus: function (status) {
            enabled = !!status;
        },
        /* The account changed: response of account.getAccount. */
        _updateAccount: function (response) {
            BNJS.account.data = response && response.data;
            for (var i = 0; i < accountListeners.length; i++) {
                accountListeners[i](response);
            }
        },
        /* The location changed: response of location.getLocation. */
        _updateLocation: function (response) {
            BNJS.location.data = response && response.data;
            for (var i = 0; i < locationListeners.length; i++) {
                locationListeners[i](response);
            }
        }
    };

    /* Namespaces: BNJS.service.action(args, callback). */
    var services = {
        page: ["start", "back", "setPageId", "getData", "registerReceiver", "unRegisterReceiver",
            "sendBroadcast", "startBind", "onBtnBackClick", "reShow", "postMessage", "nativeAlbumPage",
            "startPageforResult", "loadPage", "leave", "selectImages", "uploadImages", "getScreenshots",
            "deleteImage"],
        ui: ["showToast", "hideToast", "showDialog", "showLoading", "dismissLoading", "setTitleText",
            "addActionButton", "setTitleForClick", "removeBtnAll", "removeBtnByTag", "addTagList",
            "showLoadingPage", "hideLoadingPage", "showErrorPage", "hideErrorPage", "pageLoaded",
            "toggleBtnBack", "copyText", "addShopCartButton", "actionSheetShow", "nativeInterfere",
            "closePullAction", "addBubbleIcon", "addSearchBar", "addSearchForm", "keyboardHide",
            "getBarHeight", "showTips", "keyboardShow", "toast", "dialog", "share", "datepickersingle",
            "datepickerdouble", "cityselect", "getCurrentCity", "singleMerchantSelect", "showPopupMenu",
            "esign"],
        env: ["getNetType", "getDevice", "getEnv", "getacCode", "getCompConfig", "BNJSReady",
            "waimaiAntiCheatingSDK"],
        localStorage: ["setItem", "getItem", "removeItem"],
        device: ["setScreenRotate", "call", "createLocalNotification", "deleteAllLocalNotification",
            "deleteLocalNotification", "checkLocalNotifyAuthorization", "setLocalNotifyAuthorization"],
        http: ["get", "post", "getNA", "postNA", "sign"],
        cardprovider: ["load"],
        account: ["getAccount", "watchAccount", "login", "getSecretAccount", "getCommonSecretAccount"],
        location: ["getLocation"],
        hardware: ["scanQRCode"],
        statistic: ["addLog"],
        utils: ["addMTJ"]
    };
    function bind(service, action) {
        return function (args, callback) {
            if (typeof args === "function") {
                callback = args;
                args = {};
            }
            call(service, action, args, callback);
        };
    }
    for (var service in services) {
        if (services.hasOwnProperty(service)) {
            var namespace = BNJS[service] = {};
            for (var i = 0; i < services[service].length; i++) {
                namespace[services[service][i]] = bind(service, services[service][i]);
            }
        }
    }
    BNJS.account.onChange = function (listener) {
        accountListeners.push(listener);
    };
    BNJS.location.onChange = function (listener) {
        locationListeners.push(listener);
    };

    /* What the app gave before the page loaded. */
    function preloaded(value) {
        return value && value.data !== undefined ? value.data : undefined;
    }
    BNJS.device = BNJS.device || {};
    BNJS.device.data = preloaded(window.jsbDeviceString);
    BNJS.env.data = preloaded(window.jsbEnvString);
    BNJS.account.data = preloaded(window.jsbAccountString);
    BNJS.location.data = preloaded(window.jsbLocationString);

    window.BNJS = BNJS;
    callSync("env", "BNJSReady", {});
    var event = document.createEvent("Events");
    event.initEvent("BNJSReady", false, false);
    document.dispatchEvent(event);
})(window);
