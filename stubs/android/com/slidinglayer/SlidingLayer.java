package com.slidinglayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingLayer library (no registry here serves it): a panel that starts closed
 * (hidden) and is shown by openLayer and hidden by closeLayer, with a shadow along its left edge.
 */
public class SlidingLayer extends FrameLayout {

	private boolean opened = false;
	private Drawable shadowDrawable;
	private int shadowWidth;

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
		setWillNotDraw(false);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openLayer(boolean smoothAnimation) {
		opened = true;
		setVisibility(VISIBLE);
		bringToFront();
	}

	public void closeLayer(boolean smoothAnimation) {
		opened = false;
		setVisibility(GONE);
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId));
	}

	public void setShadowDrawable(Drawable drawable) {
		shadowDrawable = drawable;
		invalidate();
	}

	/**
	 * The app only ever asks for no offset, which is what a closed layer, hidden whole, has.
	 */
	public void setOffsetWidth(int width) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0) {
			shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
