/*
 * Wraps an AlertDialog.Builder that is set up at construction. The OK button runs the listener
 * given to SetOnSuccessListener, if there is one, and then dismisses the dialog. The listener is
 * read at click time, so it may be set after construction or even after show().
 */
package com.telletor.weibo.android.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog: a message, an OK button and, if asked for, a cancel button that only closes it.
 */
public class DialogTips {

    private final AlertDialog.Builder builder;
    private DialogInterface.OnClickListener onSuccess;

    public DialogTips(Context context, String title, String message, String okText, boolean hasCancel, boolean cancelable) {
        builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSuccess != null) {
                            onSuccess.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        if (hasCancel) {
            // With a null listener the cancel button does nothing beyond the dialog's own
            // dismissal.
            builder.setNegativeButton("取消", null);
        }
    }

    public DialogTips(Context context, String message, String okText) {
        // The short form has no title and no cancel button, and back can dismiss it.
        this(context, null, message, okText, false, true);
    }

    public void SetOnSuccessListener(DialogInterface.OnClickListener listener) {
        onSuccess = listener;
    }

    public void show() {
        builder.show();
    }
}
