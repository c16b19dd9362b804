/*
 * Stand-in for the floating-window framework wei.mark.standout (an obfuscated build that no
 * served package has): a window's layout parameters. An x or y of 0 is the left or top edge,
 * Integer.MAX_VALUE the right or bottom edge, Integer.MIN_VALUE the centre and
 * Integer.MIN_VALUE + 1 a cascade by window id.
 */
package wei.mark.standout;

import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

public class r extends WindowManager.LayoutParams {
	public int minWidth, minHeight;

	public r(StandOutWindow window, int id, int w, int h, int x, int y) {
		this(window, id, w, h, x, y, 0, 0);
	}

	public r(StandOutWindow window, int id, int w, int h, int x, int y, int minWidth, int minHeight) {
		super(w, h, TYPE_APPLICATION_OVERLAY, FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH
				| FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		DisplayMetrics metrics = window.getResources().getDisplayMetrics();
		gravity = Gravity.TOP | Gravity.LEFT;
		if (w > 0) {
			this.x = place(x, w, metrics.widthPixels, id);
		} else {
			gravity = (gravity & ~Gravity.LEFT) | (x == Integer.MAX_VALUE ? Gravity.RIGHT
					: x == Integer.MIN_VALUE ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
			this.x = x == Integer.MAX_VALUE || x < Integer.MIN_VALUE + 2 ? 0 : x;
		}
		if (h > 0) {
			this.y = place(y, h, metrics.heightPixels, id);
		} else {
			gravity = (gravity & ~Gravity.TOP) | (y == Integer.MAX_VALUE ? Gravity.BOTTOM
					: y == Integer.MIN_VALUE ? Gravity.CENTER_VERTICAL : Gravity.TOP);
			this.y = y == Integer.MAX_VALUE || y < Integer.MIN_VALUE + 2 ? 0 : y;
		}
	}

	private static int place(int value, int size, int screen, int id) {
		int room = Math.max(screen - size, 0);
		if (value == Integer.MAX_VALUE) {
			return room;
		} else if (value == Integer.MIN_VALUE) {
			return room / 2;
		} else if (value == Integer.MIN_VALUE + 1) {
			return room == 0 ? 0 : Math.abs(id * 40 % room);
		}
		return value;
	}
}
