/*
 * Reads an installed patch directory into one object. It requires andpatch.jar, makes sure an opt
 * subdirectory exists, then parses info.txt and MANIFEST.MF, both as JSON, into public fields.
 * Only version comes from info.txt; the package name, version code and name, md5, the two class
 * lists and the entry class come from the manifest. Construction fails with an exception if the
 * directory is null, the jar or either metadata file is missing, or either file is not valid JSON.
 */
package com.baidu.nuomi.andpatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * patch bundle
 *
 */
public final class PatchBundle {

    public String entryClass;
    public File dir;
    public File dexFile;
    public File optDir;
    public String name;

    public String version;
    public String md5;

    public String packageName;
    public String versionName;
    public String versionCode;

    public List patchClasses;
    public List beReferencedClasses;

    /**
     * The name is stored as given. dir must be non-null and must already contain andpatch.jar, and
     * both are checked before anything is created on disk.
     */
    public PatchBundle(String name, File dir) throws IOException,
            JSONException {
        if (dir == null) {
            throw new IllegalArgumentException();
        }

        this.dir = dir;

        this.dexFile = new File(dir, "andpatch.jar");
        if (!dexFile.exists()) {
            throw new IllegalArgumentException(
                    "dexPkg file is not exist!" + dexFile.getAbsolutePath());
        }

        this.optDir = new File(dir, "opt");

        if (!optDir.exists()) {
            optDir.mkdirs();
        }

        this.name = name;

        parseMetadata();
    }

    private void parseMetadata() throws IOException, JSONException {

        // only the first 1024 bytes of info.txt are read
        File info = new File(dir, "info.txt");
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        FileInputStream fis = new FileInputStream(info);
        byte[] buffer = new byte[1024];
        int len = fis.read(buffer);
        if (len != -1) {
            ba.write(buffer, 0, len);
        }
        // The bytes are decoded with the platform default charset. getString below throws
        // JSONException when version is missing, which aborts the constructor.
        String infoStr = new String(ba.toByteArray());
        JSONObject g = new JSONObject(infoStr);
        version = g.getString("version");

        File manifest = new File(dir, "MANIFEST.MF");
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        fis = new FileInputStream(manifest);
        buffer = new byte[1024];
        // Unlike info.txt, the manifest is read to its end in 1024-byte chunks, so its size is not
        // limited.
        len = fis.read(buffer);
        while (len != -1) {
            bao.write(buffer, 0, len);
            len = fis.read(buffer);
        }
        String manifestStr = bao.toString();
        JSONObject j = new JSONObject(manifestStr);

        // optString gives an empty string, not null, for a missing key.
        packageName = j.optString("packageName");
        versionCode = j.optString("versionCode");
        versionName = j.optString("versionName");
        md5 = j.optString("md5");

        JSONArray patchClasses = j.optJSONArray("patchClasses");
        // The list field stays null when the array is missing or empty, so callers must test for
        // null rather than for an empty list. For example, "patchClasses": [] leaves patchClasses
        // null.
        if (patchClasses != null && patchClasses.length() > 0) {
            int length = patchClasses.length();

            this.patchClasses = new ArrayList();

            int i = 0;
            while (i < length) {
                String clz = patchClasses.getString(i);
                this.patchClasses.add(clz);
                i++;
            }

        }

        JSONArray prCs = j.optJSONArray("beReferencedClasses");
        if (prCs != null && prCs.length() > 0) {
            int length = prCs.length();

            this.beReferencedClasses = new ArrayList();

            int i = 0;
            while (i < length) {
                String clz = prCs.getString(i);
                this.beReferencedClasses.add(clz);
                i++;
            }

        }

        this.entryClass = j.optString("entryClass");

    }
}
