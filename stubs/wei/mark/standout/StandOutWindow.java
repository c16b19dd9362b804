/*
 * Stand-in for the floating-window framework wei.mark.standout (an obfuscated build that no
 * served package has), written from its callers. One Service a window class: it keeps that
 * class's windows by id, builds each one through the subclass (a(int) for its place and size,
 * b(int) for its flags, a(int, FrameLayout) for its body), adds it to the WindowManager, moves,
 * resizes, focuses, hides (to a bubble and a notification) and closes it, and hands touches,
 * keys and data to the subclass's callbacks.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
	public static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	public static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
	public static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";
	private static final String CHANNEL = "standout";

	private final SparseArray<Window> windows = new SparseArray<Window>();
	private final SparseArray<View> bubbles = new SparseArray<View>();
	private final android.os.Handler handler = new android.os.Handler();
	private WindowManager windowManager;
	private NotificationManager notificationManager;
	private boolean destroying;

	/** Shows the window of this class with this id, or restores it when hidden. */
	public static void a(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(c(context, cls, id));
	}

	/** Closes every window of this class. */
	public static void a(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	/** Sends data to a window; it arrives at a(int, int, Bundle, Class, int). */
	public static void a(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
			Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA).putExtra("id", toId)
				.putExtra("requestCode", requestCode).putExtra("wei.mark.standout.data", data)
				.putExtra("wei.mark.standout.fromCls", fromCls).putExtra("fromId", fromId));
	}

	/** The intent that shows or restores a window. */
	public static Intent c(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(
				new NotificationChannel(CHANNEL, "Windows", NotificationManager.IMPORTANCE_LOW));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		int id = intent == null ? 0 : intent.getIntExtra("id", 0);
		if (ACTION_SHOW.equals(action)) {
			show(id);
		} else if (ACTION_CLOSE_ALL.equals(action)) {
			y();
		} else if (ACTION_SEND_DATA.equals(action)) {
			a(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("wei.mark.standout.data"),
					(Class<? extends StandOutWindow>) intent.getSerializableExtra("wei.mark.standout.fromCls"),
					intent.getIntExtra("fromId", 0));
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		destroying = true;
		y();
		for (int i = 0; i < windows.size(); i++) {
			remove(windows.valueAt(i), null);
		}
		windows.clear();
		super.onDestroy();
	}

	// ---- what the subclass describes ----

	/** The app's name. */
	public String a() {
		return getClass().getSimpleName();
	}

	/** The app's icon. */
	public int b() {
		return android.R.drawable.star_on;
	}

	/** The window's place and size. */
	public r a(int id) {
		return new r(this, id, 200, 200, Integer.MIN_VALUE + 1, Integer.MIN_VALUE + 1);
	}

	/** Builds the window's body inside frame. */
	public abstract void a(int id, FrameLayout frame);

	/** The window's flags (a.a_2). */
	public int b(int id) {
		return 0;
	}

	public Animation d(int id) {
		return null;
	}

	public Animation c() {
		return null;
	}

	public Animation p() {
		return null;
	}

	public Intent c(int id) {
		return c(this, getClass(), id);
	}

	public String h() {
		return a();
	}

	public String n() {
		return a() + " Hidden";
	}

	public String o() {
		return "Click to restore: " + a();
	}

	/** The notification icon. */
	public int m() {
		return b();
	}

	/** The icon as the sidebar shows it. */
	public int l() {
		return b();
	}

	/** The bubble's image when the window is hidden; 0 for no bubble. */
	public int d() {
		return 0;
	}

	/** The bubble's size in dp. */
	public int f() {
		return 40;
	}

	/** The theme number for the decoration's colours. */
	public int e() {
		return 2;
	}

	public int k() {
		return 1;
	}

	/** A double tap on the title bar hides the window. */
	public boolean g() {
		return false;
	}

	/** A double tap on the title bar closes the window. */
	public boolean i() {
		return false;
	}

	/** A tap focuses the window. */
	public boolean j() {
		return false;
	}

	/** The bubble's badge text, or null. */
	public String q() {
		return null;
	}

	/** The drop-down menu's items. */
	public List<p> e(int id) {
		return null;
	}

	/** Before a window closes; true keeps it. */
	public boolean a(int id, Window window) {
		return false;
	}

	/** Before a window shows; true keeps it from showing. */
	public boolean b(int id, Window window) {
		return false;
	}

	/** Before a window hides; true keeps it shown. */
	public boolean c(int id, Window window) {
		return false;
	}

	/** Before a window loses focus; true keeps the focus. */
	public boolean d(int id, Window window) {
		return false;
	}

	/** A key event; true consumes it. */
	public boolean a(int id, Window window, KeyEvent event) {
		return false;
	}

	/** A touch on the body, or outside the window; true consumes it. */
	public boolean a(int id, Window window, View view, MotionEvent event) {
		return false;
	}

	/** Each event of a resize. */
	public void b(int id, Window window, View view, MotionEvent event) {
	}

	/** Each event of a move. */
	public void c(int id, Window window, View view, MotionEvent event) {
	}

	/** The window was maximised or restored by its button. */
	public void a(int id, Window window, View view) {
	}

	/** Data sent to this window. */
	public void a(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
	}

	/** The bubble was moved to x, y. */
	public void a(int x, int y) {
	}

	/** Before all windows close; true keeps them. */
	public boolean r() {
		return false;
	}

	// ---- what the framework does ----

	/** The window with this id, or null. */
	public final Window p(int id) {
		return windows.get(id);
	}

	/** Whether a window with this id has been shown and is not closed. */
	public final boolean o(int id) {
		Window window = windows.get(id);
		return window != null && window.shown;
	}

	/** Closes all windows of this service. */
	public final void y() {
		if (r()) {
			return;
		}
		for (int i = windows.size() - 1; i >= 0; i--) {
			if (i < windows.size()) {
				close(windows.keyAt(i));
			}
		}
	}

	/** An id that no window of this service has. */
	public final int z() {
		int id = 0;
		while (windows.get(id) != null) {
			id++;
		}
		return id;
	}

	/** Moves or resizes a window. */
	public final void a(int id, r params, int mode) {
		Window window = windows.get(id);
		if (window == null) {
			return;
		}
		if (window.focused) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		window.setParams(params);
		window.limit();
		if (window.getParent() != null) {
			windowManager.updateViewLayout(window, params);
		}
	}

	/** Closes a window, as the file explorer does before it hands a file to another app. */
	public final void j(int id) {
		close(id);
	}

	/** Sets a window's title. */
	public final void a(int id, String text) {
		Window window = windows.get(id);
		if (window != null && window.title != null) {
			window.title.setText(text);
		}
	}

	/** Takes the focus from a window. */
	public final void n(int id) {
		unfocus(id);
	}

	/** Gives a window the focus. */
	public final void m(int id) {
		focus(id);
	}

	public final void show(int id) {
		Window window = windows.get(id);
		if (window != null && window.shown && !window.hidden) {
			focus(id);
			return;
		}
		if (window == null) {
			window = new Window(this, id);
			windows.put(id, window);
			a(id, window.body);
			if (windows.get(id) != window) {
				return;
			}
		}
		if (b(id, window)) {
			return;
		}
		Animation animation = d(id);
		View bubble = bubbles.get(id);
		if (bubble != null) {
			bubbles.remove(id);
			windowManager.removeView(bubble);
		}
		notificationManager.cancel(getClass().getName(), id);
		window.hidden = false;
		window.limit();
		if (window.getParent() == null) {
			windowManager.addView(window, window.c());
		}
		window.shown = true;
		if (animation != null) {
			window.getChildAt(0).startAnimation(animation);
		}
		focus(id);
	}

	public final void hide(int id) {
		final Window window = windows.get(id);
		if (window == null || window.hidden || c(id, window)) {
			return;
		}
		unfocus(id);
		window.hidden = true;
		remove(window, p());
		if (d() != 0) {
			addBubble(id, window);
		}
		PendingIntent restore = PendingIntent.getService(this, id, c(id),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationManager.notify(getClass().getName(), id, new Notification.Builder(this, CHANNEL)
				.setSmallIcon(m()).setContentTitle(n()).setContentText(o()).setContentIntent(restore)
				.setAutoCancel(true).build());
	}

	public final void close(int id) {
		Window window = windows.get(id);
		if (window == null || a(id, window)) {
			return;
		}
		windows.remove(id);
		notificationManager.cancel(getClass().getName(), id);
		View bubble = bubbles.get(id);
		if (bubble != null) {
			bubbles.remove(id);
			windowManager.removeView(bubble);
		}
		remove(window, destroying || window.hidden ? null : c());
	}

	public final void focus(int id) {
		Window window = windows.get(id);
		if (window == null || window.focused || (window.flags & a_2.m) != 0) {
			return;
		}
		for (int i = 0; i < windows.size(); i++) {
			if (windows.keyAt(i) != id) {
				unfocus(windows.keyAt(i));
			}
		}
		window.focused = true;
		a(id, window.c(), 2);
	}

	public final void unfocus(int id) {
		Window window = windows.get(id);
		if (window == null || !window.focused || d(id, window)) {
			return;
		}
		window.focused = false;
		window.c().flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		a(id, window.c(), 2);
	}

	private void remove(final FrameLayout view, Animation animation) {
		if (view.getParent() == null) {
			return;
		}
		if (animation == null) {
			windowManager.removeView(view);
			return;
		}
		view.getChildAt(0).startAnimation(animation);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() != null && (!(view instanceof Window) || ((Window) view).hidden
						|| windows.get(((Window) view).id) != view)) {
					windowManager.removeView(view);
				}
			}
		}, animation.getDuration());
	}

	private void addBubble(final int id, Window window) {
		int size = (int) (f() * getResources().getDisplayMetrics().density);
		final r params = new r(this, id, size, size, window.c().x, window.c().y);
		FrameLayout bubble = new FrameLayout(this);
		ImageView image = new ImageView(this);
		image.setImageResource(d());
		bubble.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		String badge = q();
		if (badge != null) {
			TextView text = new TextView(this);
			text.setText(badge);
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(Color.RED);
			bubble.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		bubble.setOnTouchListener(new View.OnTouchListener() {
			private float downX, downY;
			private int startX, startY;
			private boolean moved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getRawX();
						downY = event.getRawY();
						startX = params.x;
						startY = params.y;
						moved = false;
						break;
					case MotionEvent.ACTION_MOVE:
						params.x = startX + (int) (event.getRawX() - downX);
						params.y = startY + (int) (event.getRawY() - downY);
						moved |= params.x != startX || params.y != startY;
						windowManager.updateViewLayout(v, params);
						break;
					case MotionEvent.ACTION_UP:
						if (moved) {
							a(params.x, params.y);
						} else {
							show(id);
						}
						break;
					default:
						break;
				}
				return true;
			}
		});
		bubbles.put(id, bubble);
		windowManager.addView(bubble, params);
	}
}
