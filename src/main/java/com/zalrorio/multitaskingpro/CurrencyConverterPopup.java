/*
 * A floating currency-converter window on the StandOutWindow base. onStartCommand loads the saved
 * size, position and user settings into fields before handing over to the base service. a(id,
 * frame) then builds the two currency wheels, the amount field and the search button. convert and
 * showResult share the selected codes, amount and exchangeRate through the popup's fields, and
 * CurrencyRateTask is started between them. Messages are shown by writing them under the "Toast"
 * preference and then opening a ToastPopup window.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kankan.wheel.widget.WheelView;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.p;
import wei.mark.standout.r;
import wei.mark.standout.a.a_2;
import wei.mark.standout.ui.Window;

public class CurrencyConverterPopup extends StandOutWindow {
	
	@Override
	public final String a() {
		return ("Currency");
	}
	private SharedPreferences optionPreferences;
	private SharedPreferences settingsPreferences;
	private String saveSizeLabel;
	private String saveLocationLabel;
	/**
	 * Only one of doubleTapHide and doubleTapClose is set from the "doubletap" setting in
	 * onStartCommand.
	 */
	private boolean doubleTapHide = false;
	private boolean doubleTapClose = false;
	private int resizeType = 1;
	private boolean focusableOnTap = false;
	private boolean pinchEnabled = false;
	private boolean animationEnabled = true;
	private boolean keepInsideScreen;
	/**
	 * 1 adds a_2.i in b(id) and 2 sets focusableOnTap instead; any other value does neither.
	 */
	private int focusableMode = 3;
	private RelativeLayout masterLayout;

	@Override
	public final Animation c() {
		// With animations turned off, null is returned in place of an Animation here and in d(id)
		// and p().
		if (animationEnabled)
			return AnimationUtils
					.loadAnimation(this, R.drawable.animation2);
		else
			return null;
	}

	@Override
	public final Animation d(int id) {
		if (animationEnabled) {
			if (o(id)) {
				return AnimationUtils
						.loadAnimation(this, android.R.anim.slide_in_left);
			} else
				return AnimationUtils
						.loadAnimation(this, R.drawable.animation1);
		} else
			return null;
	}

	@Override
	public final Animation p() {
		if (animationEnabled)
			return AnimationUtils.loadAnimation(this,
					android.R.anim.slide_out_right);
		else
			return null;
	}

	@Override
	public final int b() {
		return R.drawable.about;
	}

	@Override
	public final int b(int id) {
		int flags;
		// Flags are built as a base set plus optional bits. For example, with pinch on,
		// keepInsideScreen off and focusableMode 2, the result is a_2.a | a_2.f | a_2.g | a_2.l.
		if (pinchEnabled)
			flags = a_2.a | a_2.f | a_2.g | a_2.l;
		else
			flags = a_2.a | a_2.f | a_2.g;
		if (keepInsideScreen)
			flags = flags | a_2.j;
		if (focusableMode == 1)
			flags = flags | a_2.i;
		return flags;
	}

	@Override
	public final int d() {
		return R.drawable.currencybubble;
	}

	@Override
	public final int e() {
		// parseInt throws on a non-numeric "themes" value. The same value is parsed again for the
		// wheels and the colour check.
		return (Integer.parseInt(settingsPreferences.getString("themes", "2")));
	}

	String[] currencies;
	double exchangeRate;
	double amount;
	WheelView fromWheel;
	WheelView toWheel;
	EditText amountInput;
	TextView resultView;
	private ImageView searchButton;
	String fromCurrency, toCurrency;

	@Override
	public final List<p> e(int id) {
		List<p> list = new ArrayList<p>();
		Window window = p(id);
		// Both menu entries use the labels loaded in a(id, frame), so they are null if this runs
		// before the window body is built.
		list.add(new p(this, R.drawable.relocate, saveLocationLabel,
				new CurrencyPositionSaver(this, window)));
		list.add(new p(this, R.drawable.resize, saveSizeLabel,
				new CurrencySizeSaver(this, window)));
		return list;
	}

	@Override
	public final int f() {
		return (settingsPreferences.getInt("bubblesize", 40));
	}

	@Override
	public final boolean g() {
		return (doubleTapHide);
	}

	@Override
	public final String h() {
		return ("Currency");
	}

	@Override
	public final boolean i() {
		return (doubleTapClose);
	}

	@Override
	public final boolean j() {
		return (focusableOnTap);
	}

	@Override
	public final int k() {
		return (resizeType);
	}

	/**
	 * The slots hold width, height, x and y, in that order, and are filled by onStartCommand.
	 */
	private int[] windowBounds = new int[4];

	@Override
	public final r a(int id) {
		// The saved bounds are passed along with a fixed 160 by 160 pair.
		return new r(this, id, windowBounds[0], windowBounds[1],
				windowBounds[2], windowBounds[3], 160, 160);
	}

	@Override
	public final int l() {
		return R.drawable.currencyicon;
	}

	@Override
	public final int m() {
		return R.drawable.currencynotif;
	}

	@Override
	public final String n() {
		return "Currency Hidden";
	}

	@Override
	public final String o() {
		return "Click to restore: " + "Currency";
	}

	@Override
	public final Intent c(int id) {
		return StandOutWindow.c(this, this.getClass(), id);
	}

	SharedPreferences.Editor preferencesEditor;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		optionPreferences = getSharedPreferences("option",
				Context.MODE_PRIVATE);
		preferencesEditor = optionPreferences.edit();
		// Each bound falls back in two steps: the currency-specific key, then the shared
		// "default-" key, then a literal. With neither key stored, the width is 200.
		windowBounds[0] = optionPreferences.getInt("currency-width",
				optionPreferences.getInt("default-width", 200));
		windowBounds[1] = optionPreferences.getInt("currency-height",
				optionPreferences.getInt("default-height", 200));
		windowBounds[2] = optionPreferences.getInt("currency-x",
				optionPreferences
						.getInt("default-x", Integer.MIN_VALUE+1));
		windowBounds[3] = optionPreferences.getInt("currency-y",
				optionPreferences
						.getInt("default-y", Integer.MIN_VALUE+1));
		settingsPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = settingsPreferences.getBoolean(
				"animation", true);
		pinchEnabled = settingsPreferences.getBoolean("pinch", false);
		// The preference key is spelled "autside" here, and any change must keep it matching the
		// stored setting.
		keepInsideScreen = settingsPreferences.getBoolean("autside", false);
		int doubleTap = 0;
		// 1 makes a double tap hide the window and 2 close it. Any other value, including the
		// default 3, enables neither.
		doubleTap = Integer.parseInt(settingsPreferences.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;
		if (doubleTap == 2)
		doubleTapClose = true;
		else if (doubleTap == 1)
		doubleTapHide = true;
		// parseInt throws NumberFormatException on a non-numeric stored string, which stops the
		// start command.
		resizeType = Integer.parseInt(settingsPreferences.getString(
				"resizetype", "1"));
		focusableMode = Integer.parseInt(settingsPreferences.getString(
				"focusable", "1"));
		focusableOnTap = false;
		if (focusableMode == 2)
			focusableOnTap = true;
			// The super call comes last, so every setting field is already filled when the base
			// service takes over.
			return super.onStartCommand(intent, flags, startId);
		}

	@Override
	public final void a(final int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns the frame itself, so the lookups below search
		// the frame.
		View view = inflater.inflate(R.layout.currency, frame, true);
		// These labels are used later by the e(id) menu items.
		saveSizeLabel = getResources().getString(R.string.savesize);
		saveLocationLabel = getResources().getString(R.string.savelocation);
		fromWheel = (WheelView) view.findViewById(R.id.spinnerfrom);
		toWheel = (WheelView) view.findViewById(R.id.spinnerto);
		searchButton = (ImageView) view.findViewById(R.id.lupas);
		amountInput = (EditText) view.findViewById(R.id.amount);
		resultView = (TextView) view.findViewById(R.id.result);
		fromWheel.settheme(Integer.parseInt(settingsPreferences.getString("themes", "2")));
		toWheel.settheme(Integer.parseInt(settingsPreferences.getString("themes", "2")));
		// One adapter instance feeds both wheels, so both show the same item list.
		kankan.wheel.widget.a.a_2 adapter = new CurrencyWheelAdapter(this, this);
		adapter.b(15);
		fromWheel.setViewAdapter(adapter);
		toWheel.setViewAdapter(adapter);
		fromWheel.setVisibleItems(20);
		toWheel.setVisibleItems(20);
		// The values are reset each time the body is built, so a reopened window starts with no
		// rate or amount.
		exchangeRate = 0.0;
		amount = 0.0;
		this.masterLayout = (RelativeLayout) view.findViewById(R.id.master);
		amountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		amountInput
				.setOnEditorActionListener(new CurrencyEditorListener(this));
				// Only theme 2 gets these explicit colours and zero padding. Other themes keep the
				// layout's own look.
				if (Integer.parseInt(settingsPreferences.getString("themes", "2")) == 2)
				{
		searchButton.setBackgroundColor(Color.rgb(21, 201, 233));
		amountInput
				.setBackgroundColor(Color.WHITE);
		resultView
				.setBackgroundColor(Color.WHITE);
		this.masterLayout.setBackgroundColor(Color
				.rgb(176, 242, 254));
		this.masterLayout.setPadding(0, 0, 0, 0);
		}
		searchButton.setOnClickListener(new CurrencyClickListener(this));
		currencies = new String[3];
			// convert reads the currency array from resources again instead of using this field.
			currencies = getResources().getStringArray(R.array.currencies);
	}

	@Override
	public final boolean a(int id, Window window) {
		// Closing the window also stops the whole service, then the base close handling runs.
		stopService(new Intent(getBaseContext(), CurrencyConverterPopup.class));
		return super.a(id, window);
	}

	// Downloads the given URL and returns the body as one line-joined string.
	static String downloadText(CurrencyConverterPopup popup, String url) throws IOException {
		HttpClient client = new DefaultHttpClient();
		try {
			// Lines are appended without separators, so a body of "a" then "b" becomes "ab".
			StringBuilder builder = new StringBuilder();
			InputStream content = client.execute(new HttpGet(url)).getEntity()
					.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(content));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					return builder.toString();
				}
				builder.append(line);
			}
		} catch (Throwable thrown) {
			// Every failure, checked or not, leaves unwrapped through rethrowUnchecked, even
			// though only IOException is declared.
			throw rethrowUnchecked(thrown);
		} finally {
			// Shutting the client down closes the response stream and releases its connection.
			client.getConnectionManager().shutdown();
		}
	}

	// Shows the converted amount, or the plain amount when both currencies are equal.
	static void showResult(CurrencyConverterPopup popup) {
		// With amount 2 and rate 1.5, the result 3.0 is shown as "3 EUR", because "#.##" drops
		// trailing zeros and keeps at most two decimals.
		double result = popup.amount * popup.exchangeRate;
		DecimalFormat format = new DecimalFormat("#.##");
		popup.resultView.setText(format.format(result) + " " + popup.toCurrency);
		// When the two codes match, the converted text is replaced by the raw amount, for example
		// "5.0", with no code after it.
		if (popup.toCurrency.equals(popup.fromCurrency)) {
			popup.resultView.setText(Double.toString(popup.amount));
		}
	}

	// Reads the selected currencies and the amount, then starts the rate lookup or shows a toast.
	static void convert(CurrencyConverterPopup popup) {
		// Each wheel's selected index picks an entry, and only its first three characters are kept
		// as the code. An entry shorter than three characters is kept whole.
		popup.toCurrency = popup.getResources().getStringArray(R.array.currencies)[popup.toWheel.a()];
		popup.toCurrency = popup.toCurrency.substring(0, Math.min(3, popup.toCurrency.length()));
		popup.fromCurrency = popup.getResources().getStringArray(R.array.currencies)[popup.fromWheel.a()];
		popup.fromCurrency = popup.fromCurrency.substring(0, Math.min(3, popup.fromCurrency.length()));
		String text = popup.amountInput.getText().toString();
		// Blank or whitespace-only input counts as an amount of 1. When the codes differ, the
		// field is filled with "1" and the lookup starts.
		if (text == null | text == "" | popup.amountInput.getText().toString().trim().length() == 0) {
			if (!popup.fromCurrency.equals(popup.toCurrency)) {
				popup.amountInput.setText("1");
				popup.amount = Double.parseDouble(popup.amountInput.getText().toString());
				new CurrencyRateTask(popup).execute();
			}
		} else if (".".equals(text)) {
			// The message is committed under "Toast" before ToastPopup starts. A random id is used
			// for each toast window.
			popup.preferencesEditor.putString("Toast", popup.getResources().getString(R.string.invalidnr));
			popup.preferencesEditor.commit();
			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
		} else if (!popup.fromCurrency.equals(popup.toCurrency)) {
			popup.amount = Double.parseDouble(popup.amountInput.getText().toString());
			new CurrencyRateTask(popup).execute();
		}
		// This check runs on its own after the branches above. So entering "." with equal
		// currencies raises both the invalid-number and the different-value toasts.
		if (popup.fromCurrency.equals(popup.toCurrency)) {
			popup.preferencesEditor.putString("Toast",
					popup.getResources().getString(R.string.differentvalue));
			popup.preferencesEditor.commit();
			StandOutWindow.a(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
	}

	// Rethrows any throwable without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
		// return type only lets callers write "throw rethrowUnchecked(...)".
		throw (T) thrown;
	}
}
