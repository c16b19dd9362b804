/*
 * Toggles one row's checkbox in a sidebar ordering list and flips the matching stored visibility
 * flag in SidebarOrder.
 */
package com.zalrorio.multitaskingpro;

import android.view.View;
import android.widget.CheckedTextView;

final class CheckItemClickListener implements View.OnClickListener {

	private final CheckedTextView checkBox;
	private final int position;
	private SidebarOrderAdapter adapter;
	
	CheckItemClickListener(SidebarOrderAdapter adapter, CheckedTextView checkBox, int position) {
			this.adapter = adapter;
			this.checkBox = checkBox;
			this.position = position;
		}
	
	/**
	 * The checked state is flipped on the view directly, so the row updates at once. listType 1
	 * toggles the first list and any other value toggles the second, both at the position captured
	 * when the row was built.
	 */
	public final void onClick(View v) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);		
		}
		else { checkBox.setChecked(true); }
		
		if (adapter.listType == 1) {
		SidebarOrder.toggleVisibility(position);
		} else
		{ SidebarOrder.toggleSecondaryVisibility(position); }

	}
}
