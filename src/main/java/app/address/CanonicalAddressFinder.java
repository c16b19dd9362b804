/*
 * Resolves addresses through the platform's canonical-address content URI, using one shared finder
 * that is picked on first use by platform level. Callers get the finder from getInstance and then
 * call lookupAddress, which delegates to the subclass's query and reads one string from the
 * returned cursor.
 */
package app.address;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.util.DebugLog;
import app.util.PlatformCheck;

public abstract class CanonicalAddressFinder {
    private static CanonicalAddressFinder instance;
    protected static final Uri canonicalAddressUri = Uri.parse("content://mms-sms/canonical-address");

    // Keeps only digits, '+' and '*'.
    public static String normalizeAddress(String raw) {
        // For example, "+1 (22) 3-4*" becomes "+12234*"; null input yields null instead of
        // throwing.
        return raw != null ? raw.replaceAll("[^*+0-9]", "") : null;
    }

    public abstract boolean refreshAddresses(Context context, boolean debugRefresh, boolean forceRefresh, RefreshCallback callback);

    public abstract Cursor query(ContentResolver resolver, String address);

    // Reads the second column of the query result, or null when there is no cursor.
    public final String lookupAddress(ContentResolver resolver, String address) {
        Cursor cursor = query(resolver, address);
        String result = null;
        if (cursor != null) {
            result = cursor.getString(1);
            // The string is copied out before the cursor is closed, so the cursor's resources are
            // released before returning.
            cursor.close();
        }
        return result;
    }

    public static final CanonicalAddressFinder getInstance() {
        // The finder is built once and cached, so later calls return the same object.
        if (instance == null) {
            // ECLAIR or newer gets ModernAddressFinder; older platforms get LegacyAddressFinder.
            if (PlatformCheck.isSupported(Build.VERSION_CODES.ECLAIR)) {
                instance = new ModernAddressFinder();
            } else {
                instance = new LegacyAddressFinder();
            }
            DebugLog.debug("cw", new StringBuilder().append("getInstance(): ").append(instance.getClass().getName()).toString());
        }
        return instance;
    }
}
