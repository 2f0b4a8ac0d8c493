/*
 * Classifies the active connection as wifi, 2G, 3G, 4G or unknown, and works out which HTTP proxy
 * requests should use. getWapCompatProxyHttpHost inspects the mobile access point name and returns
 * a fixed or APN-configured proxy for wap-style access points. getProxy falls back to the default
 * ProxySelector when that yields nothing, and getWapCompatProxy wraps the wap host in a
 * java.net.Proxy. ConnectivityManager and TelephonyManager are fetched lazily and cached per
 * instance, while the Proxy cache is static and shared by all instances.
 */
package com.baidu.ultranet.analysis;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.baidu.ultranet.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;

/**
 * 网络环境帮助类
 */
public class NetworkInfoHelper {

  public static final int TYPE_WIFI = 1;
  public static final int TYPE_2G = 2;
  public static final int TYPE_3G = 3;
  public static final int TYPE_4G = 4;
  public static final int TYPE_UNKNOWN = 5;

  /**
   * Sample target passed to ProxySelector.select in getProxy; only the selector's proxy choice for
   * it is used, and nothing is requested from it.
   */
  private static final URI BAINUO = URI.create("http://app.service.example");
  /**
   * Built without a port, so getPort() returns -1 and getWapCompatProxy substitutes port 80.
   */
  private static final HttpHost PROXY_CMCC_CUCC = new HttpHost("10.0.0.172");
  private static final HttpHost PROXY_CTCC = new HttpHost("10.0.0.200");

  /**
   * Keyed by HttpHost equality. It is filled by getWapCompatProxy and never cleared, so each
   * distinct wap host maps to one Proxy for the life of the process.
   */
  private static final Map<HttpHost, Proxy> HOST_TO_PROXY_CACHE = new HashMap<HttpHost, Proxy>();

  private Context context;
  private TelephonyManager telephonyManager;
  private ConnectivityManager connectivityManager;

  public NetworkInfoHelper(Context context) {
    this.context = context;
  }

  private TelephonyManager getTelephonyManager() {
    // If getSystemService throws, the field stays null and the next call retries; callers must
    // handle a null manager.
    if (telephonyManager == null) {
      try {
        telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
      } catch (Exception e) {
        Log.w("network", "cannot get telephonyManager, maybe the permission is missing in AndroidManifest.xml?", e);
      }
    }
    return telephonyManager;
  }

  /**
   * Maps the TYPE_ constants to labels. TYPE_UNKNOWN and any other value, such as 0 or 9, give
   * "unknown".
   */
  public static String networkTypeToInfo(int networkType) {
    switch (networkType) {
      case TYPE_WIFI:
        return "wifi";
      case TYPE_2G:
        return "2g";
      case TYPE_3G:
        return "3g";
      case TYPE_4G:
        return "4g";
      case TYPE_UNKNOWN:
      default:
        return "unknown";
    }
  }

  protected ConnectivityManager connectivityManager() {
    if (connectivityManager == null) {
      try {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      } catch (Exception e) {
        Log.w("network", "cannot get connectivity manager, maybe the permission is missing in AndroidManifest.xml?", e);
      }
    }

    return connectivityManager;
  }

  /**
   * Never null, because networkTypeToInfo ends in a default branch. SpeedAnalyst compares these
   * labels to detect a network change.
   */
  public String getNetworkInfo() {
    final int networkType = getNetworkType();
    return networkTypeToInfo(networkType);
  }

  /**
   * 当前网络类型
   *
   * @return one of TYPE_WIFI, TYPE_2G, TYPE_3G, TYPE_4G or TYPE_UNKNOWN
   */
  public int getNetworkType() {
    int result = TYPE_UNKNOWN;
    ConnectivityManager cm = connectivityManager();
    TelephonyManager tm = getTelephonyManager();
    // Both managers are required even for wifi. If either is unavailable, or no network is active,
    // the result stays TYPE_UNKNOWN.
    if (cm != null && tm != null) {
      NetworkInfo info = cm.getActiveNetworkInfo();
      if (info != null) {
        // Any active network that is not wifi, not just TYPE_MOBILE, is classified by the
        // telephony subtype below.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
          result = TYPE_WIFI;
        } else {
          // 2G / 3G / 4G
          int subTypeNumber = tm.getNetworkType();
          // Example: NETWORK_TYPE_EDGE is not listed, so it falls to the default and yields
          // TYPE_2G, while HSPAP yields TYPE_3G.
          switch (subTypeNumber) {
            case TelephonyManager.NETWORK_TYPE_LTE:
              result = TYPE_4G;
              break;
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 3G
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 3G
              result = TYPE_3G;
              break;
            // Every subtype not listed above, such as unknown ones, counts as 2G,
            // which makes NetworkAnalyst report the network as weak.
            default:
              result = TYPE_2G;
          }
        }
      }
    }

    return result;
  }

  /**
   * proxy
   *
   * @return the wap proxy, or else the default proxy selector's first proxy, or null
   */
  public HttpHost getProxy() {
    // A wap proxy takes priority over the system proxy settings.
    HttpHost proxyHost = getWapCompatProxyHttpHost();

    // 非wap接入
    if (proxyHost == null) {
      ProxySelector selector = ProxySelector.getDefault();
      if (selector != null) {
        // Only the first entry is used. A direct entry such as Proxy.NO_PROXY has a null address,
        // so proxyHost stays null.
        List<Proxy> proxies = selector.select(BAINUO);
        if (proxies != null && proxies.size() > 0) {
          SocketAddress address = proxies.get(0).address();
          // The port is taken from the selector's address; getHostName may perform a name lookup.
          if (address != null && address instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) address;
            proxyHost = new HttpHost(inetSocketAddress.getHostName(), inetSocketAddress.getPort());
          }
        }
      }
    }
    return proxyHost;
  }

  /**
   * Makes the same decision as getWapCompatProxyHttpHost, but returns a java.net.Proxy of type
   * HTTP, or null for access that is not wap.
   */
  public Proxy getWapCompatProxy() {
    HttpHost host = getWapCompatProxyHttpHost();
    if (host == null) {
      return null;
    }
    Proxy proxy = HOST_TO_PROXY_CACHE.get(host);
    if (proxy == null) {
      proxy = new Proxy(Proxy.Type.HTTP,
          new InetSocketAddress(host.getHostName(), host.getPort() < 0 ? 80 : host.getPort()));
      HOST_TO_PROXY_CACHE.put(host, proxy);
    }

    return proxy;
  }

  /**
   * Wap转发
   *
   * @return the proxy configuration, return null if not a wap access point
   */
  public HttpHost getWapCompatProxyHttpHost() {
    // Returns null for no active network, wifi, a non-mobile type, an unlisted access point name
    // or any exception. Only the wap-style names and a usable #777 APN yield a host.
    HttpHost result = null;
    ConnectivityManager cm = connectivityManager();
    if (cm != null) {
      try {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
          return null;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          return null;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
          String name = networkInfo.getExtraInfo();
          if (name == null) {
            return null;
          }

          // Names are lowercased so matching ignores case. Each test is a substring match tried in
          // the order written, so the first listed name that is contained wins.
          name = name.toLowerCase();

          // The net-style names mean direct access, so no proxy is returned for them.
          if (name.contains("cmnet")) {
            // skip
            return null;
          } else if (name.contains("cmwap")) {
            return PROXY_CMCC_CUCC;
          } else if (name.contains("3gnet")) {
            return null;
          } else if (name.contains("3gwap")) {
            return PROXY_CMCC_CUCC;
          } else if (name.contains("uninet")) {
            return null;
          } else if (name.contains("uniwap")) {
            return PROXY_CMCC_CUCC;
          } else if (name.contains("ctnet")) {
            return null;
          } else if (name.contains("ctwap")) {
            return PROXY_CTCC;
          } else if (name.contains("#777")) {
            // read the proxy of the preferred APN
            Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://telephony/carriers/preferapn"),
                new String[]{
                    "proxy",
                    "port"
                },
                null,
                null,
                null);

            // Reads the proxy and port columns of the preferred APN from the telephony provider;
            // an empty cursor leads to null.
            if (cursor != null && cursor.moveToFirst()) {
              String proxy = cursor.getString(0);
              // A proxy string of three characters or fewer is treated as not set.
              if (proxy.length() > 3) {
                int port = 0;
                try {
                  // An unparsable port leaves 0, which the return below replaces with 80: for
                  // example, port text "8080" gives 8080 and "" gives 80.
                  port = Integer.parseInt(cursor.getString(1));
                } catch (NumberFormatException ignore) {
                  // nothing
                }

                try {
                  // The cursor is closed here because this path returns before the common close
                  // below.
                  cursor.close();
                } catch (Exception e) {

                }

                return new HttpHost(proxy, port > 0 ? port : 80);
              }
            }
            // Closes the cursor on the paths that found no usable proxy.
            if (cursor != null) {
              try {
                cursor.close();
              } catch (Exception e) {

              }
            }
            return null;
          }
        }
      } catch (Exception e) {
        // Failures such as a provider query error are printed, and the method falls through to
        // return null.
        e.printStackTrace();
      }
    }
    return result;
  }

}
