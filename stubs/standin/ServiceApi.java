/*
 * Stand-in for the merchant API server's service market: the services on offer ("svServices") and
 * those the signed-in account has opened ("svServiceOpens"), a service's detail, opening it, and
 * the light-app configuration of an opened service.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static standin.ApiServer.on;
import static standin.Store.obj;
import static standin.Store.str;

final class ServiceApi {

    private ServiceApi() {
    }

    static void register() {
        on("/sv/service/list", c -> {
            JsonArray mine = new JsonArray();
            JsonArray all = new JsonArray();
            for (JsonObject s : c.store.rows("svServices")) {
                boolean opened = opened(c, s) != null;
                JsonObject item = obj("industryId", s.get("industryId"), "industryTbId", s.get("industryTbId"),
                        "industryName", s.get("industryName"), "accessType", s.get("accessType"), "icon", s.get("icon"),
                        "redirectUri", s.get("redirectUri"));
                if (opened) {
                    mine.add(item.deepCopy());
                }
                item.add("desc", s.get("desc"));
                item.addProperty("isOpen", opened ? 1 : 0);
                all.add(item);
            }
            return obj("myServices", mine, "industries", all);
        });
        on("/sv/service/detail", c -> service(c, "industryId"));
        on("/sv/service/open", c -> {
            JsonObject s = service(c, "industryId");
            if (opened(c, s) == null) {
                c.store.table("svServiceOpens").add(obj("userId", c.userId(), "industryId", s.get("industryId"),
                        "openTime", Store.now(), "accessToken", Long.toString(c.store.nextId(), 36)));
            }
            return null;
        });
        on("/sv/service/config", c -> {
            JsonObject s = service(c, "industryTbId");
            JsonObject open = opened(c, s);
            if (open == null) {
                throw new ApiServer.Refusal(2, "服务未开通");
            }
            return obj("needCity", s.get("needCity"), "accessType", s.get("accessType"), "industryId", s.get("industryId"),
                    "industryName", s.get("industryName"), "redirectUri", s.get("redirectUri"),
                    "oauth", obj("accessToken", open.get("accessToken"), "expiresIn", 7200),
                    "baseUrls", s.get("baseUrls"), "bottom", s.get("bottom"), "top", s.get("top"));
        });
    }

    /** The service whose key field (industryId or industryTbId) the request names, or a refusal. */
    private static JsonObject service(Call c, String key) {
        JsonObject s = c.store.find("svServices", key, c.need(key));
        if (s == null) {
            throw new ApiServer.Refusal(404, "服务不存在");
        }
        return s;
    }

    /** The account's opening of the service, or null. */
    private static JsonObject opened(Call c, JsonObject service) {
        for (JsonObject o : c.rows("svServiceOpens")) {
            if (str(o, "industryId").equals(str(service, "industryId"))) {
                return o;
            }
        }
        return null;
    }
}
