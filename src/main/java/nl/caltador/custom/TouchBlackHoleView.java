package nl.caltador.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view laid over other views: while touch is disabled it swallows every touch that reaches it,
 * otherwise touches pass through to the views below.
 */
public class TouchBlackHoleView extends View {

	private boolean touch_disabled = false;

	public TouchBlackHoleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void disable_touch(boolean disable) {
		touch_disabled = disable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touch_disabled;
	}
}
