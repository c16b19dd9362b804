/*
 * Runs a floating calculator window with add, subtract, multiply, divide, square, square root, pi,
 * point and delete keys. onStartCommand reads the window geometry from the private "option"
 * preferences and the display options from the default preferences. It must run first, because
 * prefs is assigned only there and the layout, theme and bubble-size methods read it. The click
 * handlers share input, operator, accumulator, lastResult, runningResult and settled. Each
 * operator handler first settles a different pending operator through onClickListenerEqual, then
 * records its own operator and applies the typed input.
 */
package com.zalrorio.multitaskingpro;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.ui.Window;

/**
 * Floating calculator window. The pending operator is kept in operator ('+', '-', '*', '/', '=',
 * or ' ' after reset), and the digits typed for the next operand are kept in input, where ""
 * means nothing typed yet.
 */
public class CalculatorPopup extends StandOutWindow {

	//set default calculator displays to 0
	private Float accumulator = 0.0F;
	/**
	 * Starts at 1.0 so the first multiply is an identity: "6 *" gives 1 * 6 = 6, and "7 =" then
	 * gives 6 * 7 = 42.
	 */
	private Float lastResult = 1.0F;
	/**
	 * onClickListenerDivide reads the value 1.0 as "no quotient yet". A first "8 /" gives 8 / 1 =
	 * 8, and later divisions use the branch for values other than 1.
	 */
	private Float runningResult = 1.0F;
	/**
	 * This stays 0 until the first result is settled. It decides whether runningResult is the
	 * divisor or the dividend, and whether the typed value is the first operand of a '-'.
	 */
	private int settled = 0;

	/**
	 * Holds width, height, x and y in that order. onStartCommand fills it, and a(int id) passes it
	 * on. It stays all 0 until onStartCommand runs.
	 */
	private int[] dimensions = new int[4];

	/**
	 * Root returned by inflate in a(int, FrameLayout). All button and display lookups search under
	 * it.
	 */
	private View calculator;
	
	//resize type, double tap actions, and other general options
	private boolean animation = true;
	/**
	 * Adds flag l in b(id). Like the fields below it, onStartCommand overwrites it from the
	 * default preferences.
	 */
	private boolean pinch = false;
	private boolean keepInsideScreen = true;
	private int resize = 1;
	private boolean doubleTapClose = false;
	private boolean doubleTapHide = false;
	/**
	 * The initial 3 takes neither the 1 nor the 2 branch until onStartCommand replaces it.
	 */
	private int focusable = 3;
	private boolean focusOnTouch = false;

	/**
	 * Default preferences: theme, animation, pinch, resize, focus, double-tap and bubble size.
	 * They are assigned only in onStartCommand.
	 */
	private SharedPreferences prefs;
	/**
	 * Private "option" file that holds the saved window geometry and the "Toast" text written by
	 * onClickListener_squared_2.
	 */
	private SharedPreferences pref;
	/**
	 * Editor for pref, opened in both onStartCommand and a(int, FrameLayout).
	 */
	SharedPreferences.Editor edit;

	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button buttonplus;
	private Button buttonminus;
	private Button buttonper;
	private Button buttondiviso;
	private Button buttonegal;
	private EditText editText1;

	/**
	 * digit0 to digit9 each hold the last label read from their button, which is then appended to
	 * input.
	 */
	private String digit0;
	private String digit1;
	private String digit2;
	private String digit3;
	private String digit4;
	private String digit5;
	private String digit6;
	private String digit7;
	private String digit8;
	private String digit9;
	private char operator;
	/**
	 * Last text read from editText1. The operator, root and square handlers parse it as their
	 * number.
	 */
	private String shown;
	/**
	 * Compared by identity with the "" literal throughout, so any code that empties it must assign
	 * the literal or an interned string.
	 */
	private String input = "";
	/**
	 * onClickListener_pi puts this in place of any typed digits.
	 */
	private String pi = "3.1416";

	private String saveposition;
	private String savesize;
	/**
	 * Message committed under "Toast" in pref when a number in E notation is squared.
	 */
	private String numberTooBig;

	private Double number;
	private Double root;
	private Double sq;
	/**
	 * The display value that divide, minus and multiply parse at each press.
	 */
	private Float operand;


	@Override
	public String a() {
		return "Calculator";
	}

	@Override
	public wei.mark.standout.r a(int id) {
		// Passes width, height, x and y from dimensions in that order, plus two fixed 160 values.
		return new wei.mark.standout.r(this, id,
				dimensions[0], dimensions[1], dimensions[2], dimensions[3], 160, 160);
	}

	//funzione alla quale viene chiamato il file XML della UI della popup
	@Override
	public void a(int id, FrameLayout frameLayout) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// The default theme "2" picks activity_calculator2, and any other number picks
		// activity_calculator. A non-numeric value makes parseInt throw NumberFormatException.
		if(Integer.parseInt(prefs.getString("themes", "2")) == 2){
			// With attachToRoot true, inflate returns frameLayout itself, so calculator is the
			// frame holding the inflated content.
			calculator = inflater.inflate(R.layout.activity_calculator2, frameLayout, true);
		} else {
			calculator = inflater.inflate(R.layout.activity_calculator, frameLayout, true);
		}

		pref = getSharedPreferences("option", Context.MODE_PRIVATE);
		edit = pref.edit();

		// These labels feed the menu items in e(id) and the too-big message, so e(id) shows null
		// labels if it runs before this method.
		savesize = getResources().getString(R.string.savesize);
		saveposition = getResources().getString(R.string.savelocation);
		numberTooBig = getResources().getString(R.string.numberbig);
		
		editText1 = (EditText) calculator.findViewById(R.id.editText1);
		button0 = (Button) calculator.findViewById(R.id.button0);
		button1 = (Button) calculator.findViewById(R.id.button1);
		button2 = (Button) calculator.findViewById(R.id.button2);
		button3 = (Button) calculator.findViewById(R.id.button3);
		button4 = (Button) calculator.findViewById(R.id.button4);
		button5 = (Button) calculator.findViewById(R.id.button5);
		button6 = (Button) calculator.findViewById(R.id.button6);
		button7 = (Button) calculator.findViewById(R.id.button7);
		button8 = (Button) calculator.findViewById(R.id.button8);
		button9 = (Button) calculator.findViewById(R.id.button9);
		calculator.findViewById(R.id.buttonpy);
		buttonplus = (Button) calculator.findViewById(R.id.buttonplus);
		buttonminus = (Button) calculator.findViewById(R.id.buttonminus);
		buttonper = (Button) calculator.findViewById(R.id.buttonper);
		buttondiviso = (Button) calculator.findViewById(R.id.buttondiviso);
		calculator.findViewById(R.id.buttonpunto);
		buttonegal = (Button) calculator.findViewById(R.id.buttonegal);
		calculator.findViewById(R.id.buttonradice);
		calculator.findViewById(R.id.buttonseconda);
		calculator.findViewById(R.id.buttondelete);

		// A fresh window shows "0.0", which is Float.toString of the 0.0F accumulator.
		editText1.setText(accumulator.toString());

	}

	@Override
	public boolean a(int id, Window window) {
		// Stops this service by class before handing the window to the superclass, and returns the
		// superclass result.
		stopService(new Intent(getBaseContext(), CalculatorPopup.class));
		return super.a(id, window);
	}

	@Override
	public int b() {
		return R.drawable.ciap1;
	}

	@Override
	public int b(int id) {
		// Example: pinch off, keepInsideScreen on and focusable 1 give a | f | g | j | i.
		int flags;
		// Flag l is added only when pinch is on. Flag j is added for keepInsideScreen, and flag i when
		// focusable is 1.
		if(pinch){
			flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g
					| wei.mark.standout.a.a_2.l;
		} else {
			flags = wei.mark.standout.a.a_2.a | wei.mark.standout.a.a_2.f | wei.mark.standout.a.a_2.g;
		}

		if(keepInsideScreen){
			flags = flags | wei.mark.standout.a.a_2.j;
		}

		if(focusable == 1){
			flags = flags | wei.mark.standout.a.a_2.i;
		}

		return flags;
	}

	@Override
	public Intent c(int id) {
		return StandOutWindow.c(this, getClass(), id);
	}

	@Override
	public Animation c() {
		// With animation off, null is returned in place of animation2.
		if(animation){
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		} else {
			return null;
		}
	}

	@Override
	public int d() {
		return R.drawable.calcbubble;
	}

	@Override
	public Animation d(int id) {
		if(animation){
			if(o(id)){
				return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		} else {
			return null;
		}
	}

	@Override
	public int e() {
		// Uses the same theme parse as the layout choice, defaulting to 2.
		return Integer.parseInt(prefs.getString("themes", "2"));
	}

	@Override
	public List<wei.mark.standout.p> e(int id) {
		List<wei.mark.standout.p> items = new ArrayList<wei.mark.standout.p>();
		// The window looked up by p(id) is shared by both save runnables.
		Window window = this.p(id);

		items.add(new wei.mark.standout.p(this, R.drawable.relocate,
				saveposition, new SaveCalculatorPositionRunnable(this, window)));

		items.add(new wei.mark.standout.p(this, R.drawable.resize,
				savesize, new SaveCalculatorSizeRunnable(this, window)));
		return items;
	}

	@Override
	public int f() {
		// Bubble size from the default preferences, 40 when unset.
		return prefs.getInt("bubblesize", 40);
	}

	@Override
	public boolean g() {
		return doubleTapHide;
	}

	@Override
	public String h() {
		return "Calculator";
	}

	@Override
	public boolean i() {
		return doubleTapClose;
	}

	@Override
	public boolean j() {
		return focusOnTouch;
	}

	@Override
	public int k() {
		return resize;
	}

	@Override
	public int l() {
		return R.drawable.calcicon;
	}

	@Override
	public int m() {
		return R.drawable.calculatornotif;
	}

	@Override
	public String n() {
		return h() + " Hidden";
	}

	@Override
	public String o() {
		return "Click to restore: " + h();
	}

	@Override
	public Animation p() {
		if(animation){
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		} else {
			return null;
		}
	}

	//dichiarazione delle funzioni delle bottoni delle widget gui
	public void onClickListener0(View v) {

		// Any prior operator other than '=' is left pending, so the digit becomes the next
		// operand.
		if(operator == '='){
			onClickListenerReset(null);
		}

		// An empty input becomes "0". Otherwise the button label is appended, so 0 then 5 gives
		// "05", which parses later as 5.0.
		if (input != "") {
			digit0 = (String) button0.getText();
			input = input + digit0;
			editText1.setText(input);
		}
		else {
			input = "0";
			editText1.setText("0");
		}
	}

	public void onClickListener1(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		// Digits append in order, so 1 then 2 shows "12".
		digit1 = (String) button1.getText();
		input = input + digit1;
		editText1.setText(input);

	}

	public void onClickListener2(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		if(operator == '='){
			onClickListenerEqual(buttonegal);
		}

		digit2 = (String) button2.getText();
		input = input + digit2;
		editText1.setText(input);

	}

	public void onClickListener3(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit3 = (String) button3.getText();
		input = input + digit3;
		editText1.setText(input);

	}

	public void onClickListener4(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit4 = (String) button4.getText();
		input = input + digit4;
		editText1.setText(input);

	}

	public void onClickListener5(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit5 = (String) button5.getText();
		input = input + digit5;
		editText1.setText(input);

	}

	public void onClickListener6(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit6 = (String) button6.getText();
		input = input + digit6;
		editText1.setText(input);

	}

	public void onClickListener7(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit7 = (String) button7.getText();
		input = input + digit7;
		editText1.setText(input);

	}

	public void onClickListener8(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit8 = (String) button8.getText();
		input = input + digit8;
		editText1.setText(input);

	}

	public void onClickListener9(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		digit9 = (String) button9.getText();
		input = input + digit9;
		editText1.setText(input);

	}

	/**
	 * Division example: 8 / gives 8/1 = 8 and settled becomes 1. Then 2 = gives 8/2 = 4. If a
	 * quotient is exactly 1 later, the settled == 1 branch divides it by the operand: 1 / 2 = 0.5.
	 */
	public void onClickListenerDivide(View v) {
		// A different pending operator is settled first. For 6 * 2 /, the multiply gives 12 before
		// the divide reads the display.
		if (operator == '+') {
			onClickListenerEqual(buttonplus);
		} else if (operator == '-') {
			onClickListenerEqual(buttonminus);
		} else if (operator == '*') {
			onClickListenerEqual(buttonper);
		}
		operator = '/';
		shown = editText1.getText().toString();
		// After a pending operator is settled, the display holds that result, so the operand is
		// the settled value and not the raw typed digits.
		operand = Float.parseFloat(shown);
		if (input != "" && runningResult == 1.0F) {
			if (settled == 0) {
				runningResult = operand / runningResult;
				Log.d("if if result_div=", runningResult.toString());
				settled = settled + 1;
			} else {
				runningResult = runningResult / operand;
				Log.d("if else result_div=", runningResult.toString());
			}
			accumulator = runningResult;
			lastResult = runningResult;
			editText1.setText(runningResult.toString());
			input = "";
		} else if (input != "" && runningResult != 1.0F) {
			runningResult = runningResult / operand;
			Log.d("else if result_div=", runningResult.toString());
			accumulator = runningResult;
			lastResult = runningResult;
			editText1.setText(runningResult.toString());
			input = "";
		} else {
			editText1.setText(shown);
			input = "";
		}

	}

	/**
	 * Dispatches to the pending operator's handler, which applies the typed operand. Each
	 * handler's chaining check leaves out its own operator, so Equal → Plus → Equal cannot loop.
	 * With operator at ' ' or '=', only the '=' mark is set.
	 */
	public void onClickListenerEqual(View v) {
		if (operator == '+'){ 
			onClickListenerPlus(buttonplus);
		}
		else if (operator == '-') 
		{	onClickListenerMinus(buttonminus);
		}
		else if (operator == '*') 
		{	onClickListenerMultiply(buttonper);
		}
		else if (operator == '/') 
		{	onClickListenerDivide(buttondiviso);
		}
		// The '=' mark makes the next digit, point or pi call reset and start over.
		operator = '=';
	}

	public void onClickListenerMinus(View v) {
		// Settles a pending '+', '*' or '/' so that subtraction works on its result.
		if (operator == '+') {
			onClickListenerEqual(buttonplus);
		} else if (operator == '*') {
			onClickListenerEqual(buttonper);
		} else if (operator == '/') {
			onClickListenerEqual(buttondiviso);
		}
		operator = '-';
		shown = editText1.getText().toString();
		operand = Float.parseFloat(shown);
		// A '-' pressed before any digits starts a negative number: "-" then 5 gives input "-5".
		if(input == "" && settled == 0) {
			input = input + '-';
		}
		else if (input != "" && !input.equals("-")) {
			// A lone '-' is no operand yet and is left as it is. Before any result, the typed value
			// becomes the first operand: 9 - stores 9, then 4 = gives 9 - 4 = 5.
			if (settled == 0) {
				settled = 1;
				// accumulator is still 0.0F before the first result after a reset, so this stores
				// the typed value: 9 - 0 = 9.
				accumulator = Float.parseFloat(input) - accumulator;
				editText1.setText(accumulator.toString());
				lastResult = accumulator;
				runningResult = accumulator;
				input = "";
			} else {
				// After a result, the typed value is subtracted: 9 - 4 = 5.
				accumulator = accumulator - Float.parseFloat(input);
				editText1.setText(accumulator.toString());
				lastResult = accumulator;
				runningResult = accumulator;
				input = "";
			}
		}

	}

	public void onClickListenerMultiply(View v) {
		if(operator == '/'){
			onClickListenerEqual(buttondiviso);
		} else if(operator == '+'){
			onClickListenerEqual(buttonplus);
		} else if(operator == '-'){
			onClickListenerEqual(buttonminus);
		}
		operator = '*';
		shown = editText1.getText().toString();
		operand = Float.parseFloat(shown);
		if( input != "" ){
			// Multiplies the running product by the display value. The product is 1.0 after a
			// reset.
			lastResult = lastResult * operand;
			accumulator = lastResult;
			runningResult = lastResult;
			settled = 1;
			editText1.setText(lastResult.toString());
			input = "";
		} else {
			editText1.setText(shown);
			input = "";
		}

	}

	public void onClickListenerPlus(View v) {
		if(operator == '-'){
			onClickListenerEqual(buttonminus);
		} else if(operator == '*'){
			onClickListenerEqual(buttonper);
		} else if (operator == '/'){
			onClickListenerEqual(buttondiviso);
		}
		operator = '+';
		// The settled operation clears input, so its operand is not added again. For 6 * 7 +, the
		// multiply gives 42 and nothing more is added.
		if(input != "") {
			// Adds the display value, which shows input while digits are typed: 3 + 4 = gives 0 +
			// 3 = 3, then 3 + 4 = 7.
			accumulator = accumulator + Float.parseFloat(editText1.getText().toString());
		}
		editText1.setText(accumulator.toString());
		lastResult = accumulator;
		runningResult = accumulator;
		// With settled at 1, a following '-' subtracts from accumulator instead of storing a first
		// operand.
		settled = 1;
		input = "";


	}

	public void onClickListenerPoint(View v) {
		// As with a digit, a '.' typed after '=' starts a fresh calculation.
		if(operator == '='){
			onClickListenerReset(null);
		}
		boolean hasPoint = false;
		if (input != null) {
			for (int i = 0; i < input.length(); i++) {
				if (input.charAt(i) == '.') {
					hasPoint = true;
					break;
				}
			}
		}
		// A second point is ignored, so "1.5" followed by '.' stays "1.5".
		if (hasPoint == false) {
			// Empty input becomes "0." and a lone "-" becomes "-0.".
			if (input == "" || input.equals("-")) {
				input = input + "0.";
			} else {
				input = input + ".";
			}
		}
		editText1.setText(input);
	}

	public void onClickListenerReset(View v) {

		input = "";
		settled = 0;
		accumulator = 0.0F;
		lastResult = 1.0F;
		runningResult = 1.0F;
		// ' ' matches no handler, so a later Equal only sets '='.
		operator = ' ';
		settled = 0;
		editText1.setText(accumulator.toString());

	}

	public void onClickListener_del(View v) {

		// Only typed input is edited. A shown result is left as is once input is empty.
		if(input != "") {
			StringBuilder sb = new StringBuilder(80);
			sb.append(input);
			// Drops the last character: "123" becomes "12".
			sb = sb.deleteCharAt(sb.length() - 1);
			// interned so an emptied input still matches the "" checks
			input = sb.toString().intern();
			// An input emptied down to nothing or a lone '-' shows the current result again, so the
			// operators have a number to read.
			editText1.setText(input == "" || input.equals("-") ? accumulator.toString() : input);
		}

	}

	public void onClickListener_pi(View v) {

		if(operator == '='){
			onClickListenerReset(null);
		}

		// Replaces typed digits: "12" followed by pi shows "3.1416", and further digits append to
		// it.
		input = pi;
		editText1.setText(pi);


	}

	/* funzioni */

	// square root

	public void onClickListener_root(View v) {
		shown = editText1.getText().toString();
		// Works on whatever the display shows, typed or a result. A negative value gives "NaN",
		// which parseFloat accepts back as NaN.
		number = Double.parseDouble(shown);
		root = Math.sqrt(number);
		editText1.setText(root.toString());
		shown=editText1.getText().toString();
		// The double result is parsed back through the display text into floats: the root of 2
		// shows 1.4142135623730951, and the stored value is 1.4142135.
		accumulator = Float.parseFloat(shown);
		lastResult = Float.parseFloat(shown);
		runningResult = Float.parseFloat(shown);
		// Clearing input and setting settled make the root the first operand, so a following '+'
		// keeps it without adding it again.
		settled = 1;
		input = "";
	}

	// squared

	public void onClickListener_squared_2(View v) {
		shown = editText1.getText().toString();
		// Double.toString uses E notation from 10^7, so squaring 4000 shows "1.6E7" and the next
		// press shows the message in place of squaring.
		if(editText1.getText().toString().contains("E")){
			// commit, unlike apply, finishes the write before ToastPopup is started on the next
			// line.
			edit.putString("Toast", numberTooBig).commit();
			StandOutWindow.a(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		} else {
			number = Double.parseDouble(shown);
			sq = Math.pow(number, 2.0);
			editText1.setText(sq.toString());
		   	shown=editText1.getText().toString();
		   	accumulator = Float.parseFloat(shown);
		   	lastResult = Float.parseFloat(shown);
		   	runningResult = Float.parseFloat(shown);
		   	// As with the root, the square becomes the first operand of the next operator.
		   	settled = 1;
		   	input = "";
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		pref = getSharedPreferences("option", Context.MODE_PRIVATE);
		edit = pref.edit();

		// Each value uses the window's own key first, then the shared "default-" key. Width and
		// height fall back to 200 after that.
		dimensions[0] = pref.getInt("calculator-width", pref.getInt("default-width", 200));
		dimensions[1] = pref.getInt("calculator-height", pref.getInt("default-height", 200));
		dimensions[2] = pref.getInt("calculator-x", pref.getInt("default-x", -2147483647));
		dimensions[3] = pref.getInt("calculator-y", pref.getInt("default-y", -2147483647));

		// prefs is assigned only here, and the layout, theme and bubble-size methods read it.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		animation = prefs.getBoolean("animation", true);
		pinch = prefs.getBoolean("pinch", false);
		// The list options are stored as strings and parsed, so a non-numeric value throws
		// NumberFormatException.
		resize = Integer.parseInt(prefs.getString("resizetype", "1"));
		focusable = Integer.parseInt(prefs.getString("focusable", "1"));
		// The key "autside" is read as it stands and defaults to false here.
		keepInsideScreen = prefs.getBoolean("autside", false);
		int doubleTap = Integer.parseInt(prefs.getString("doubletap", "3"));
		doubleTapClose = doubleTapHide = false;

		// doubleTap 2 sets doubleTapClose, 1 sets doubleTapHide, and the default 3 sets neither.
		// Both are reset first, so a changed setting takes over.
		if(doubleTap == 2){
			doubleTapClose = true;
		} else if(doubleTap == 1){
			doubleTapHide = true;
		}

		// focusable 1 adds flag i in b(id), and 2 sets focusOnTouch.
		focusOnTouch = false;
		if(focusable == 2){
			focusOnTouch = true;
		}

		// All option fields are set before the superclass handles the intent.
		return super.onStartCommand(intent, flags, startId);
	}

}
