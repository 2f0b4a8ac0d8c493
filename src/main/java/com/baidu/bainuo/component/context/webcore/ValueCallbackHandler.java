/*
 * Builds the Intents that let a web page's file input pick an existing file or capture a new
 * photo, video or sound recording, and hands the chosen Uri back to the page. Each public
 * openFileChooser overload stores its callback and works out a MIME type and a capture source. The
 * private openFileChooser(source, mimeType) or the params overload then turns those into a direct
 * capture intent, a GET_CONTENT intent or a chooser that offers both, with
 * createDefaultOpenableIntent as the fallback. The caller launches the returned intent and passes
 * the activity result to onResult, which reads cameraFilePath when the result carries no data and
 * then notifies whichever callbacks are set.
 */
package com.baidu.bainuo.component.context.webcore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.bainuo.component.common.DcpsEnv;

import java.io.File;

public class ValueCallbackHandler {
  private static final String AUDIO_MIME_TYPE = "audio/*";
  private static final String IMAGE_MIME_TYPE = "image/*";
  private static final String MEDIA_SOURCE_KEY = "capture";
  private static final String MEDIA_SOURCE_VALUE_CAMCORDER = "camcorder";
  private static final String MEDIA_SOURCE_VALUE_CAMERA = "camera";
  private static final String MEDIA_SOURCE_VALUE_FILE_SYSTEM = "filesystem";
  private static final String MEDIA_SOURCE_VALUE_MICROPHONE = "microphone";
  /**
   * Request code for callers to use when they launch the returned intent; onResult does not
   * receive or check it.
   */
  public static final int REQUEST_CODE = 11;
  private static final String VIDEO_MIME_TYPE = "video/*";
  /**
   * Single-Uri callback set by the String-based openFileChooser overloads.
   */
  private IValueCallback<Uri> callback;
  /**
   * Absolute path of the JPEG that the camera intent was told to write, or null when no camera
   * capture is pending; onResult falls back to it when the result Intent has no data.
   */
  private String cameraFilePath;
  /**
   * Uri-array callback set by the params-based openFileChooser overload.
   */
  private IValueCallback<Uri[]> filesCallback;
  /**
   * Kept so that createDefaultOpenableIntent can use the web view's own chooser intent in place of
   * the generic GET_CONTENT one.
   */
  private IFileChooserParams fileChooserParams;

  public ValueCallbackHandler() {
  }

  private Intent createCamcorderIntent() {
    return new Intent("android.media.action.VIDEO_CAPTURE");
  }

  private Intent createCamerdata() {
    return this.createCamerdataAfterCheckPermission();
  }

  /**
   * Points the capture at a new file, DCIM/browser-photos/<current millis>.jpg, and records its
   * path in cameraFilePath as a side effect, so every caller of this method changes what onResult
   * will report.
   */
  private Intent createCamerdataAfterCheckPermission() {
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    File photoDir = new File(dcimDir.getAbsolutePath() + File.separator + "browser-photos");
    // The result of mkdirs is ignored, so an existing directory is fine.
    photoDir.mkdirs();
    this.cameraFilePath = photoDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
    if (Build.VERSION.SDK_INT >= 24) {
      ContentValues values = new ContentValues(1);
      values.put("_data", this.cameraFilePath);
      ContentResolver resolver = DcpsEnv.getContext().getContentResolver();
      Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      Uri outputUri = resolver.insert(contentUri, values);
      intent.putExtra("output", outputUri);
    } else {
      intent.putExtra("output", Uri.fromFile(new File(this.cameraFilePath)));
    }

    if (Build.VERSION.SDK_INT >= 19) {
      // grant read and write URI permission
      intent.setFlags(3);
    }

    return intent;
  }

  /**
   * INITIAL_INTENTS adds the given intents as extra entries beside the chooser's main
   * EXTRA_INTENT, which the caller sets; the title is a string resource looked up by name and
   * type.
   */
  private Intent createChooserIntent(Intent... intents) {
    Intent chooser = new Intent("android.intent.action.CHOOSER");
    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
    int titleId = DcpsEnv.getResource("sailor_choose_upload", "string");
    String title = DcpsEnv.getContext().getResources().getString(titleId);
    chooser.putExtra("android.intent.extra.TITLE", title);
    return chooser;
  }

  /**
   * Fallback chooser: GET_CONTENT for any type, plus camera, camcorder and sound recorder entries.
   * Building the camera entry also sets cameraFilePath.
   */
  private Intent createDefaultOpenableIntent() {
    Intent openable = new Intent("android.intent.action.GET_CONTENT");
    openable.addCategory("android.intent.category.OPENABLE");
    openable.setType("*/*");
    Intent chooser = (this.createChooserIntent(
            new Intent[]{this.createCamerdata(), this.createCamcorderIntent(), this.createSoundRecorderIntent()}))
        .putExtra("android.intent.extra.INTENT", openable);
    // On API 21 and later, when file chooser params are stored, their intent replaces the generic
    // openable one set just above.
    if (Build.VERSION.SDK_INT >= 21 && this.fileChooserParams != null) {
      chooser.putExtra("android.intent.extra.INTENT", this.fileChooserParams.createIntent());
    }

    return chooser;
  }

  private Intent createOpenableIntent(String mimeType) {
    Intent intent = new Intent("android.intent.action.GET_CONTENT");
    intent.addCategory("android.intent.category.OPENABLE");
    intent.setType(mimeType);
    return intent;
  }

  private Intent createSoundRecorderIntent() {
    return new Intent("android.provider.MediaStore.RECORD_SOUND");
  }

  private Intent openFileChooser(String source, String mimeType) {
    Intent result = null;
    Intent intent = null;
    if (source != null && mimeType != null) {
      // Clears the path from an earlier capture so that onResult cannot report a stale photo for
      // this request; only the camera builders set it again.
      this.cameraFilePath = null;
      if (mimeType.equals("image/*")) {
        if (source.equals("camera")) {
          try {
            intent = this.createCamerdata();
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = intent;
          }
        } else if (source.equals("filesystem")) {
          try {
            intent = this.createOpenableIntent("image/*");
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = intent;
          }
        } else {
          try {
            intent = this.createChooserIntent(new Intent[]{this.createCamerdata()});
            intent.putExtra("android.intent.extra.INTENT", this.createOpenableIntent("image/*"));
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = null;
          }
        }
      } else if (mimeType.equals("video/*")) {
        if (source.equals("camcorder")) {
          try {
            intent = this.createCamcorderIntent();
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = intent;
          }
        } else if (source.equals("filesystem")) {
          try {
            intent = this.createOpenableIntent("video/*");
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = intent;
          }
        } else {
          try {
            intent = this.createChooserIntent(new Intent[]{this.createCamcorderIntent()});
            intent.putExtra("android.intent.extra.INTENT", this.createOpenableIntent("video/*"));
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = null;
          }
        }
      } else if (mimeType.equals("audio/*")) {
        if (source.equals("microphone")) {
          try {
            intent = this.createSoundRecorderIntent();
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = intent;
          }
        } else if (source.equals("filesystem")) {
          try {
            intent = this.createOpenableIntent("audio/*");
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = intent;
          }
        } else {
          try {
            intent = this.createChooserIntent(new Intent[]{this.createSoundRecorderIntent()});
            intent.putExtra("android.intent.extra.INTENT", this.createOpenableIntent("audio/*"));
            result = intent;
          } catch (Exception e) {
            e.printStackTrace();
            result = null;
          }
        }
      }

      // Reached when the MIME type matched no branch or a builder threw.
      if (result == null) {
        try {
          intent = this.createDefaultOpenableIntent();
          result = intent;
        } catch (Exception e) {
          e.printStackTrace();
          result = null;
        }
      }
    }

    return result;
  }

  /**
   * A cancel, or an OK with neither data nor a pending camera path, reports null. Otherwise the
   * Uri comes from data.getData(), or from cameraFilePath when the file exists. filesCallback
   * receives a one-element array or null, callback receives the Uri or null, and each is called
   * only if it is set. Exceptions are printed and swallowed.
   */
  public void onResult(int resultCode, Intent data) {
    try {
      // -1 is RESULT_OK; without data or a camera file there is nothing to deliver
      if (resultCode == -1 && data == null) {
        String filePath = this.cameraFilePath;
        if (filePath == null) {
          resultCode = 0;
        }
      }

      Uri uri;
      if (data != null && resultCode == -1) {
        uri = data.getData();
      } else {
        uri = null;
      }

      // Starts as the data Uri; stays null unless the camera branch below finds the file.
      Uri resultUri = uri;
      if (uri == null) {
        if (data == null || data.getData() == null) {
          if (resultCode == -1 && this.cameraFilePath != null) {
            File file = new File(this.cameraFilePath);
            // A camera path whose file was never written leaves the result null.
            resultUri = uri;
            if (file.exists()) {
              // Mirrors createCamerdataAfterCheckPermission: a new MediaStore row with a content
              // Uri on API 24 and later, a file Uri on older versions.
              if (Build.VERSION.SDK_INT >= 24) {
                ContentValues values = new ContentValues(1);
                values.put("_data", file.getAbsolutePath());
                ContentResolver resolver = DcpsEnv.getContext().getContentResolver();
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, values);
              } else {
                uri = Uri.fromFile(file);
              }

              resultUri = uri;
            }
          } else {
            resultUri = uri;
          }
        }
      }

      if (this.filesCallback != null) {
        if (resultUri != null) {
          Uri[] uris = new Uri[]{resultUri};
          this.filesCallback.onReceiveValue(uris);
        } else {
          this.filesCallback.onReceiveValue(null);
        }
      }

      if (this.callback != null) {
        this.callback.onReceiveValue(resultUri);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public Intent openFileChooser(IValueCallback<Uri[]> callback1, IFileChooserParams fileChooserParams) {
    this.filesCallback = callback1;
    this.fileChooserParams = fileChooserParams;
    String acceptType = "*/*";
    String[] acceptTypes = fileChooserParams.getAcceptTypes();
    if (acceptTypes != null && acceptTypes.length > 0) {
      acceptType = acceptTypes[0];
    }

    Intent[] intents;
    if (acceptType.equals("image/*")) {
      intents = new Intent[]{this.createCamerdata()};
    } else if (acceptType.equals("video/*")) {
      intents = new Intent[]{this.createCamcorderIntent()};
    } else if (acceptType.equals("audio/*")) {
      intents = new Intent[]{this.createSoundRecorderIntent()};
    } else {
      intents = null;
    }

    Intent intent;
    if (intents != null && intents.length > 0) {
      if (fileChooserParams.isCaptureEnabled() && intents.length == 1) {
        intent = intents[0];
      } else {
        intent = new Intent("android.intent.action.CHOOSER");
        intent.putExtra("android.intent.extra.INITIAL_INTENTS", intents);
        if (Build.VERSION.SDK_INT >= 21 && fileChooserParams != null) {
          intent.putExtra("android.intent.extra.INTENT", fileChooserParams.createIntent());
        }
      }

      if (intent != null) {
        return intent;
      }
    }

    // Reached only when the first accept type is not one of the three media types.
    try {
      intent = this.createDefaultOpenableIntent();
    } catch (Exception e) {
      e.printStackTrace();
      intent = null;
    }

    return intent;
  }

  public Intent openFileChooser(IValueCallback<Uri> callback, String acceptType) {
    this.callback = callback;
    String source = "";
    String[] parts = acceptType.split(";");
    String mimeType = parts[0];

    for (String part : parts) {
      String[] keyValue = part.split("=");
      if (keyValue.length == 2 && "capture".equals(keyValue[0])) {
        source = keyValue[1];
      }
    }

    return this.openFileChooser(source, mimeType);
  }

  public Intent openFileChooser(IValueCallback<Uri> callback, String acceptType, String capture) {
    this.callback = callback;
    String source = "";
    String[] parts = acceptType.split(";");
    String mimeType = parts[0];
    if (capture.length() > 0) {
      source = capture;
    }

    if (capture.equals("filesystem")) {
      for (String part : parts) {
        String[] keyValue = part.split("=");
        if (keyValue.length == 2 && "capture".equals(keyValue[0])) {
          source = keyValue[1];
        }
      }
    }

    return this.openFileChooser(source, mimeType);
  }
}
