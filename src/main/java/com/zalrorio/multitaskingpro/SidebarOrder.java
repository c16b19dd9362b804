/*
 * Lets the user reorder and show or hide the entries of two drag-sortable lists, one for the
 * primary sidebar and one for the secondary sidebar. onCreate reads icon ids, visibility flags and
 * names from the "option" preferences as comma-separated strings, or uses built-in defaults when a
 * key is empty. It then gives the names and flags to two adapters and attaches a drop listener to
 * each list. The static toggle methods use the static editor, lists and adapters that onCreate
 * assigns, so they only work after onCreate has run.
 */
package com.zalrorio.multitaskingpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * In this activity, the user can reorder the apps in the sidebar.
 */
public class SidebarOrder extends Activity {
	private DragSortListView listView, listView2; // Primary and secondary sidebar
	private SharedPreferences preferences;
	/**
	 * Static so the static toggle methods can write through it; onCreate assigns it from the
	 * "option" preferences.
	 */
	static SharedPreferences.Editor prefsEditor;
	ArrayList<Integer> sidebarPictures, sidebarPictures2;
	private Integer[] pictureArray, pictureArray2;

	ArrayList<String> sidebarNames, sidebarNames2;
	private Integer[] visibilityArray, visibilityArray2;

	static SidebarOrderAdapter sidebarAdapter, sidebarAdapter2;
	/**
	 * One flag per entry at the same position as the matching name: 1 means shown, and any other
	 * value counts as hidden.
	 */
	public static ArrayList<Integer> sidebarVisibility, sidebarVisibility2;
	private static int toggledValue, toggledValue2;
	private DragSortListView.DropListener primaryDropListener =
			new SidebarDragListener(this);
	private DragSortListView.DropListener secondaryDropListener =
			new SecondSidebarDragListener(this);

	/**
	 * Flips the flag at pos, saves every flag under "sidebarvisibility" and redraws the primary
	 * list. A flag of 1 becomes 0 and anything else becomes 1. A pos outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public static void toggleVisibility(int pos) {
		if (sidebarVisibility.get(pos) == 1) {
			toggledValue = 0;
		} else {
			toggledValue = 1;
		}

		// pos is a primitive int, so this removes by index, not by value. Adding back at the same
		// index keeps the order of the other flags.
		sidebarVisibility.remove(pos);
		sidebarVisibility.add(pos, toggledValue);

		// Flags [1,0,1] become "1,0,1,". split(",") drops the trailing empty piece, so onCreate
		// reads back exactly three flags.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sidebarVisibility.size(); i++) {
			sb.append(sidebarVisibility.get(i)).append(",");
		}

		prefsEditor.putString("sidebarvisibility", sb.toString()).commit();
		sidebarAdapter.notifyDataSetChanged();
	}

	/**
	 * Same steps as toggleVisibility, but for the secondary list, its adapter and the
	 * "sidebarvisibility2" key.
	 */
	public static void toggleSecondaryVisibility(int pos) {
		if (sidebarVisibility2.get(pos) == 1) {
			toggledValue2 = 0;
		} else {
			toggledValue2 = 1;
		}

		sidebarVisibility2.remove(pos);
		sidebarVisibility2.add(pos, toggledValue2);

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sidebarVisibility2.size(); i++) {
			sb.append(sidebarVisibility2.get(i)).append(",");
		}

		prefsEditor.putString("sidebarvisibility2", sb.toString()).commit();
		sidebarAdapter2.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this comes ahead of
		// setContentView. The custom title layout can only be applied after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkable_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.options);

		preferences = getSharedPreferences("option", Context.MODE_PRIVATE);
		prefsEditor = preferences.edit();

		listView = (DragSortListView) findViewById(R.id.listorder);
		listView2 = (DragSortListView) findViewById(R.id.listorder2);

		// Retrieve sidebar pictures and names from internal memory, or apply
		// defaults
		if ((preferences.getString("sidebarpicture", "").equals("")) |
				(preferences.getString("sidebarpicture", "") == "")) {
			// 22 default icons, matching the 22 default visibility flags below, so each default
			// flag has an icon at the same index.
			pictureArray =
					new Integer[] {R.drawable.world1, R.drawable.calcicon,
							R.drawable.calendaricon, R.drawable.cameraicon,
							R.drawable.compass, R.drawable.currencyicon,
							R.drawable.exploreicon, R.drawable.galleryicon,
							R.drawable.mapicon, R.drawable.musicicon,
							R.drawable.newsicon, R.drawable.noteicon,
							R.drawable.painticon, R.drawable.micicon,
							R.drawable.countdownicon, R.drawable.padicon,
							R.drawable.ttsicon, R.drawable.translateicon,
							R.drawable.videoicon, R.drawable.weathericon,
							R.drawable.youtubeicon, R.drawable.messageicon};
		} else {
			// Each comma-separated piece is parsed as a drawable id. A piece that is not a number
			// throws NumberFormatException.
			String[] pictureString =
					preferences.getString("sidebarpicture", "").split(",");
			pictureArray = new Integer[pictureString.length];
			for (int i = 0; i < pictureString.length; i++) {
				pictureArray[i] = Integer.parseInt(pictureString[i]);
			}
		}
		if ((preferences.getString("sidebarpicture2", "").equals("")) |
				(preferences.getString("sidebarpicture2", "") == "")) {
			// Four default icons, matching the four default secondary flags.
			pictureArray2 =
					new Integer[] {R.drawable.reversiicon, R.drawable.minesicon,
							R.drawable.flappyicon, R.drawable.puzzleicon};
		} else {
			String[] pictureString =
					preferences.getString("sidebarpicture2", "").split(",");
			pictureArray2 = new Integer[pictureString.length];
			for (int i = 0; i < pictureString.length; i++) {
				pictureArray2[i] = Integer.parseInt(pictureString[i]);
			}
		}

		sidebarPictures =
				new ArrayList<Integer>(Arrays.asList(pictureArray));
		sidebarPictures2 =
				new ArrayList<Integer>(Arrays.asList(pictureArray2));

		// Retrieve visibility from internal memory, or apply defaults
		if ((preferences.getString("sidebarvisibility", "").equals("")) |
				(preferences.getString("sidebarvisibility", "") == "")) {
			visibilityArray =
					new Integer[] {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
							1, 1, 1, 1, 1, 1};
		} else {
			String[] visibilityString =
					preferences.getString("sidebarvisibility", "").split(",");
			visibilityArray = new Integer[visibilityString.length];
			for (int i = 0; i < visibilityString.length; i++) {
				visibilityArray[i] = Integer.parseInt(visibilityString[i]);
			}
		}
		if ((preferences.getString("sidebarvisibility2", "").equals("")) |
				(preferences.getString("sidebarvisibility2", "") == "")) {
			visibilityArray2 = new Integer[] {1, 1, 1, 1};
		} else {
			String[] visibilityString =
					preferences.getString("sidebarvisibility2", "").split(",");
			visibilityArray2 = new Integer[visibilityString.length];
			for (int i = 0; i < visibilityString.length; i++) {
				visibilityArray2[i] = Integer.parseInt(visibilityString[i]);
			}
		}

		// Retrieve names from internal memory, or apply the default resources
		sidebarNames = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.items)));
		sidebarNames2 = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.items2)));

		if ((preferences.getString("sidebarlist", "").equals(""))
				| (preferences.getString("sidebarlist", "") == "")) {
			sidebarNames =
					new ArrayList<String>(Arrays.asList(getResources()
							.getStringArray(R.array.items)));
		} else {
			// Saved names are split on commas, so a name that contains a comma would come back as
			// two entries.
			sidebarNames =
					new ArrayList<String>(Arrays.asList(preferences.getString(
							"sidebarlist", "").split(",")));
		}
		if ((preferences.getString("sidebarlist2", "").equals(""))
				| (preferences.getString("sidebarlist2", "") == "")) {
			sidebarNames2 =
					new ArrayList<String>(Arrays.asList(getResources()
							.getStringArray(R.array.items2)));
		} else {
			sidebarNames2 =
					new ArrayList<String>(Arrays.asList(preferences.getString(
							"sidebarlist2", "").split(",")));
		}

		// The lists are built as ArrayLists so the toggle methods can remove and insert flags in
		// place.
		sidebarVisibility =
				new ArrayList<Integer>(Arrays.asList(visibilityArray));
		sidebarVisibility2 =
				new ArrayList<Integer>(Arrays.asList(visibilityArray2));

		ImageView drawLine = (ImageView) findViewById(R.id.imageViewb2);
		drawLine.setVisibility(View.GONE);

		// Each adapter receives both the flag array and the mutable flag list that the toggle
		// methods change.
		sidebarAdapter =
				new SidebarOrderAdapter(this, visibilityArray, sidebarNames,
						sidebarVisibility, 1);
		sidebarAdapter2 =
				new SidebarOrderAdapter(this, visibilityArray2, sidebarNames2,
						sidebarVisibility2, 2);

		listView.setAdapter(sidebarAdapter);
		// Both drop listeners were built at field initialisation with a reference to this
		// activity.
		listView.setDropListener(primaryDropListener);

		listView2.setAdapter(sidebarAdapter2);
		listView2.setDropListener(secondaryDropListener);

		com.espian.showcaseview.b.a_2.a(listView);
		com.espian.showcaseview.b.a_2.a(listView2);

	}
}
