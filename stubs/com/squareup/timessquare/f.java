/*
 * Stand-in for the calendar picker com.squareup.timessquare, called under names that no served
 * version has: the selection mode of a CalendarPickerView.
 */
package com.squareup.timessquare;

public enum f {
	SINGLE
}
