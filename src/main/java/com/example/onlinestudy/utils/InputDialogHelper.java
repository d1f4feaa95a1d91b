/*
 * Builds two alert dialogs. One is a single-field editor that writes back into a TextView; the
 * other is a confirm dialog that routes OK and cancel to the given i.
 */
package com.example.onlinestudy.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.d.a.i;

public class InputDialogHelper {

    /**
     * Edits the text of a row. Mode 1 takes a phone number, 2 an email, 3 plain text; OK writes the
     * text back into the row, cancel leaves it.
     */
    public static void showInputDialog(Context context, String title, final TextView target, int mode) {
        final EditText input = new EditText(context);
        // Any mode other than 1 or 2 falls back to plain text. The phone type brings up a phone
        // keypad.
        input.setInputType(mode == 1 ? InputType.TYPE_CLASS_PHONE
                : mode == 2 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT);
        // Prefills the current row text, so pressing OK without a change writes the same text
        // back.
        input.setText(target.getText());
        new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> target.setText(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Explains a permission request: OK goes on to ask, cancel gives it up.
     */
    public static void showRationaleDialog(Context context, String title, String message, final i rationale) {
        // The dialog is not cancelable, so back or an outside tap cannot close it. It closes only
        // through a button, and exactly one of a() or b() runs.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rationale.a())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> rationale.b())
                .show();
    }
}
