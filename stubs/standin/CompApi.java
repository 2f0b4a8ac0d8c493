/*
 * Stand-in for the component server of the hybrid web container: the component config (which
 * components exist, their versions and where their packages are) and the packages themselves, a
 * zip of config.json and one HTML file a page, built from the "components" rows of the seed.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.obj;
import static standin.Store.str;

final class CompApi {

    private CompApi() {
    }

    static void register() {
        ApiServer.route("/dcpsserver/common/compconfig", false, ApiServer.Kind.COMP, CompApi::config);
        ApiServer.route("/dcpsserver/common/comppackage", false, ApiServer.Kind.RAW,
                c -> pack(component(c.store, c.need("id"))));
    }

    /** Every component with its current version, package URL and the package's MD5; all are in use. */
    private static Object config(Call c) {
        JsonArray comps = new JsonArray();
        JsonArray use = new JsonArray();
        for (JsonObject comp : c.store.rows("components")) {
            String id = str(comp, "id");
            comps.add(obj("id", id, "version", str(comp, "version"), "down", 0,
                    "url", ApiServer.url() + "/dcpsserver/common/comppackage?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8),
                    "md5", md5(pack(comp))));
            use.add(id);
        }
        return obj("comps", comps, "usecomp", use);
    }

    private static JsonObject component(Store store, String id) {
        JsonObject comp = store.find("components", "id", id);
        if (comp == null) {
            throw new ApiServer.Refusal(404, "组件不存在");
        }
        return comp;
    }

    /** The package of a component: config.json and one HTML file a page, named after the page. */
    private static byte[] pack(JsonObject comp) {
        JsonArray pages = new JsonArray();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement e : comp.getAsJsonArray("pages")) {
                JsonObject page = e.getAsJsonObject().deepCopy();
                String file = str(page, "name") + ".html";
                page.addProperty("file", file);
                pages.add(page);
                put(zip, file, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(page, "title")
                        + "</title></head><body><h1>" + str(page, "title") + "</h1></body></html>");
            }
            put(zip, "config.json", obj("id", str(comp, "id"), "version", str(comp, "version"), "pages", pages).toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
