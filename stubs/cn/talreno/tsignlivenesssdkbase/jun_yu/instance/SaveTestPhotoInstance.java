// Stand-in for the JunYu face SDK's debug store: writes the check's data under the app's files
// (junyu_test/NAME).
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTestPhotoInstance {
    private static SaveTestPhotoInstance instance;
    private final File dir;

    private SaveTestPhotoInstance(Context context) {
        dir = new File(context.getFilesDir(), "junyu_test");
    }

    public static SaveTestPhotoInstance getInstance() {
        return instance;
    }

    public static synchronized SaveTestPhotoInstance getInstance(Context context) {
        if (instance == null) {
            instance = new SaveTestPhotoInstance(context);
        }
        return instance;
    }

    public void saveTestData(byte[] data, String name) {
        if (data == null) {
            return;
        }
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("SaveTestPhoto", "saveTestData " + name, e);
        }
    }
}
