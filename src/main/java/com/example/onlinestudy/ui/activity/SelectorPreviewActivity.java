/*
 * Takes a URL list and a position through intent extras, and loads that one URL with Glide into a
 * full-screen ImageView.
 */
package com.example.onlinestudy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one picture of a list of URLs.
 */
public class SelectorPreviewActivity extends Activity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    /**
     * The preview has no actions of its own, so editable is not used.
     */
    public static void start(Context context, List<String> urls, int position, boolean editable) {
        // The list is copied because the extra needs an ArrayList. A position outside the list
        // makes onCreate throw.
        context.startActivity(new Intent(context, SelectorPreviewActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls))
                .putExtra(EXTRA_POSITION, position));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing position extra falls back to 0. Glide.with(this) ties the load to this
        // activity's lifecycle.
        Glide.with(this).load(urls.get(getIntent().getIntExtra(EXTRA_POSITION, 0))).into(imageView);
    }
}
