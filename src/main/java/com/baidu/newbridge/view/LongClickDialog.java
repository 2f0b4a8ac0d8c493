/*
 * Holds a message and its type; show() opens a system list dialog with a single copy item, but
 * only for text messages. Picking the item puts message.getContent() on the clipboard and confirms
 * with a short toast that reuses the same copy string.
 */
package com.baidu.newbridge.view;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.Message;

/**
 * The menu of a long-pressed chat message: copies its text.
 */
public class LongClickDialog {

    /** Type of a text message, whose text can be copied. */
    public static final int TYPE_TEXT = 1;

    private final Context context;
    private final Message message;
    private final int type;

    public LongClickDialog(Context context, Message message, int type) {
        this.context = context;
        this.message = message;
        this.type = type;
    }

    public void show() {
        // Any type other than TYPE_TEXT makes show() return without opening anything.
        if (type != TYPE_TEXT) {
            return;
        }
        new AlertDialog.Builder(context).setItems(new CharSequence[] {context.getString(R.string.copy)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // "message" is only the clip's label; the pasted text is the message
                        // content.
                        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getContent()));
                        Toast.makeText(context, R.string.copy, Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }
}
