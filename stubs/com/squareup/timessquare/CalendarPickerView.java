/*
 * Stand-in for the calendar picker com.squareup.timessquare.CalendarPickerView, called under names
 * that no served version has (a(...) for its setup, f for the selection mode, settheme): a list of
 * the months in its range, each a grid of its days under the weekday names, where a tap selects
 * one day.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds a list with one view per month from a(minDate, maxDate), each a grid of day cells whose
 * tap stores that day in selected and redraws. Unlike the timessquare library, whose setup throws
 * IllegalArgumentException for null dates or a minimum after the maximum, this stub checks nothing
 * and then shows at most minDate's month.
 */
public class CalendarPickerView extends ListView {
	private final Calendar min = Calendar.getInstance();
	private final Calendar max = Calendar.getInstance();
	private Calendar selected;
	private final List<Calendar> months = new ArrayList<Calendar>();
	private final MonthAdapter adapter = new MonthAdapter();
	private int selectedColor = Color.DKGRAY;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	/** Shows the months from minDate's to maxDate's; days before minDate and from maxDate on can't be picked. */
	public CalendarPickerView a(Date minDate, Date maxDate) {
		min.setTime(startOfDay(minDate).getTime());
		max.setTime(startOfDay(maxDate).getTime());
		months.clear();
		Calendar month = (Calendar) min.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (month.before(max)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		adapter.notifyDataSetChanged();
		return this;
	}

	/** The selection mode: one day at a time. */
	public CalendarPickerView a(f mode) {
		// The mode is ignored here, unlike the library, where it chooses single, multiple or range
		// selection.
		return this;
	}

	/** Selects a day and scrolls to its month. */
	public CalendarPickerView a(Date date) {
		selected = startOfDay(date);
		adapter.notifyDataSetChanged();
		for (int i = 0; i < months.size(); i++) {
			if (sameMonth(months.get(i), selected)) {
				setSelection(i);
			}
		}
		return this;
	}

	/** Theme 2 marks the selected day in the app's blue, the others in grey. */
	public void settheme(int theme) {
		selectedColor = theme == 2 ? Color.rgb(13, 122, 141) : Color.DKGRAY;
		adapter.notifyDataSetChanged();
	}

	private static Calendar startOfDay(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static boolean sameMonth(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
	}

	private TextView cell(CharSequence text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 8, 0, 8);
		return cell;
	}

	private class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout month = new LinearLayout(getContext());
			month.setOrientation(LinearLayout.VERTICAL);
			Calendar day = (Calendar) months.get(position).clone();
			TextView title = cell(DateFormat.format("MMMM yyyy", day));
			title.setTextSize(18);
			month.addView(title);
			int first = day.getFirstDayOfWeek();
			Calendar weekday = (Calendar) day.clone();
			weekday.set(Calendar.DAY_OF_WEEK, first);
			LinearLayout week = new LinearLayout(getContext());
			for (int i = 0; i < 7; i++, weekday.add(Calendar.DAY_OF_MONTH, 1)) {
				week.addView(cell(DateFormat.format("EEE", weekday)), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			month.addView(week);
			int lead = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
			int thisMonth = day.get(Calendar.MONTH);
			for (int i = 0; day.get(Calendar.MONTH) == thisMonth; i++) {
				if (i % 7 == 0) {
					week = new LinearLayout(getContext());
					month.addView(week);
				}
				TextView cell = cell(i < lead ? "" : String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				if (i < lead) {
					continue;
				}
				final Calendar date = (Calendar) day.clone();
				boolean enabled = !date.before(min) && date.before(max);
				cell.setTextColor(enabled ? Color.BLACK : Color.LTGRAY);
				if (date.equals(selected)) {
					cell.setSelected(true);
					cell.setBackgroundColor(selectedColor);
					cell.setTextColor(Color.WHITE);
				}
				if (enabled) {
					cell.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selected = date;
							adapter.notifyDataSetChanged();
						}
					});
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			while (week.getChildCount() < 7) {
				week.addView(cell(""), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			return month;
		}
	}
}
