package com.baidu.schema;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.schema.bridge.RequestBridge;
import com.baidu.schema.bridge.RequestBridgeCallback;
import com.baidu.schema.bridge.RequestData;
import com.baidu.schema.bridge.RequestObserable;
import com.baidu.schema.bridge.TemplateBridge;
import com.baidu.schema.statistics.SchemaOpenModel;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The schema redirect service: turns outside links into the app's own schemas by the rules of the
 * schema database, which it keeps up to date.
 */
public class SchemaAPI {

    private static final String TAG = "srcomp_schema";
    private static final long REQUEST_TIMEOUT_MS = 3000L;

    private static SchemaConfiguration configuration;
    private static StatisticsService statisticsService;
    private static ConfigService configService;
    private static TemplateBridge templateBridge;
    private static RequestBridge requestBridge;

    /**
     * Starts the service: loads the bundled database, then the one the server names.
     */
    public static synchronized void init(SchemaConfiguration schemaConfiguration, StatisticsService statistics,
                                         ConfigService config, TemplateBridge template, RequestBridge request) {
        configuration = schemaConfiguration;
        statisticsService = statistics;
        configService = config;
        templateBridge = template;
        requestBridge = request;
        SchemeManagerService.instance().syncSchemeDataBase(true);
        initSchemaServer();
    }

    /**
     * Checks the server's schema database and takes it when it is newer.
     */
    public static void initSchemaServer() {
        if (configuration != null) {
            SchemeManagerService.instance().syncSchemeDataBase(false);
        }
    }

    /**
     * @param decode whether the uri is URL-encoded
     * @return the schema to open: the redirect target, or the uri itself when no rule applies
     */
    public static String schemaConvert(String uri, boolean decode) {
        if (configuration == null || TextUtils.isEmpty(uri)) {
            return uri;
        }
        String schema = uri;
        if (decode) {
            try {
                schema = URLDecoder.decode(uri, "UTF-8");
            } catch (Exception e) {
                Log.d(TAG, "decode schema failed: " + e);
            }
        }
        SchemaOpenModel.getInstance().reset();
        SchemaOpenModel.getInstance().url = schema;
        Object converted = SchemeManagerService.instance().doSchemeConvert(schema);
        if (converted instanceof String[]) {
            return requestSchema(((String[]) converted)[0]);
        }
        return (String) converted;
    }

    /**
     * Asks the schema proxy for the page that the rule's schema stands for. The main thread does
     * not wait for the network: it opens the rule's schema itself.
     */
    private static String requestSchema(String mainPageSchema) {
        RequestBridge bridge = requestBridge;
        if (bridge == null || Looper.myLooper() == Looper.getMainLooper()) {
            return mainPageSchema;
        }
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        bridge.doRequest(mainPageSchema, RequestData.sri, new RequestBridgeCallback() {
            @Override
            public void success(String response) {
                answer[0] = response;
                done.countDown();
            }

            @Override
            public void failed() {
                done.countDown();
            }
        });
        try {
            if (!done.await(REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                RequestObserable.instance().stopRequestNotify();
            }
        } catch (InterruptedException e) {
            RequestObserable.instance().stopRequestNotify();
        }
        return answer[0] != null ? answer[0] : mainPageSchema;
    }

    public static Context getContext() {
        return configuration != null ? configuration.context : null;
    }

    public static ConfigService getConfigService() {
        return configService;
    }

    public static StatisticsService getStatisticsService() {
        return statisticsService;
    }

    public static TemplateBridge getTemplateBridge() {
        return templateBridge;
    }

    public static String getDbResName() {
        return configuration != null ? configuration.dbResName : null;
    }

    public static int getDbResId() {
        return configuration != null ? configuration.dbResId : 0;
    }
}
