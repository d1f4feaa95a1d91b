/*
 * Runs the whole screen under Robolectric for manual inspection. It starts ApiServer on 8080, the
 * port of the default API_BASE_URL, signs in user 1, builds ModifyOrgInfoActivity, and prints
 * every hinted field of the form once the form appears.
 */
package com.example.onlinestudy;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.onlinestudy.ui.activity.ModifyOrgInfoActivity;
import com.example.onlinestudy.user.UserInfo;
import com.example.onlinestudy.user.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the program: the API server on port 8080, then the screen for user 1; prints the form. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        new ApiServer(8080);
        UserSession.getInstance().signIn(new UserInfo("1"));
        Activity activity = Robolectric.buildActivity(ModifyOrgInfoActivity.class).setup().get();
        // Index 3 is the first content child, since LoadingLayout puts its three state views
        // first.
        View form = ((ViewGroup) activity.findViewById(R.id.loading_layout)).getChildAt(3);
        // Polls up to 100 times at 50 ms, about five seconds. Each pass idles the main looper so
        // the answers RequestCall posts there get delivered.
        for (int n = 0; n < 100 && form.getVisibility() != View.VISIBLE; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(form);
    }

    private static void print(View view) {
        // Prints only TextViews that have a hint, as hint then text, walking the tree depth-first.
        if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(((TextView) view).getHint() + ": " + ((TextView) view).getText());
        }
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) print(((ViewGroup) view).getChildAt(k));
    }
}
