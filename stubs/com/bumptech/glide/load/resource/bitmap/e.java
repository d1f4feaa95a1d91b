// Stand-in for Glide's bitmap transformation: turns a loaded bitmap into the one shown.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class e {

    public e(Context context) {
    }

    public abstract Bitmap a(Bitmap source);
}
