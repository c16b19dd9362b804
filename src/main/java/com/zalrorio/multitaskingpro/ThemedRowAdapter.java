/*
 * Serves two kinds of row from three parallel lists indexed by position: titles, icons and the sep
 * flags. The theme is read once in the constructor, so a later change to the "themes" preference
 * shows only in a new adapter.
 */
package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The sidebar's rows: a header row where sep is true, else the app's icon and name. Theme "2"
 * gives the blue headers.
 */
final class ThemedRowAdapter extends BaseAdapter {
   private final SideBar sideBar;
   private final ArrayList<String> titles;
   private final ArrayList<Integer> icons;
   private final ArrayList<Boolean> sep;
   private final int theme;

   /**
    * The three lists must have the same length: getCount uses titles alone, so a shorter icons or
    * sep list throws IndexOutOfBoundsException on lookup.
    */
   ThemedRowAdapter(SideBar sideBar, ArrayList<String> titles, ArrayList<Integer> icons, ArrayList<Boolean> sep) {
      this.sideBar = sideBar;
      this.titles = titles;
      this.icons = icons;
      this.sep = sep;
      this.theme = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(sideBar).getString("themes", "2"));
   }

   @Override
   public final int getCount() {
      return this.titles.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.titles.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final boolean areAllItemsEnabled() {
      return false;
   }

   @Override
   public final boolean isEnabled(int position) {
      // Header rows are disabled, so they can't be tapped; because areAllItemsEnabled returns
      // false, the list asks here row by row.
      return !this.sep.get(position);
   }

   @Override
   public final int getViewTypeCount() {
      return 2;
   }

   @Override
   public final int getItemViewType(int position) {
      // Headers are type 1 and apps type 0, within the two types reported, so the list only hands
      // back a recycled view of the same kind; getView depends on this when it reuses view without
      // checking its layout.
      return this.sep.get(position) ? 1 : 0;
   }

   @Override
   public final View getView(int position, View view, ViewGroup parent) {
      boolean header = this.sep.get(position);
      if (view == null) {
         view = LayoutInflater.from(this.sideBar).inflate(header ? R.layout.sidebar_header : R.layout.sidebar_row, parent, false);
      }
      TextView text = (TextView) view.findViewById(R.id.rowtext);
      text.setText(this.titles.get(position));
      if (header) {
         view.setBackgroundColor(this.theme == 2 ? Color.rgb(9, 90, 104) : Color.DKGRAY);
      } else {
         ((ImageView) view.findViewById(R.id.rowicon)).setImageResource(this.icons.get(position));
      }
      return view;
   }
}
