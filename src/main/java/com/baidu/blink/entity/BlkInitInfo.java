/*
 * Holds client start-up settings: a list of server address pairs plus protocol, line strategy,
 * timeout, retry count, delay, logout flags and a log file name. getDefault builds a typical
 * instance from one address. getAddress reads an entry back by index and copes with entries that
 * arrive as Gson maps after deserialization rather than as BlkIpAddr objects. The class is
 * Serializable, and its toString prints every field.
 */
package com.baidu.blink.entity;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlkInitInfo implements Serializable {
    private List<BlkIpAddr> addrs = new ArrayList<>();//服务器地址，IP：Port对。
    private int protocol; //网络请求协议。 1   / 0 不可用
    private int proxyStrategy;//服务器线路策略。
    private boolean byeBeforeLogout;//sdk登出前是否发送Bye包。
    private int reqTmo; //请求超时时间
    private int reTryCount;
    private int delayTm;
    private boolean sendLogout;
    private String logFileName;

    /**
     * Fills in one address, protocol 1, strategy 0, no bye before logout, a request timeout of
     * 15000 and 3 retries; delayTm stays 0, sendLogout false and logFileName null.
     */
    public static BlkInitInfo getDefault (String serverIp, int port) {
        BlkInitInfo info = new BlkInitInfo();
        info.addIpAddress(serverIp, port);
        info.setProtocol(1);
        info.setProxyStrategy(0);
        info.setByeBeforeLogout(false);
        info.setReqTmo(15000);
        info.setReTryCount(3);
        return info;
    }


    /**
     * Appends without checking for duplicates or validating the ip or port.
     */
    public void addIpAddress (String ip, int port) {
        BlkIpAddr addr = new BlkIpAddr();
        addr.ip = ip;
        addr.port = port;
        addrs.add(addr);
    }

    public int getAddrSize () {
        return addrs.size();
    }

    /**
     * Never returns null. An out-of-range index, a map missing either key, an element of another
     * type and any exception all give a fresh BlkIpAddr. For example, with two addresses,
     * getAddress(2) and getAddress(-1) both take the early return.
     */
    public BlkIpAddr getAddress (int pos) {
        BlkIpAddr res = null;
        if (pos < 0 || pos >= addrs.size()) {
            res = new BlkIpAddr();
            return res;
        }

        // 反序列化后列表元素可能是 Gson 的 LinkedTreeMap
        Object po = addrs.get(pos);
        try {
            if (po instanceof BlkIpAddr) {
               res = (BlkIpAddr)po;
            } else if ((po instanceof LinkedTreeMap)) {
               LinkedTreeMap map = (LinkedTreeMap) po;
               if (map.containsKey("ip") && map.containsKey("port")) {
                   String ip = map.get("ip").toString();
                   int port = -1;
                   // Any numeric value is read as an int. A non-numeric value leaves port at -1.
                   if (map.get("port") instanceof Number) {
                       // Gson stores untyped JSON numbers as Double, so a stored 8080.0 becomes
                       // 8080 through intValue.
                       port = ((Number) map.get("port")).intValue();
                   }
                   res = new BlkIpAddr();
                   res.ip = ip;
                   res.port = port;
               }
           }
        } catch (Exception e) {
            // Failures, such as a null value under the ip key making toString throw, are printed
            // and then replaced by the fresh default below.
            e.printStackTrace();
        }

        if(res == null)
            res = new BlkIpAddr();
        return res;
    }

    /**
     * Returns the live list, so getAddrSize and getAddress see changes made through it; setAddrs
     * swaps in the caller's list instead.
     */
    public List<BlkIpAddr> getAddrs() {
        return addrs;
    }

    public int getDelayTm() {
        return delayTm;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getProxyStrategy() {
        return proxyStrategy;
    }

    public int getReTryCount() {
        return reTryCount;
    }

    public int getReqTmo() {
        return reqTmo;
    }

    public boolean isByeBeforeLogout() {
        return byeBeforeLogout;
    }

    public boolean isSendLogout() {
        return sendLogout;
    }

    public void setAddrs(List<BlkIpAddr> addrs) {
        this.addrs = addrs;
    }

    public void setByeBeforeLogout(boolean byeBeforeLogout) {
        this.byeBeforeLogout = byeBeforeLogout;
    }

    public void setDelayTm(int delayTm) {
        this.delayTm = delayTm;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setProxyStrategy(int proxyStrategy) {
        this.proxyStrategy = proxyStrategy;
    }

    public void setReTryCount(int reTryCount) {
        this.reTryCount = reTryCount;
    }

    public void setReqTmo(int reqTmo) {
        this.reqTmo = reqTmo;
    }

    public void setSendLogout(boolean sendLogout) {
        this.sendLogout = sendLogout;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BlkInitInfo{");
        sb.append("addrs=").append(addrs);
        sb.append(", protocol=").append(protocol);
        sb.append(", proxyStrategy=").append(proxyStrategy);
        sb.append(", byeBeforeLogout=").append(byeBeforeLogout);
        sb.append(", reqTmo=").append(reqTmo);
        sb.append(", reTryCount=").append(reTryCount);
        sb.append(", delayTm=").append(delayTm);
        sb.append(", sendLogout=").append(sendLogout);
        sb.append(", logFileName='").append(logFileName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
