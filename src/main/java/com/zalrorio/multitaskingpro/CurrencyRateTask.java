package com.zalrorio.multitaskingpro;

import android.graphics.Color;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Random;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import wei.mark.standout.StandOutWindow;

/**
 * Fetches the exchange rate for the popup's currency pair off the UI thread, then hands back to
 * the popup through showResult.
 */
final class CurrencyRateTask extends AsyncTask<Void, Void, Void> {

	private CurrencyConverterPopup popup;

	CurrencyRateTask(CurrencyConverterPopup popup) {
		this.popup = popup;
	}

	@Override
	protected Void doInBackground(Void... params) {

		final String errorToast = popup.getResources().getString(R.string.erroecurrency);
		// A rate from an earlier pair must not convert this one if the fetch fails.
		popup.exchangeRate = 0.0;

		try {

			// The loading text and colour are committed before the toast window is requested
			// below.
			popup.preferencesEditor.putString("Toast", popup.getResources().getString(R.string.loading));
			popup.preferencesEditor.putInt("ToastColor", Color.rgb(102, 153, 0));
			popup.preferencesEditor.commit();

			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());

			// The two codes are joined into one pair, so "USD" and "EUR" become "USDEUR".
			// The system property "currency.url" can point the service at another host.
			String url = System.getProperty("currency.url", "http://query.yahooapis.com") + "/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22" + popup.fromCurrency + popup.toCurrency
					+ "%22)&format=json&diagnostics=true&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";

			String response = CurrencyConverterPopup.downloadText(popup, url);

			JSONObject root = new JSONObject(response);
			JSONObject query = root.getJSONObject("query");
			JSONObject results = query.getJSONObject("results");

			// On any caught failure exchangeRate stays 0, so the result shows 0, and an error toast
			// is shown instead.
			popup.exchangeRate = Double.parseDouble(results.getJSONObject("rate").getString("Rate"));

		} catch (JSONException | NumberFormatException exception) {
			exception.printStackTrace();

			popup.preferencesEditor.putString("Toast", errorToast);
			popup.preferencesEditor.commit();

			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());

		} catch (ClientProtocolException exception) {
			exception.printStackTrace();

			popup.preferencesEditor.putString("Toast", errorToast);
			popup.preferencesEditor.commit();

			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());

		} catch (IOException exception) {
			exception.printStackTrace();

			popup.preferencesEditor.putString("Toast", errorToast);
			popup.preferencesEditor.commit();

			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());

		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Runs on the UI thread whether the fetch succeeded or not.
		CurrencyConverterPopup.showResult(popup);
	}
}
