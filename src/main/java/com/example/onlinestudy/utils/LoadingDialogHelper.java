/*
 * Keeps the single shown dialog in a static field. show first dismisses any earlier dialog, and
 * dismiss does nothing when none is shown.
 */
package com.example.onlinestudy.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.example.onlinestudy.R;

/**
 * One loading dialog at a time, shown while a request runs.
 */
public class LoadingDialogHelper {

    private static Dialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(new ProgressBar(context));
        // Back cannot close it, so the caller must call dismiss when the request ends.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
