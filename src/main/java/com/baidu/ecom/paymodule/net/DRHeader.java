/*
 * Header of an API response, filled by Gson from the JSON "header" object. When they are unset,
 * status and description fall back lazily to the first failure. getVegaError extracts a structured
 * field error from the failure messages and caches it once found.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.ecom.paymodule.base.Unprogardable;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class DRHeader implements Unprogardable {
    private static final Gson GSON = new Gson();
    protected String desc;
    protected Failure[] failures;
    protected Integer oprs;
    protected Integer oprtime;
    protected Integer quota;
    protected Integer rquota;
    /**
     * Zero means no error; DrApiModule treats any non-zero status as an API error.
     */
    protected int status = 0;
    private VegaError vegaError;

    public String getDesc() {
        // Takes desc from the first failure's content the first time it is read while null; the
        // stored value then stays even if the failures change.
        if (desc == null && failures != null && failures.length > 0) {
            setDesc(failures[0].getContent());
        }
        return desc;
    }

    public int getFailureCode(int errorCode) {
        // Goes through getFailures, so a null array becomes empty; with no failures the given
        // default is returned.
        Failure[] failures = getFailures();
        if (failures.length > 0)
            return failures[0].getCode();
        return errorCode;
    }

    public Failure[] getFailures() {
        if (failures == null) {
            failures = new Failure[0];
        }
        return failures;
    }

    public Integer getOprs() {
        return oprs;
    }

    public Integer getOprtime() {
        return oprtime;
    }

    public Integer getQuota() {
        return quota;
    }

    public Integer getRquota() {
        return rquota;
    }

    public int getStatus() {
        // Example: status 0 with failures [{code 5}] stores and returns 5; a status that is
        // already non-zero is kept as it is.
        if (status == 0 && failures != null && failures.length > 0) {
            setStatus(failures[0].getCode());
        }
        return status;
    }

    public VegaError getVegaError() {
        if (this.vegaError != null) {
            return this.vegaError;
        }
        // Only runs when the first failure's code is 928202; for any other code the method returns
        // null without parsing.
        if (getFailureCode(0) == 928202) {
            Failure[] failures = getFailures();
            // Scans from the last failure back to the first. Each message is expected to look like
            // {"error":[{"fields":[{...}]}]}, only error[0].fields[0] is used, and the first
            // message that parses wins.
            for (int i = failures.length - 1; i >= 0; i--) {
                Failure failure = failures[i];
                try {
                    JSONObject errorJson = new JSONObject(failure.message);
                    if (errorJson.has("error")) {
                        JSONArray errors = errorJson.getJSONArray("error");
                        if (errors.length() > 0) {
                            JSONArray fields = errors.getJSONObject(0).getJSONArray("fields");
                            if (fields.length() > 0) {
                                this.vegaError = GSON.fromJson(fields.getJSONObject(0).toString(),
                                        VegaError.class);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A message that is not JSON or lacks that shape is logged, and the scan moves
                    // on to the earlier failure.
                    e.printStackTrace();
                }

                if (this.vegaError != null) {
                    return this.vegaError;
                }
            }
        }
        // A null result is not cached, so each call repeats the scan.
        return null;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFailures(Failure[] failures) {
        this.failures = failures;
    }

    public void setOprs(Integer oprs) {
        this.oprs = oprs;
    }

    public void setOprtime(Integer oprtime) {
        this.oprtime = oprtime;
    }

    public void setQuota(Integer quota) {
        this.quota = quota;
    }

    public void setRquota(Integer rquota) {
        this.rquota = rquota;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One failure of a response: its code, the text to show, and the raw message (for some codes
     * a JSON error list, see getVegaError).
     */
    public static class Failure implements Unprogardable {
        protected int code;
        protected String content;
        protected String message;

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public String getMessage() {
            return message;
        }
    }
}
