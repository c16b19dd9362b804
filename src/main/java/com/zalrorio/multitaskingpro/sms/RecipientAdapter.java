package com.zalrorio.multitaskingpro.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/** Contact suggestions for the recipient field, each as "Name <number>". */
public class RecipientAdapter extends ResourceCursorAdapter {

    private static final String[] PROJECTION = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};
    // whether only mobile numbers are suggested
    private static boolean telephonyOnly;

    public RecipientAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line, null, 0);
    }

    public static void setTelephonyOnly(boolean only) {
        telephonyOnly = only;
    }

    // The number of one recipient entry: "Name <number>" gives the number; a blank entry gives "".
    public static String cleanRecipient(String recipient) {
        String to = recipient.trim();
        int start = to.lastIndexOf('<');
        int end = to.lastIndexOf('>');
        if (start >= 0 && end > start) {
            to = to.substring(start + 1, end).trim();
        }
        return to;
    }

    // The phones whose contact name or number matches the typed token.
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (TextUtils.isEmpty(constraint)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(constraint.toString()));
        return mContext.getContentResolver().query(uri, PROJECTION, telephonyOnly ? Phone.TYPE + " = ?" : null,
                telephonyOnly ? new String[]{String.valueOf(Phone.TYPE_MOBILE)} : null, null);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(1) + " <" + cursor.getString(2) + ">";
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(convertToString(cursor));
    }
}
