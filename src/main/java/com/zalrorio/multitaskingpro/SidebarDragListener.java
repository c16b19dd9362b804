/*
 * Moves one entry within the first sidebar's parallel name, visibility and picture lists. It then
 * rewrites all three lists to preferences under "sidebarlist", "sidebarpicture" and
 * "sidebarvisibility".
 */
package com.zalrorio.multitaskingpro;

import com.mobeta.android.dslv.l;

final class SidebarDragListener implements l {
	
	private SidebarOrder order;
	
	SidebarDragListener(SidebarOrder order){
		this.order = order;
	}

	public final void a(int from, int to) {
		// Equal indices skip everything, including all three commits.
		if (from != to) {			
			// Values are captured before removal so every list gets the same move. Example: from 3
			// to 0 in [A,B,C,D] first removes D to give [A,B,C], then inserts at 0 to give
			// [D,A,B,C].
			String item = order.sidebarNames.get(from);
			int itemVisibility = order.sidebarVisibility.get(from);
			int itemPicture = order.sidebarPictures.get(from);		
			order.sidebarNames.remove(from);
			order.sidebarNames.add(to, item);
			order.sidebarVisibility.remove(from);
			order.sidebarVisibility.add(to, itemVisibility);
			order.sidebarAdapter.notifyDataSetChanged();
			order.sidebarPictures.remove(from);
			order.sidebarPictures.add(to, itemPicture);					
			// Each value gets a trailing comma, so three entries serialize as "x,y,z,".
			StringBuilder prefsString = new StringBuilder();
			for(int i=0;i<order.sidebarNames.size();i++)
				prefsString.append(order.sidebarNames.get(i)).append(",");				
			order.prefsEditor.putString("sidebarlist", prefsString.toString()).commit();			
			StringBuilder prefsString2 = new StringBuilder();	
			for(int i=0;i<order.sidebarPictures.size();i++)
				prefsString2.append(order.sidebarPictures.get(i)).append(",");			
			order.prefsEditor.putString("sidebarpicture", prefsString2.toString()).commit();	
			StringBuilder prefsString3 = new StringBuilder();	
			for(int i=0;i<order.sidebarVisibility.size();i++)
				prefsString3.append(order.sidebarVisibility.get(i)).append(",");			
			order.prefsEditor.putString("sidebarvisibility", prefsString3.toString()).commit();
		}			
	}	
}
