/*
 * Downloads a full or patch schema database file over HTTP into the config's temp directory, under
 * a random name. Each download records its elapsed time and a success flag in the statistics
 * preferences, and on success it also records the file's MD5. The caller gets the finished temp
 * file, or null if the download failed or the thread was interrupted. An unfinished file is
 * deleted before returning.
 */
package com.baidu.schema.internal.database.sync;

import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.NetworkUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class SchemeDbDownload {

      private static final String TAG = "srcomp_schema_downloader";

      private SchemeConfig schemeConfig;
      private File downloadDir;

      public SchemeDbDownload(SchemeConfig schemeConfig) {
          NetworkUtils.disableConnectionReuseIfNecessary();
          this.schemeConfig = schemeConfig;
          this.downloadDir = new File(schemeConfig.getTempPath());
      }

      private File download(String url) {
          long startTime = System.currentTimeMillis();
          boolean done = false;
          // download to file.
          int size = 1024 * 4;
          Random random = new Random(System.currentTimeMillis());
          // nextInt(0xf000) + 0x1000 lies in 0x1000..0xffff, so the suffix always has four hex
          // digits: 0 gives "1000" and 0xefff gives "ffff". If the name matches an existing file,
          // FileOutputStream truncates that file.
          File tempFile = new File(downloadDir, "schemedbdownlaod." +
                  Integer.toHexString(random.nextInt(0xf000) + 0x1000));
          // Creates the temp directory on first use. The result of mkdirs is not checked, so a
          // failure here shows up later as a FileOutputStream exception and is logged as a
          // download failure.
          if (!tempFile.getParentFile().exists()) {
              tempFile.getParentFile().mkdirs();
          }
          InputStream inputStream = null;
          FileOutputStream outputStream = null;
          HttpURLConnection urlcon = null;
          try {
              URL oUrl = new URL(url);
              urlcon = (HttpURLConnection) oUrl.openConnection();
              // Asks for an uncompressed body, so the bytes written are the file itself and can
              // match the expected MD5.
              urlcon.setRequestProperty("Accept-Encoding", "identity");
              urlcon.setRequestProperty("Host", oUrl.getHost());
              urlcon.setConnectTimeout(15 * 1000);
              urlcon.setReadTimeout(15 * 1000);
              urlcon.connect();
              inputStream = urlcon.getInputStream();
              outputStream = new FileOutputStream(tempFile);
              byte[] bytes = new byte[size];
              // The interrupt flag is checked before each read of up to 4 KB, so a cancelled
              // thread stops between chunks and the download counts as not done.
              while (!Thread.currentThread().isInterrupted()) {
                  int count = inputStream.read(bytes, 0, bytes.length);
                  if (count == -1) {
                      break;
                  }
                  outputStream.write(bytes, 0, count);
              }
              // This is true only when the loop ended at end of stream rather than by
              // interruption. An exception skips this line, so done stays false.
              done = !Thread.currentThread().isInterrupted();
              if (Log.isLoggable(3)) {
                  Log.d(TAG, "[down] download success: " + schemeConfig.getDbFileName() + " from " + url);
              }
          } catch (Exception e) {
              Log.w(TAG, "[down] download fail: " + schemeConfig.getDbFileName() + " from " + url);
          } finally {
              if (outputStream != null) {
                  try {
                      outputStream.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              if (inputStream != null) {
                  try {
                      inputStream.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
              if (urlcon != null) {
                  urlcon.disconnect();
              }
              if (!done) {
                   FileUtils.deleteFile(tempFile);
              }
          }
          long endTime = System.currentTimeMillis();
          // The elapsed milliseconds and the "1"/"0" flag are recorded for failures as well as
          // successes.
          SchemaStatPreference.getInstance().setStatDownloadRunloop(endTime - startTime);
          SchemaStatPreference.getInstance().setStatDownloadsuccess(done ? "1" : "0");

          if (done) {
              // The hash is taken after the output stream is closed, so it covers the whole
              // written file.
              SchemaStatPreference.getInstance().setStatDownloadmd5(MD5Tool.md5(tempFile));
          }

          return done ? tempFile : null;
      }

      public File downLoadFullFile() {
          return download(schemeConfig.getFullUrl());
      }


      public File downLoadPatchFile() {
          return download(schemeConfig.getPatchUrl());
      }

}
