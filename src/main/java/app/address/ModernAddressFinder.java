package app.address;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/** Finds the contact name of an address through ContactsContract.PhoneLookup. */
public class ModernAddressFinder extends CanonicalAddressFinder {

    private static final String[] PROJECTION = {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME};

    // PhoneLookup reads the contacts as they are, so there is nothing to refresh.
    @Override
    public boolean refreshAddresses(Context context, boolean debugRefresh, boolean forceRefresh, RefreshCallback callback) {
        return false;
    }

    // A cursor on the first match (column 1 is the name), or null when nothing matches.
    @Override
    public Cursor query(ContentResolver resolver, String address) {
        Cursor cursor = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                PROJECTION, null, null, null);
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }
}
