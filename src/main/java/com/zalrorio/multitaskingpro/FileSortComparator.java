/*
 * Orders files by File.compareTo on their abstract pathnames; the popup argument is ignored.
 */
package com.zalrorio.multitaskingpro;

import java.io.File;
import java.util.Comparator;

final class FileSortComparator implements Comparator {

	FileSortComparator(FileExplorerPopup popup) {}

	public int compare(Object arg0, Object arg1) {
		return ((File) arg0).compareTo((File) arg1);
	}
}
