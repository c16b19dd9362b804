/*
 * Stand-in for the device's SMS and contacts providers (authorities "sms", "mms-sms" and
 * "com.android.contacts"), which Robolectric does not have. One in-memory SQLite database with a
 * table of messages and a table of contact phones, filled by the test or the run through insert.
 * It serves the URIs the SMS window uses:
 *   content://sms[/inbox|/sent|/draft][/<id>]       messages (a folder selects its type)
 *   content://mms-sms/conversations                 the latest message of each thread
 *   content://mms-sms/conversations/<thread id>     the messages of one thread
 *   content://com.android.contacts/phone_lookup/<number>, .../data/phones/filter/<text>, .../data/phones
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TelephonyProvider extends ContentProvider {
	// a folder's index is its message type
	private static final List<String> FOLDERS = Arrays.asList("", "inbox", "sent", "draft");
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, body TEXT,"
				+ " date INTEGER, type INTEGER, read INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT,"
				+ " data2 INTEGER DEFAULT 2, number_key TEXT)");
		return true;
	}

	/** The table that the URI names; what its path selects is added to where and args. */
	private static String table(Uri uri, List<String> where, List<String> args) {
		List<String> path = uri.getPathSegments();
		String last = uri.getLastPathSegment();
		if ("com.android.contacts".equals(uri.getAuthority())) {
			if (path.get(0).equals("phone_lookup")) {
				where.add("number_key = ?");
				args.add(key(last));
			} else if (path.size() > 1 && path.get(path.size() - 2).equals("filter")) {
				where.add("(display_name LIKE ? OR data1 LIKE ?)");
				Collections.addAll(args, last + "%", "%" + last + "%");
			}
			return "phones";
		}
		if ("mms-sms".equals(uri.getAuthority())) {
			if (path.size() < 2) {
				// SQLite takes the bare columns from the row of max(date)
				return "(SELECT *, max(date) FROM sms GROUP BY thread_id)";
			}
			where.add("thread_id = ?");
			args.add(path.get(1));
		} else if (last != null && last.matches("\\d+")) {
			where.add("_id = ?");
			args.add(last);
		} else if (FOLDERS.indexOf(last) > 0) {
			where.add("type = ?");
			args.add(String.valueOf(FOLDERS.indexOf(last)));
		}
		return "sms";
	}

	private static String key(String number) {
		return number == null ? null : number.replaceAll("[^+0-9]", "");
	}

	private static String where(List<String> where, List<String> args, String selection, String[] selectionArgs) {
		if (selection != null) {
			where.add("(" + selection + ")");
			if (selectionArgs != null) {
				Collections.addAll(args, selectionArgs);
			}
		}
		return where.isEmpty() ? null : String.join(" AND ", where);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> where = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		String table = table(uri, where, args);
		return db.query(table, projection, where(where, args, selection, selectionArgs), args.toArray(new String[0]),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri, new ArrayList<String>(), new ArrayList<String>());
		values = new ContentValues(values);
		if (table.equals("phones")) {
			values.put("number_key", key(values.getAsString("data1")));
		} else {
			int type = FOLDERS.indexOf(uri.getLastPathSegment());
			if (!values.containsKey("type") && type > 0) {
				values.put("type", type);
			}
			if (!values.containsKey("date")) {
				values.put("date", System.currentTimeMillis());
			}
			if (!values.containsKey("thread_id")) {
				// the address's thread, or a new one
				values.put("thread_id", DatabaseUtils.longForQuery(db, "SELECT coalesce((SELECT thread_id FROM sms"
						+ " WHERE address = ?), (SELECT coalesce(max(thread_id), 0) + 1 FROM sms))",
						new String[]{values.getAsString("address")}));
			}
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> where = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		String table = table(uri, where, args);
		return db.update(table, values, where(where, args, selection, selectionArgs), args.toArray(new String[0]));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		List<String> where = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		String table = table(uri, where, args);
		return db.delete(table, where(where, args, selection, selectionArgs), args.toArray(new String[0]));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
