/*
 * Stand-in for the floating-window framework wei.mark.standout (an obfuscated build that no
 * served package has): an entry of a window's drop-down menu.
 */
package wei.mark.standout;

public class p {
	public final int icon;
	public final String text;
	public final Runnable action;

	public p(StandOutWindow window, int icon, String text, Runnable action) {
		this.icon = icon;
		this.text = text;
		this.action = action;
	}
}
