/*
 * Repaints every instance of the widget from a single on/off flag. The flag comes from the
 * broadcast's extra on ".ACTION_UPDATE_WITH_STATE", or, in onUpdate, from "switch" in the "option"
 * preferences, where 1 means on and the missing-key default 2 counts as off.
 */
package com.zalrorio.multitaskingpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

/**
 * The home-screen switch. It shows whether Services runs, as Services broadcasts it, and a tap
 * starts WidgetService, which turns the sidebar on or off.
 */
public class WidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		// super runs first so that the standard widget broadcasts still reach onUpdate.
		super.onReceive(context, intent);
		if (".ACTION_UPDATE_WITH_STATE".equals(intent.getAction())) {
			update(context, intent.getBooleanExtra(".EXTRA_AUTOROTATE_ENABLED", false));
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
		update(context, context.getSharedPreferences("option", Context.MODE_PRIVATE).getInt("switch", 2) == 1);
	}

	private static void update(Context context, boolean on) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		views.setTextViewText(R.id.widgetstate, on ? "On" : "Off");
		views.setInt(R.id.widgetstate, "setBackgroundColor", on ? Color.rgb(102, 153, 0) : Color.DKGRAY);
		// Request code 0 with a plain intent to WidgetService means every tap on every instance
		// goes through the same PendingIntent.
		views.setOnClickPendingIntent(R.id.widgetstate, PendingIntent.getService(context, 0,
				new Intent(context, WidgetService.class), PendingIntent.FLAG_IMMUTABLE));
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class)), views);
	}
}
