/*
 * Parses a scheme URI string into its scheme, original host, a lookup host and a list of
 * URL-decoded query parameters, and decides from these whether the URI should be converted. The
 * lookup host equals the original host, except for the host "component", which becomes
 * "component?compid=…&comppage=…" built from those two query values. A noredirect query flag that
 * reads as true, an empty host, or any parse failure leaves host null and isConvert false.
 * BaseSchemeDao matches its child-table keys against the parameter list and writes requestService
 * from the rules it resolves; subclasses supply the actual conversion.
 */
package com.baidu.schema.internal;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.tuan.core.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSchemeObject {
    
    /**
     * One query parameter from the URI, with its value already URL-decoded; valid starts true and
     * changes only through setValid.
     */
    public static class SchemeObjectProp {
        
        private String key;
        
        private String value;
        
        private boolean valid;
        
        public SchemeObjectProp(String key, String value) {
            this.key = key;
            this.value = value;
            this.valid = true;
        }
        
        public String getKey() {
            return key;
        }
        
        public String getValue() {
            return value;
        }
        
        public boolean isValid() {
            return valid;
        }
        
        public void setKey(String key) {
            this.key = key;
        }
        
        public void setValid(boolean valid) {
            this.valid = valid;
        }
        
        public void setValue(String value) {
            this.value = value;
        }
    }
    
    protected String orginalHost;
    
    /**
     * Lookup key used for rule queries; stays null when redirect is disabled, the original host is
     * empty, or a component URI lacks compid or comppage.
     */
    protected String host;
    
    protected String scheme;
    
    protected String orginalScheme;
    
    protected String[] rules;
    
    private boolean requestService;
    
    private List<SchemeObjectProp> schemeObjectProps;
    
    /**
     * True only when a lookup host was built and redirect was not disabled.
     */
    protected boolean isConvert;
    
    public BaseSchemeObject(String schema) {
        this.orginalScheme = schema;
        this.isConvert = false;
        this.schemeObjectProps = new ArrayList<SchemeObjectProp>();
        
        try {
            Uri uri = Uri.parse(orginalScheme);
            boolean noRedirect = false;
            if (uri != null) {
                this.orginalHost = uri.getHost();
                this.scheme = uri.getScheme();
                String compid = uri.getQueryParameter("compid");
                String comppage = uri.getQueryParameter("comppage");
                // Platforms before Honeycomb lack Uri.getBooleanQueryParameter, so the local
                // fallback below is used there.
                noRedirect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? uri
                        .getBooleanQueryParameter("noredirect", false) : getBooleanQueryParameter(uri, "noredirect",
                        false);
                
                if (!TextUtils.isEmpty(orginalHost) && !noRedirect) {
                    // The encoded query is split by hand so that only values get decoded; keys
                    // stay as encoded. Parameters without exactly one "=" are skipped:
                    // "a=1&b&c=x=y&d=" keeps only a, since "d=" splits to a single part.
                    String searchParamStr = uri.getEncodedQuery();
                    if (searchParamStr != null) {
                        String[] paramArray = searchParamStr.split("&");
                        for (String param : paramArray) {
                            String[] tmpArray = param.split("=");
                            if (tmpArray != null && tmpArray.length == 2) {
                                try {
                                    schemeObjectProps.add(new SchemeObjectProp(tmpArray[0], URLDecoder.decode(
                                            tmpArray[1], "UTF-8")));
                                } catch (UnsupportedEncodingException uex) {
                                    Log.d("srcomp_schema", "BaseSchemeObject init error : " + uex);
                                }
                            }
                        }
                    }
                    if (orginalHost.equals("component")) {
                        if (!TextUtils.isEmpty(compid) && !TextUtils.isEmpty(comppage)) {
                            StringBuilder tmpHost = new StringBuilder();
                            tmpHost.append(orginalHost).append("?").append("compid=").append(compid).append("&")
                                    .append("comppage=").append(comppage);
                            this.host = tmpHost.toString();
                        }
                    } else {
                        this.host = orginalHost;
                    }
                }
            }
            this.isConvert = !TextUtils.isEmpty(this.host) && !noRedirect;
        } catch (Exception ex) {
            this.isConvert = false;
            Log.d("srcomp_schema", "BaseSchemeObject init error " + ex);
        }
    }
    
    protected abstract boolean doConvertScheme();
    
    /**
     * Absent keys return the default; a present value is false only for "false" or "0" in any
     * letter case, and any other value, including an empty one, is true.
     */
    public boolean getBooleanQueryParameter(Uri uri, final String key, final boolean defaultValue) {
        boolean rtn = defaultValue;
        String noParam = uri.getQueryParameter(key);
        if (noParam != null) {
            String tmp = noParam.toLowerCase();
            if ("false".equals(tmp) || "0".equals(tmp)) {
                rtn = false;
            } else {
                rtn = true;
            }
        }
        return rtn;
    }
    
    public abstract String getConvertScheme();
    
    public String getHost() {
        return host;
    }
    
    public String getScheme() {
        return scheme;
    }
    
    public List<SchemeObjectProp> getSchemeObjectProps() {
        return schemeObjectProps;
    }
    
    public boolean isConvert() {
        return isConvert;
    }
    
    public boolean isRequestService() {
        return requestService;
    }
    
    public void setRequestService(boolean requestService) {
        this.requestService = requestService;
    }
    
    public void setRules(String[] rules) {
        this.rules = rules;
    }
    
    /**
     * A null list is ignored, so the current props list is kept.
     */
    public void setSchemeObjectProps(List<SchemeObjectProp> props) {
        if (props != null) {
            this.schemeObjectProps = props;
        }
    }
}
