/*
 * Stand-in for the wheel widget com.view.WheelView (outside code that no registry serves):
 * a vertical wheel, inflated from a layout, that shows the current item of its adapter in the
 * middle with its neighbours above and below; dragging up or down turns it one item at a time.
 */
package com.view.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 3;

	private ArrayWheelAdapter<?> adapter;
	private int current;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		current = 0;
		invalidate();
	}

	private float itemHeight() {
		return paint.getTextSize() * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (paint.getTextSize() * 2), widthMeasureSpec);
		int height = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float middle = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
		for (int i = -1; i <= 1; i++) {
			int index = current + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, middle + i * itemHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (adapter == null) {
				return true;
			}
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				current = Math.max(0, Math.min(adapter.getItemsCount() - 1, current + steps));
				lastY = event.getY();
				invalidate();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
