/*
 * Stand-in for the drag-sort list view com.mobeta.android.dslv (an obfuscated build that no
 * served package has): the obfuscated name of DragSortListView.DropListener.
 */
package com.mobeta.android.dslv;

public interface l extends DragSortListView.DropListener {
}
