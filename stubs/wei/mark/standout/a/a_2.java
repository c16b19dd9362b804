/*
 * Stand-in for the floating-window framework wei.mark.standout (an obfuscated build that no
 * served package has): the window flags that StandOutWindow.b(int) returns.
 */
package wei.mark.standout.a;

public final class a_2 {
	/** System decoration: title bar with icon, title, menu, hide, maximise and close. */
	public static final int a = 1;
	public static final int b = 1 << 1;
	public static final int c = 1 << 2;
	/** No maximise button. */
	public static final int d = 1 << 3;
	public static final int e = 1 << 4;
	/** Drag the window by its body. */
	public static final int f = 1 << 5;
	/** The window may be hidden. */
	public static final int g = 1 << 6;
	public static final int h = 1 << 7;
	/** A tap focuses the window. */
	public static final int i = 1 << 8;
	/** Keep the window inside the screen. */
	public static final int j = 1 << 9;
	/** Keep the aspect ratio while resizing. */
	public static final int k = 1 << 10;
	/** Pinch to resize. */
	public static final int l = 1 << 11;
	/** The window never takes focus. */
	public static final int m = 1 << 12;
	/** No focus highlight. */
	public static final int n = 1 << 13;
	/** No compatibility fixes. */
	public static final int o = 1 << 14;

	private a_2() {
	}
}
