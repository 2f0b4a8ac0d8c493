// Stand-in for the object-storage SDK's client: no storage service is reached (the endpoint is not
// contacted); each object is written under the app's files folder (oss/BUCKET/KEY) on a worker thread,
// and the callbacks report the outcome.
package com.b.a.a.a;

import android.content.Context;

import com.b.a.a.a.a.a_2;
import com.b.a.a.a.a.b_2;
import com.b.a.a.a.d.i;
import com.b.a.a.a.d.j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OSSClient {
    private final File root;

    public OSSClient(Context context, String endpoint) {
        this.root = new File(context.getFilesDir(), "oss");
    }

    public void asyncPutObject(final i request, final b_2<i> progress, final a_2<i, j> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = request.d();
                if (request.b() == null || request.c() == null || data == null) {
                    if (callback != null) callback.a(request, null, new d_2("bucket, key and data are required"));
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
                    if (callback != null) callback.a(request, new j());
                } catch (IOException e) {
                    if (callback != null) callback.a(request, new com.b.a.a.a.b_2(e.getMessage(), e), null);
                }
            }
        }, "oss-put").start();
    }
}
