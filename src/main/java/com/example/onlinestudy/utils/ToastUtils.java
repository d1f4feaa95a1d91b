/*
 * Shows short toasts through the application context, so no activity is needed. showRes first
 * resolves a string resource id.
 */
package com.example.onlinestudy.utils;

import android.widget.Toast;

import com.example.onlinestudy.App;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(int textId) {
        show(App.getInstance().getString(textId));
    }
}
