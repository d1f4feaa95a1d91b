// Stand-in for the image picker library's shared state: the selection, the listeners of cropped
// pictures, and saving a cropped bitmap to a file. PickerActivity does the picking.
package com.pizidea.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** Receives a cropped picture and its width-to-height ratio. */
    public interface a_3 {
        void a(Bitmap bitmap, float ratio);
    }

    private static final a_2 INSTANCE = new a_2();

    private final List<ImageItem> selected = new ArrayList<>();
    private final List<a_3> cropListeners = new ArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }

    /** The select mode; the picker always takes one picture. */
    public void b(int selectMode) {
    }

    /** Whether to offer the camera; the picker has none. */
    public void a(boolean showCamera) {
    }

    public List<ImageItem> l() {
        return selected;
    }

    public void setSelected(ImageItem item) {
        selected.clear();
        selected.add(item);
    }

    public void a(a_3 listener) {
        cropListeners.add(listener);
    }

    public void b(a_3 listener) {
        cropListeners.remove(listener);
    }

    public void notifyCropped(Bitmap bitmap, float ratio) {
        for (a_3 listener : new ArrayList<>(cropListeners)) listener.a(bitmap, ratio);
    }

    /** Saves the bitmap as a JPEG in the app's cache folder. */
    public File a(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return file;
    }
}
