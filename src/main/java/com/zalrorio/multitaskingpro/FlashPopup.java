/*
 * Runs a service that puts an image bubble on screen through WindowManager as a TYPE_PHONE overlay
 * that does not take focus. onCreate reads the "option" store and default preferences, measures
 * the screen, sizes the bubble from the "bubblesize" setting scaled by display density, adds it at
 * a stored position, and prepares a trash bar with its own layout params. BubbleTouchListener and
 * BubbleGestureListener receive the bubble's input. Every field is static, so the snap helpers and
 * the listener classes share this state with the running service. snapBubble picks the nearer side
 * and starts SnapLeftTimer or SnapRightTimer with a per-step distance.
 */
package com.zalrorio.multitaskingpro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FlashPopup extends Service {
    static SharedPreferences settings, optionPrefs;
    static ImageView bubbleView, trashView;
    static WindowManager windowManager;

    /**
     * lastX is set by the snap helpers to the bubble x when a snap starts.
     */
    static int snapDirection = 1, lastX, trashSize, bubbleSize, trashSnapRange;

    static float density;
    static LinearLayout trashBar;
    static WindowManager.LayoutParams bubbleParams, bubbleOverlayParams, trashBarParams;
    static android.graphics.Point screenSize = new android.graphics.Point();
    static GestureDetector gestureDetector;
    static int snapMode = 1;

    static Camera camera = null;


    // Moves the bubble to the nearer screen edge
    static void snapBubble() {
        // Does nothing when the bubble already sits at x 0 or at screen width minus its width.
        // Example: screen 1080, bubble 120, x 400 puts the centre at 460, which is at most 540, so
        // it snaps left.
        final int w = bubbleView.getWidth();
        if (bubbleParams.x != 0 && bubbleParams.x != screenSize.x - w) {
            if (bubbleParams.x + w / 2 <= screenSize.x / 2) {
                snapLeft();
            } else if (bubbleParams.x + w / 2 > screenSize.x / 2) {
                snapRight();
            }
        }
    }

    private static void snapLeft() {
        lastX = bubbleParams.x;
        // A sixth of the gap to the left edge, truncated: x 400 gives a step of 66.
        final int step = lastX / 6;
        new SnapLeftTimer(600, 6, step).start();
    }

    private static void snapRight() {
        lastX = bubbleParams.x;
        // A sixth of the gap to the right edge: screen 1080, bubble 120, x 700 gives (1080 - 120 -
        // 700) / 6 = 43.
        final int step = (screenSize.x - bubbleView.getWidth() - lastX) / 6;
        new SnapRightTimer(600, 6, step).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service is used only by starting it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        optionPrefs = getSharedPreferences("option", MODE_PRIVATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        optionPrefs = getBaseContext().getSharedPreferences("option", MODE_PRIVATE);
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        windowManager = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(width, height);
        }
        gestureDetector = new GestureDetector(getBaseContext(), new BubbleGestureListener());
        density = getBaseContext().getResources().getDisplayMetrics().density;
        // Converts the setting to pixels, with + 0.5f rounding to nearest: 45 at density 2.0 gives
        // 90.5, stored as 90.
        bubbleSize = (int) (settings.getInt("bubblesize", 45) * density + 0.5f);
        bubbleView = new ImageView(getBaseContext());
        bubbleView.setLayoutParams(new RelativeLayout.LayoutParams(bubbleSize, bubbleSize));
        if (Integer.parseInt(settings.getString("themes", "2")) == 2) {
            bubbleView.setImageResource(R.drawable.flashbubbleb);
        } else {
            bubbleView.setImageResource(R.drawable.flashbubble);
        }

        bubbleParams = new WindowManager.LayoutParams(bubbleSize, bubbleSize,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        bubbleParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Stored position, defaulting to x 0 and y 100.
        bubbleParams.x = optionPrefs.getInt("bubbleflash-x", 0);
        bubbleParams.y = optionPrefs.getInt("bubbleflash", 100);




        try {
            windowManager.removeView(bubbleView);
        } catch (Exception e) {
        }

        try {
            windowManager.addView(bubbleView, bubbleParams);
        } catch (Exception e) {
        }


        trashView = new ImageView(getBaseContext());
        trashBar = new LinearLayout(getBaseContext());

        trashView.setImageResource(R.drawable.trash);

        // The trash icon is 1.2 times the bubble width and the snap range 1.25 times the icon: a
        // 90 bubble gives 108 and 135.
        trashSize = (int) (bubbleView.getLayoutParams().width * 1.2);
        trashSnapRange = (int) (trashSize * 1.25);

        trashView.setLayoutParams(new ViewGroup.LayoutParams(trashSize, trashSize));

        // The bar spans the display width and is 2.2 trash icons tall, so 108 gives 237.
        trashBar.setLayoutParams(new LinearLayout.LayoutParams(windowManager.getDefaultDisplay().getWidth(), (int) (trashSize * 2.2)));
        trashBar.setBackgroundResource(R.drawable.gradient);
        // Gravity.CENTER centres the trash icon within the bar.
        trashBar.setGravity(Gravity.CENTER);

        trashBar.addView(trashView);

        // Same size and flags as bubbleParams; this method creates these params and trashBarParams
        // but adds neither to the window manager.
        bubbleOverlayParams = new WindowManager.LayoutParams(bubbleSize,
                bubbleSize, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        trashBarParams = new WindowManager.LayoutParams(windowManager.getDefaultDisplay().getWidth(), (int) (trashSize * 2.2),
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        bubbleOverlayParams.gravity = Gravity.TOP | Gravity.LEFT;
        trashBarParams.gravity = Gravity.TOP | Gravity.LEFT;

        // The touch listener is given this service.
        bubbleView.setOnTouchListener(new BubbleTouchListener(this));
    }
}
