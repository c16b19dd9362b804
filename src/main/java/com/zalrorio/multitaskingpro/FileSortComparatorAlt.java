/*
 * Orders files the same way as FileSortComparator, by File.compareTo on pathnames, with the popup
 * argument unused.
 */
package com.zalrorio.multitaskingpro;

import java.io.File;
import java.util.Comparator;

final class FileSortComparatorAlt implements Comparator {

	FileSortComparatorAlt(FileExplorerPopup popup) {}

	public int compare(Object arg0, Object arg1) {
		return ((File) arg0).compareTo((File) arg1);
	}
}
