package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** What the platform offers the SMS window. */
public final class PlatformCheck {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS};

    private PlatformCheck() {
    }

    public static boolean isSupported(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    // Whether the SMS and contacts permissions are granted; each missing one is logged.
    public static boolean check(Context context) {
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                DebugLog.warn("PlatformCheck", "missing permission " + permission);
                granted = false;
            }
        }
        return granted;
    }
}
