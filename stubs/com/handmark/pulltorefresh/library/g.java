/*
 * Stand-in for the pull-to-refresh library com.handmark.pulltorefresh (called under obfuscated
 * names that no served package has): the directions a PullToRefreshListView may be pulled in.
 */
package com.handmark.pulltorefresh.library;

public enum g {
	/** Pull down at the top of the list only (the default). */
	PULL_FROM_START,
	/** Pull down at the top, and up at the bottom. */
	BOTH
}
