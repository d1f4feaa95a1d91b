// Stand-in for Glide: shows the placeholder, then loads the picture at the URL on a background
// thread, applies the transforms and shows it, unless a later load of the same view came first.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.e;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Glide {

    private String url;
    private int placeholder;
    private e[] transforms = new e[0];

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide j(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Glide a(e[] transforms) {
        this.transforms = transforms;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) view.setImageResource(placeholder);
        view.setTag(url);
        if (url == null) return;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) return;
                for (e transform : transforms) bitmap = transform.a(bitmap);
                final Bitmap shown = bitmap;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (url.equals(view.getTag())) view.setImageBitmap(shown);
                });
            } catch (IOException ex) {
                // the placeholder stays
            }
        }).start();
    }
}
