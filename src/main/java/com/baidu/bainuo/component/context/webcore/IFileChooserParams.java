package com.baidu.bainuo.component.context.webcore;

import android.content.Intent;
import android.net.Uri;

/**
 * Parameters used in a WebChromeClient.onShowFileChooser callback to WebView.
 * The host application should use the parameters to open and run an appropriate
 * file chooser activity.
 */
public interface IFileChooserParams {

  /**
   * Return file chooser mode.
   */
  public int getMode();

  /**
   * File chooser title. May be null.
   */
  public CharSequence getTitle();

  /**
   * File name of a default selection if specified, or null.
   */
  public String getFilenameHint();

  /**
   * Value of the 'capture' attribute, if specified.
   */
  public boolean isCaptureEnabled();

  /**
   * A list of acceptable MIME types, or null. These can be both file extensions
   * like '.png' or type specifiers like 'audio/*'.
   */
  public String[] getAcceptTypes();

  /**
   * Parse file chooser result. This method converts the file chooser
   * intent result and returns the URI on success, null if no file
   * was selected.
   */
  public Uri[] parseResult(int resultCode, Intent data);

  /**
   * Builds the chooser Intent. Feed its result code and data to parseResult to get the chosen
   * URIs, or null.
   */
  public Intent createIntent();
}
