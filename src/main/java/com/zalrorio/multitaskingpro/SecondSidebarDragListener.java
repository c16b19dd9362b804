/*
 * Moves one entry of the second sidebar list from one index to another. It keeps three parallel
 * lists aligned: names, visibility flags and picture ids. It then saves each list to preferences
 * as a comma-joined string.
 */
package com.zalrorio.multitaskingpro;

import com.mobeta.android.dslv.l;

final class SecondSidebarDragListener implements l {
	
	private SidebarOrder order;
	
	SecondSidebarDragListener(SidebarOrder order) {
		this.order =order;
	}
	
	public final void a(int from, int to) {
		// A move onto the same index returns without touching the lists or preferences.
		if (from != to) {			
			// All three values are read before any removal, because remove shifts later indices.
			// Example: from 1 to 3 in [A,B,C,D] removes B to give [A,C,D], then inserts at 3 to
			// give [A,C,D,B].
			String item = order.sidebarNames2.get(from);
			int itemVisibility = order.sidebarVisibility2.get(from);
			int itemPicture = order.sidebarPictures2.get(from);		
			order.sidebarNames2.remove(from);
			order.sidebarNames2.add(to, item);
			order.sidebarVisibility2.remove(from);
			order.sidebarVisibility2.add(to, itemVisibility);
			order.sidebarAdapter2.notifyDataSetChanged();
			order.sidebarPictures2.remove(from);
			order.sidebarPictures2.add(to, itemPicture);					
			// Every item, including the last, is followed by a comma, so two names save as
			// "Map,Paint,".
			StringBuilder prefsString = new StringBuilder();
			for(int i=0;i<order.sidebarNames2.size();i++)
				prefsString.append(order.sidebarNames2.get(i)).append(",");				
			// Each key is committed on its own, so one move causes three separate writes:
			// "sidebarlist2", "sidebarpicture2" and "sidebarvisibility2".
			order.prefsEditor.putString("sidebarlist2", prefsString.toString()).commit();			
			StringBuilder prefsString2 = new StringBuilder();
			for(int i=0;i<order.sidebarPictures2.size();i++)
				prefsString2.append(order.sidebarPictures2.get(i)).append(",");			
			order.prefsEditor.putString("sidebarpicture2", prefsString2.toString()).commit();	
			StringBuilder prefsString3 = new StringBuilder();
			for(int i=0;i<order.sidebarVisibility2.size();i++)
				prefsString3.append(order.sidebarVisibility2.get(i)).append(",");			
			order.prefsEditor.putString("sidebarvisibility2", prefsString3.toString()).commit();
		}			
	}
}
