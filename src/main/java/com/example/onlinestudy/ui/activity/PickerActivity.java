/*
 * A one-screen picture picker built on a plain ListView. onCreate copies the pictures directory
 * into pictures and a parallel list of names, so a row's position indexes both. A tap calls pick,
 * which reads the crop flag from the starting intent, hands the result to a_2.a(), and finishes.
 */
package com.example.onlinestudy.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.onlinestudy.base.Constants;
import com.pizidea.imagepicker.a_2;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures in the device's picture storage for one pick. With EXTRA_NEED_CROP the pick is
 * cropped to a centred square and handed to the picker's crop listeners; without, it becomes the
 * picker's selection and the result is RESULT_OK.
 */
public class PickerActivity extends Activity {

    private final List<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles returns null when the directory is missing or unreadable; the screen then
        // shows an empty list.
        for (File file : files == null ? new File[0] : files) {
            pictures.add(file);
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> pick(pictures.get(position)));
        setContentView(listView);
    }

    private void pick(File file) {
        if (getIntent().getBooleanExtra(Constants.EXTRA_NEED_CROP, false)) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // A file that does not decode as an image leaves the screen open for another pick.
            if (bitmap == null) return;
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Cuts the centred square. A 20 by 10 picture gives size 10, an x offset of (20 - 10)
            // / 2 = 5 and a y offset of 0, keeping columns 5 to 14.
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            a_2.a().notifyCropped(square, 1f);
        } else {
            a_2.a().setSelected(new ImageItem(file.getPath()));
            setResult(RESULT_OK);
        }
        finish();
    }
}
