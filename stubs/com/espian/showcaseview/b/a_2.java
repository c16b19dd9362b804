/*
 * Stand-in for a helper class that the code calls under an obfuscated name no served package has.
 * The members here read and write the parcel layout of the map's lat/lng class
 * (com.google.android.gms.maps.a.d and its creator e): an object is a header int
 * 0xFFFF0000 | 20293 and its size, then fields, each a header int (size << 16) | id, or
 * 0xFFFF0000 | id followed by the size, then the value. Beside them: the stream reader that the
 * YouTube search calls, and a ListView sized to the full height of its rows, so that the sidebar
 * order's two lists stack on one scrolling screen.
 */
package com.espian.showcaseview.b;

import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.a.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class a_2 {
	private static final int OBJECT = 20293;
	private static final int LONG_SIZE = 0xFFFF0000;

	private a_2() {
	}

	/** Reads the whole stream as UTF-8 text. */
	public static String a(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static void a(ListView list) {
		ListAdapter adapter = list.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		params.height = height + list.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		list.setLayoutParams(params);
	}

	/** Writes a lat/lng as its creator does: 1 the version, 2 the latitude, 3 the longitude. */
	public static void a(d location, Parcel parcel) {
		int start = c(parcel);
		a(parcel, 1, location.a());
		a(parcel, 2, location.b);
		a(parcel, 3, location.c);
		g(parcel, start);
	}

	/** Begins an object; returns where its content starts. */
	public static int c(Parcel parcel) {
		parcel.writeInt(LONG_SIZE | OBJECT);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Ends the object begun at start by writing its size. */
	public static void g(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	public static void a(Parcel parcel, int id, int value) {
		parcel.writeInt(4 << 16 | id);
		parcel.writeInt(value);
	}

	public static void a(Parcel parcel, int id, double value) {
		parcel.writeInt(8 << 16 | id);
		parcel.writeDouble(value);
	}

	/** Reads an object header; returns the position where the object ends. */
	public static int b(Parcel parcel) {
		int header = a(parcel);
		int size = size(parcel, header);
		int start = parcel.dataPosition();
		if (a(header) != OBJECT) {
			throw new com.google.android.gms.internal.a_2("Expected object header. Got 0x"
					+ Integer.toHexString(header), parcel);
		}
		int end = start + size;
		if (end < start || end > parcel.dataSize()) {
			throw new com.google.android.gms.internal.a_2("Size read is invalid start=" + start
					+ " end=" + end, parcel);
		}
		return end;
	}

	/** Reads a field header. */
	public static int a(Parcel parcel) {
		return parcel.readInt();
	}

	/** The field id of a header. */
	public static int a(int header) {
		return header & 0xFFFF;
	}

	/** Skips a field. */
	public static void b(Parcel parcel, int header) {
		int size = size(parcel, header);
		parcel.setDataPosition(parcel.dataPosition() + size);
	}

	public static int d(Parcel parcel, int header) {
		expect(parcel, header, 4);
		return parcel.readInt();
	}

	public static double f(Parcel parcel, int header) {
		expect(parcel, header, 8);
		return parcel.readDouble();
	}

	private static int size(Parcel parcel, int header) {
		return (header & LONG_SIZE) == LONG_SIZE ? parcel.readInt() : header >>> 16;
	}

	private static void expect(Parcel parcel, int header, int expected) {
		int size = size(parcel, header);
		if (size != expected) {
			throw new com.google.android.gms.internal.a_2("Expected size " + expected + " got "
					+ size + " (0x" + Integer.toHexString(size) + ")", parcel);
		}
	}
}
