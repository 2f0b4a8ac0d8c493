package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.FormInputStream;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The form body of an mapi POST; basic params and the sign are merged into its form.
 */
public class MApiFormInputStream extends FormInputStream {
    public MApiFormInputStream(String... params) {
        super(params);
    }

    public MApiFormInputStream(List<NameValuePair> form) {
        super(form);
    }
}
