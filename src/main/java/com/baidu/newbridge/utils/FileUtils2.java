/*
 * Helpers for showing file transfers in chat: a whole-number progress percentage, a type icon
 * chosen from the file extension, a status label picked from load and send status codes, and a
 * compact size string. Every method is static and keeps no state. The status label reads strings
 * through BlinkApplication.context, so that context must be set before it is called.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.Message;

import java.text.DecimalFormat;

public class FileUtils2 {

    /**
     * Integer arithmetic truncates: a value of 37 out of a max of 200 gives 3700 / 200 = 18. A
     * zero max yields 0 rather than dividing by zero.
     */
    public static int getPercent(long value, long max) {
        int percent = 0;
        if (max != 0) {
            percent = (int) (100 * value / max);
        }
        return percent;
    }

    // 根据扩展名返回文件类型图标
    public static int getFileTypeIcon(String fileName) {
        int iconResID = R.drawable.chat_item_file_type_other;

        String lowerName = fileName.toLowerCase();
        String ext = null;
        try {
            // Takes everything after the last dot. With no dot, lastIndexOf gives -1, so the whole
            // lowercased name becomes the extension. For example, "Report.PDF" yields "pdf".
            ext = lowerName.substring(lowerName.lastIndexOf(".") + 1, lowerName.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The extension's category from FileTypeUtils is compared against each known type.
        // Anything unmatched falls back to the generic other icon.
        String type = FileTypeUtils.getFileType(ext);
        if (FileTypeUtils.audioType.equals(type)) {
            return R.drawable.chat_item_file_type_music;
        } else if (FileTypeUtils.excelType.equals(type)) {
            return R.drawable.chat_item_file_type_excel;
        } else if (FileTypeUtils.photoType.equals(type)) {
            return R.drawable.chat_item_file_type_image;
        } else if (FileTypeUtils.pdfType.equals(type)) {
            return R.drawable.chat_item_file_type_pdf;
        } else if (FileTypeUtils.videoType.equals(type)) {
            return R.drawable.chat_item_file_type_video;
        } else if (FileTypeUtils.pptType.equals(type)) {
            return R.drawable.chat_item_file_type_ppt;
        } else if (FileTypeUtils.rarType.equals(type)) {
            return R.drawable.chat_item_file_type_rar;
        } else if (FileTypeUtils.txtType.equals(type)) {
            return R.drawable.chat_item_file_type_txt;
        } else if (FileTypeUtils.wordType.equals(type)) {
            return R.drawable.chat_item_file_type_word;
        } else {
            return iconResID;
        }
    }

    /**
     * Each download status maps to its own label. Any other status is treated as a send status. A
     * successful send is further split by fileSendStatus: 1 gives the success label, 2 the failure
     * label, and any other value an empty string.
     */
    public static String getFileStatusText(int chatType, int fileLoadStatus, int fileSendStatus) {
        String tranStaText = "";
        Context context = BlinkApplication.context;
        StringBuilder transText = new StringBuilder();
        if (fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_ING ||
                fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_FAIL ||
                fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_UNSTART ||
                fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
            if (fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_UNSTART) {
                transText.append(context.getString(R.string.file_unstart));
            } else if (fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_ING) {
                transText.append(context.getString(R.string.file_downloading));
            } else if (fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_FINISHED) {
                transText.append(context.getString(R.string.file_finished));
            } else if (fileLoadStatus == Message.FileStatus.STATUS_DELETE) {
                transText.append(context.getString(R.string.file_delete));
            } else if (fileLoadStatus == Message.FileStatus.STATUS_DOWNLOAD_FAIL) {
                transText.append(context.getString(R.string.file_failed));
            } else if (chatType == 4) {
                transText.append(context.getString(R.string.file_unstart));
            }
        } else {
            if (fileLoadStatus == Message.FileStatus.STATUS_SEND_ING) {
                transText.append(context.getString(R.string.file_sending));
            } else if (fileLoadStatus == Message.FileStatus.STATUS_SEND_FAIL) {
                transText.append(context.getString(R.string.file_send_fail));
            } else if (fileLoadStatus == Message.FileStatus.STATUS_SEND_SUCCESS) {
                if (fileSendStatus == 1) {
                    transText.append(context.getString(R.string.file_send_success));
                } else if (fileSendStatus == 2) {
                    transText.append(context.getString(R.string.file_send_fail));
                }
            } else if (fileLoadStatus == Message.FileStatus.STATUS_DELETE) {
                transText.append(context.getString(R.string.file_delete));
            } else if (transText.length() == 0) {
                transText.append(context.getString(R.string.file_send_fail));
            }
        }
        tranStaText = transText.toString();
        return tranStaText;
    }

    /**
     * Sizes under 1024 are returned as plain digits. Larger sizes are divided by 1024 once, and
     * again if still above 1024, setting the unit each time. Exactly 1024 is never divided, so it
     * prints as "1024".
     */
    static public String formatFileSize(long fileS) {
        String unit = "";
        if (fileS >= 1024) {
            float size = fileS;
            if (size > 1024) {
                unit = "";
                size /= 1024;
            }
            if (size > 1024) {
                unit = "";
                size /= 1024;
            }
            DecimalFormat df = new DecimalFormat("##0.00");
            // The format always gives two decimals. For example, 1536 bytes becomes 1.5, which
            // formats as "1.50", and the loop below trims it to "1.5". "10.00" ends as "10"
            // because the loop stops once the dot itself is gone.
            String fileSizeString = df.format(size);

            // 只去掉小数部分末尾的0和小数点
            while (fileSizeString.contains(".")
                    && (fileSizeString.endsWith("0") || fileSizeString.endsWith("."))) {
                fileSizeString = fileSizeString.substring(0, fileSizeString.length() - 1);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(fileSizeString).append(unit);
            return sb.toString();
        }
        return String.valueOf(fileS).concat("");
    }
}
