// Stand-in for the permission library: builds a runtime permission request and hands its result to
// the target's method annotated @g (all granted) or @e (denied) with the request's code.
package com.d.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;

public class a_2 {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;
    private j rationaleListener;

    private a_2(Activity activity) {
        this.activity = activity;
    }

    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }

    public a_2 a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public a_2 a(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public a_2 a(j rationaleListener) {
        this.rationaleListener = rationaleListener;
        return this;
    }

    /** Grants at once when every permission is held, explains first when the system wants it, else asks. */
    public void a() {
        boolean held = true;
        boolean explain = false;
        for (String permission : permissions) {
            held &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (held) {
            dispatch(activity, requestCode, true);
        } else if (explain && rationaleListener != null) {
            rationaleListener.a(requestCode, new i() {
                @Override
                public void a() {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                }

                @Override
                public void b() {
                    dispatch(activity, requestCode, false);
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** The system's answer, from the activity's onRequestPermissionsResult. */
    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        dispatch(activity, requestCode, granted);
    }

    private static void dispatch(Object target, int requestCode, boolean granted) {
        for (Method method : target.getClass().getMethods()) {
            g onGranted = method.getAnnotation(g.class);
            e onDenied = method.getAnnotation(e.class);
            if (granted ? onGranted != null && onGranted.a() == requestCode : onDenied != null && onDenied.a() == requestCode) {
                try {
                    method.invoke(target);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
