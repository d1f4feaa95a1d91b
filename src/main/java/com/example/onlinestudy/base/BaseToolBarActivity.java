/*
 * Handles the up arrow for every subclass. The home item finishes the screen and consumes the
 * event; other items get the default handling.
 */
package com.example.onlinestudy.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * A screen whose toolbar serves as its action bar; the up arrow closes the screen.
 */
public class BaseToolBarActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
