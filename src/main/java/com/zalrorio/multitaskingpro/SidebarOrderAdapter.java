/*
 * Builds the checkable rows of a sidebar ordering list. Each row shows labels.get(position) and is
 * checked when visibility.get(position) is 1. Each row also gets a CheckItemClickListener, which
 * flips the state and the stored flag. That listener reads listType to choose which SidebarOrder
 * list to toggle.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

public final class SidebarOrderAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The length of pictures sets the row count. labels and visibility need at least that many
	 * entries, or getView throws IndexOutOfBoundsException.
	 */
	private Integer[] pictures;
	private ArrayList<String> labels;
	private ArrayList<Integer> visibility;
	private LayoutInflater inflater;
	int listType; // 1 = first sidebar list; otherwise the second one
	
	public SidebarOrderAdapter(Context context, Integer[] pictures, ArrayList<String> labels, ArrayList<Integer> visibility, int listType) {    
		this.context=context;
		this.pictures=pictures;
		this.labels= labels;
		this.visibility = visibility;
		this.listType = listType;

	}

	/**
	 * A new row is inflated on every call; convertView is never reused, and the inflater field is
	 * fetched again each time.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.list_item_checkable, parent, false);
			
		
		CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.text);
		checkBox.setText(labels.get(position));			
		checkBox.setClickable(true);
		// The listener captures this position, so a tap toggles the SidebarOrder entry at the same
		// index.
		checkBox.setOnClickListener(new CheckItemClickListener(this, checkBox, position));
				
		// Any value other than 1, for example 0, leaves the row unchecked.
		if (visibility.get(position).intValue() == 1) {
			checkBox.setChecked(true);
		}
		else {
			checkBox.setChecked(false);
		}
		
		
		return view;
	}

	public final int getCount() {
		return pictures.length; 
	}

	/**
	 * Rows are built from position alone, so getItem and getItemId carry no data.
	 */
	public final Object getItem(int position) {      
		return null;  
	}
	
	public final long getItemId(int position) {
		return 0;     
	}
}
