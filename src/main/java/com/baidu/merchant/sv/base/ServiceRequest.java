package com.baidu.merchant.sv.base;

import android.content.Context;

import com.baidu.merchant.sv.data.api.ApiModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests of the SV shops' presenters: the common params and the ticket (from BaseRequest), a
 * Retrofit service built by ApiModule, and calls run off the main thread with results on it.
 */
public class ServiceRequest extends BaseRequest {

    public static <S> S create(Context context, Class<S> service) {
        ApiModule apiModule = new ApiModule(context);
        return apiModule.provideRetrofit(apiModule.provideHttpClient()).create(service);
    }

    public Map<String, String> params() {
        return params;
    }

    public String ticket() {
        return ticket;
    }

    public static <T> void run(Observable<T> call, Subscriber<? super T> subscriber) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /** The public fields of a request object as form fields. */
    public static Map<String, String> fields(Object request) {
        Gson gson = new Gson();
        Map<String, Object> values = gson.fromJson(gson.toJson(request), new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            fields.put(e.getKey(), v instanceof Double && (Double) v == Math.rint((Double) v)
                    ? String.valueOf(((Double) v).longValue()) : String.valueOf(v));
        }
        return fields;
    }
}
