/*
 * Stand-in for the floating-window framework wei.mark.standout (an obfuscated build that no
 * served package has): one window, a title bar (the field j) over the body that the
 * StandOutWindow subclass fills, with a resize corner and the drop-down menu.
 */
package wei.mark.standout.ui;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;
import wei.mark.standout.p;
import wei.mark.standout.r;

public class Window extends FrameLayout {
	/** The title bar, or null without decoration. */
	public View j;
	public final int id;
	public final int flags;
	public final FrameLayout body;
	public TextView title;
	public final LinearLayout menu;
	public boolean shown, hidden, focused;
	private final StandOutWindow context;
	private r params;
	private r restored;
	private float downX, downY, startDistance;
	private int startX, startY, startW, startH;

	public Window(StandOutWindow context, int id) {
		super(context);
		this.context = context;
		this.id = id;
		params = context.a(id);
		flags = context.b(id);
		setLayoutParams(params);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int bar = (int) (28 * getResources().getDisplayMetrics().density);
		if ((flags & a_2.a) != 0) {
			j = titleBar();
			column.addView(j, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, bar));
		}
		body = new FrameLayout(context);
		body.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = Window.this.context.a(Window.this.id, Window.this, v, event);
				if ((flags & a_2.l) != 0 && event.getPointerCount() == 2) {
					pinch(event);
				} else if ((flags & a_2.f) != 0) {
					move(v, event);
				}
				return consumed || (flags & (a_2.f | a_2.l)) != 0;
			}
		});
		column.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		if ((flags & a_2.a) != 0) {
			ImageView corner = new ImageView(context);
			corner.setImageResource(android.R.drawable.ic_menu_crop);
			corner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					resize(v, event);
					return true;
				}
			});
			addView(corner, new LayoutParams(bar, bar, Gravity.BOTTOM | Gravity.RIGHT));
		}
		menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.DKGRAY);
		menu.setVisibility(GONE);
		LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.LEFT);
		menuParams.topMargin = bar;
		addView(menu, menuParams);
	}

	/** The window's current layout parameters. */
	public r c() {
		return params;
	}

	/** Applies the current layout parameters again. */
	public void a() {
		context.a(id, params, 2);
	}

	public void setParams(r params) {
		this.params = params;
		setLayoutParams(params);
	}

	private View titleBar() {
		LinearLayout bar = new LinearLayout(context);
		bar.setBackgroundColor(context.e() == 2 ? Color.rgb(13, 122, 141) : Color.DKGRAY);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(context);
		icon.setImageResource(context.b());
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu();
			}
		});
		bar.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		title = new TextView(context);
		title.setText(context.h());
		title.setTextColor(Color.WHITE);
		title.setSingleLine();
		bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if ((flags & a_2.g) != 0) {
			button(bar, android.R.drawable.arrow_down_float, new Runnable() {
				@Override
				public void run() {
					context.hide(id);
				}
			});
		}
		if ((flags & a_2.d) == 0) {
			button(bar, android.R.drawable.ic_menu_zoom, new Runnable() {
				@Override
				public void run() {
					maximize();
				}
			});
		}
		button(bar, android.R.drawable.ic_menu_close_clear_cancel, new Runnable() {
			@Override
			public void run() {
				context.close(id);
			}
		});
		final GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (context.g()) {
					context.hide(id);
				} else if (context.i()) {
					context.close(id);
				}
				return true;
			}
		});
		bar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				taps.onTouchEvent(event);
				move(v, event);
				return true;
			}
		});
		return bar;
	}

	private void button(LinearLayout bar, int icon, final Runnable action) {
		ImageView button = new ImageView(context);
		button.setImageResource(icon);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				action.run();
			}
		});
		bar.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows or hides the drop-down menu built from the window's items. */
	public void toggleMenu() {
		if (menu.getVisibility() == VISIBLE) {
			menu.setVisibility(GONE);
			return;
		}
		menu.removeAllViews();
		List<p> items = context.e(id);
		if (items == null) {
			return;
		}
		for (final p item : items) {
			TextView row = new TextView(context);
			row.setText(item.text);
			row.setTextColor(Color.WHITE);
			row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menu.setVisibility(GONE);
					item.action.run();
				}
			});
			menu.addView(row);
		}
		menu.setVisibility(VISIBLE);
	}

	private void move(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startX = params.x;
				startY = params.y;
				break;
			case MotionEvent.ACTION_MOVE:
				params.x = startX + (int) (event.getRawX() - downX);
				params.y = startY + (int) (event.getRawY() - downY);
				context.a(id, params, 2);
				break;
			default:
				break;
		}
		context.c(id, this, v, event);
	}

	private void resize(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startW = size(params.width, getWidth());
				startH = size(params.height, getHeight());
				break;
			case MotionEvent.ACTION_MOVE:
				setSize(startW + (int) (event.getRawX() - downX), startH + (int) (event.getRawY() - downY));
				break;
			default:
				break;
		}
		context.b(id, this, v, event);
	}

	private void pinch(MotionEvent event) {
		float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || startDistance == 0) {
			startDistance = distance;
			startW = size(params.width, getWidth());
			startH = size(params.height, getHeight());
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
			setSize((int) (startW * distance / startDistance), (int) (startH * distance / startDistance));
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			startDistance = 0;
		}
	}

	private static int size(int param, int measured) {
		return param > 0 ? param : measured;
	}

	private void setSize(int w, int h) {
		if ((flags & a_2.k) != 0 && startW > 0 && startH > 0) {
			h = w * startH / startW;
		}
		params.width = Math.max(w, params.minWidth);
		params.height = Math.max(h, params.minHeight);
		context.a(id, params, 2);
	}

	private void maximize() {
		if (restored != null) {
			params.x = restored.x;
			params.y = restored.y;
			params.width = restored.width;
			params.height = restored.height;
			restored = null;
		} else {
			restored = new r(context, id, params.width, params.height, params.x, params.y);
			params.x = 0;
			params.y = 0;
			params.width = getResources().getDisplayMetrics().widthPixels;
			params.height = getResources().getDisplayMetrics().heightPixels;
		}
		context.a(id, params, 2);
		context.a(id, this, this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && ((flags & a_2.i) != 0 || context.j())) {
			context.focus(id);
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
			context.unfocus(id);
			return context.a(id, this, this, event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (context.a(id, this, event)) {
			return true;
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			context.unfocus(id);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** Keeps the window inside the screen when its flags ask for it. */
	public void limit() {
		if ((flags & a_2.j) == 0 || params.width <= 0 || params.height <= 0) {
			return;
		}
		int screenW = getResources().getDisplayMetrics().widthPixels;
		int screenH = getResources().getDisplayMetrics().heightPixels;
		params.x = Math.max(0, Math.min(params.x, screenW - params.width));
		params.y = Math.max(0, Math.min(params.y, screenH - params.height));
	}
}
