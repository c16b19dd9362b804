/*
 * A SlidingDrawer that sizes itself to fit its handle and content instead of taking all the space
 * its parent offers. Both constructors read orientation and topOffset from the layout attributes
 * into fields. onMeasure uses those fields to measure the handle first and then the content in the
 * space that is left along the sliding axis. It reports handle plus offset plus content along that
 * axis, and the larger of handle and content across it.
 */
package com.zalrorio.multitaskingpro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer that measures itself to wrap its handle and content instead
 * of filling its parent.<br>
 */
public class SlideDraw extends SlidingDrawer {

	private float topOffset;
	private boolean vertical;

	public SlideDraw(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a =
				context.obtainStyledAttributes(
						attrs,
						new int[] {android.R.attr.orientation,
								android.R.attr.topOffset}, 0, 0);

		// Indices 0 and 1 follow the order of the attribute array above. A missing orientation
		// means vertical, and a missing offset means 0.
		int orientation = a.getInt(0, ORIENTATION_VERTICAL);
		topOffset = a.getDimension(1, 0);

		// The TypedArray is recycled only after both values have been read from it.
		a.recycle();
		vertical = (orientation == ORIENTATION_VERTICAL);
	}

	public SlideDraw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a =
				context.obtainStyledAttributes(
						attrs,
						new int[] {android.R.attr.orientation,
								android.R.attr.topOffset}, 0, 0);

		int orientation = a.getInt(0, ORIENTATION_VERTICAL);
		topOffset = a.getDimension(1, 0);

		a.recycle();
		vertical = (orientation == ORIENTATION_VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both sizes below are taken from the spec sizes, so an unbounded spec in either direction
		// is refused.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();
		// The handle is measured first because its measured size is subtracted from the space
		// given to the content.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		if (vertical) {
			float dw = widthSpecSize;
			// The content gets at most the remaining height. With a parent of 800, a handle of 60
			// and an offset of 40, the content gets up to 700. Its width is left open so it can
			// pick its own.
			float dh = heightSpecSize - handle.getMeasuredHeight() - topOffset;

			getContent()
					.measure(
							MeasureSpec.makeMeasureSpec((int) dw,
									MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec((int) dh,
									MeasureSpec.AT_MOST));

			// With a handle of 60, an offset of 40 and content of 500, the drawer is 600 tall. Its
			// width is the wider of the content and the handle.
			heightSpecSize =
					(int) (handle.getMeasuredHeight() + topOffset
							+ content.getMeasuredHeight());
			widthSpecSize = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > widthSpecSize)
				widthSpecSize = handle.getMeasuredWidth();
		} else {
			// Horizontal mirror of the vertical case: with a width of 480, a handle of 50 and an
			// offset of 30, the content gets up to 400 wide.
			float dw = widthSpecSize - handle.getMeasuredWidth() - topOffset;
			float dh = heightSpecSize;

			getContent()
					.measure(
							MeasureSpec.makeMeasureSpec((int) dw,
									MeasureSpec.AT_MOST),
							MeasureSpec.makeMeasureSpec((int) dh,
									MeasureSpec.UNSPECIFIED));

			widthSpecSize =
					(int) (handle.getMeasuredWidth() + topOffset
							+ content.getMeasuredWidth());
			// The height is the taller of the content and the handle, so the handle is never
			// clipped.
			heightSpecSize = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > heightSpecSize)
				heightSpecSize = handle.getMeasuredHeight();
		}

		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
}
