// Stand-in for the object-storage SDK's client: no storage service is reached; each object is written
// under the app's files folder (oss/BUCKET/KEY) on a worker thread, and the callbacks report the outcome.
package com.b.a.a.a;

import android.content.Context;

import com.b.a.a.a.a.a_2;
import com.b.a.a.a.a.b_2;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class OSSClient {
    private final File root;
    private final String endpoint;

    public OSSClient(Context context, String endpoint) {
        this.root = new File(context.getFilesDir(), "oss");
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void asyncPutObject(final i request, final b_2<i> progress, final a_2<i, j> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = request.d();
                if (request.b() == null || request.c() == null || data == null) {
                    if (callback != null) callback.a(request, null, new d_2(400, "bucket, key and data are required"));
                    return;
                }
                File file = new File(new File(root, request.b()), request.c());
                try {
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    if (progress != null) progress.a(request, data.length, data.length);
                    if (callback != null) callback.a(request, new j(200, md5Hex(data)));
                } catch (IOException e) {
                    if (callback != null) callback.a(request, new com.b.a.a.a.b_2(e.getMessage(), e), null);
                }
            }
        }, "oss-put").start();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
