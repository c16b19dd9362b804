/*
 * Stand-in for the wheel widget kankan.wheel (an obfuscated build that no served package has):
 * told when a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
