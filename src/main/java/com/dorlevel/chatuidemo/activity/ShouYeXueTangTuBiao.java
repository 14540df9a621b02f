/*
 * Draws a grey full ring, then an arc whose length is the glucose value out of 20 and whose colour
 * comes from bandColor, with the value and unit text at the centre. Each setter stores its value
 * and calls invalidate, so onDraw repaints with the new state.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * 首页血糖圆环：只显示不操作。圆环按血糖值占满量程的比例画出，颜色表示正常、偏高、异常，
 * 中间是血糖值和单位；0 表示还没有测量。
 */
public class ShouYeXueTangTuBiao extends View {

	/** 圆环满格对应的血糖值（mmol/L） */
	private static final double MAX_VALUE = 20.0;
	/**
	 * Default edge length in dp requested in onMeasure; the parent's measure spec may override it.
	 */
	private static final int SIZE_DP = 96;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Current glucose value; 0 is drawn as "--" with a grey arc.
	 */
	private double progress;
	private String timeName = "";
	/** 0：空腹（3.9-6.1 正常，6.1-7.0 偏高）；1：餐后（3.9-7.8 正常，7.8-11.1 偏高） */
	private int type;
	private int textSize = 22;

	public ShouYeXueTangTuBiao(Context context) {
		super(context);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.BLACK);
	}

	public void setTextColor(int color, int alpha) {
		textPaint.setColor(color);
		textPaint.setAlpha(alpha);
		invalidate();
	}

	/** 动画的速度：调用处都传 0，即不做动画，直接显示 */
	public void setAnimationSpeed(long speed) {
	}

	/** 单位，如 "mmol/L" */
	public void setTimeName(String timeName) {
		this.timeName = timeName;
		invalidate();
	}

	public void setProgress(double progress) {
		this.progress = progress;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	/** 当前值所在的区段的颜色 */
	private int bandColor(double value) {
		// The bounds depend on type. A fasting (type 0) value of 6.5 is at or above 6.1 and below
		// 7.0, so it is orange; after a meal (type 1) the same value is green. Values below 3.9,
		// or at or above the high bound, fall through to red.
		double normalTop = type == 1 ? 7.8 : 6.1;
		double highTop = type == 1 ? 11.1 : 7.0;
		if (value == 0) {
			return Color.LTGRAY;
		}
		if (value >= 3.9 && value < normalTop) {
			return Color.rgb(67, 160, 71);
		}
		if (value >= normalTop && value < highTop) {
			return Color.rgb(251, 140, 0);
		}
		return Color.rgb(229, 57, 53);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) dp(SIZE_DP);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = dp(8);
		float size = Math.min(getWidth(), getHeight());
		// The oval is inset by the stroke width so the thick line stays inside the square set by
		// the shorter side.
		oval.set(stroke, stroke, size - stroke, size - stroke);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.rgb(230, 230, 230));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(bandColor(progress));
		// Starts at -90, the top, and sweeps clockwise; e.g. 5.0 gives 360*5/20 = 90 degrees, and
		// values above 20 are capped at a full ring.
		canvas.drawArc(oval, -90, (float) (360 * Math.min(progress, MAX_VALUE) / MAX_VALUE), false, ringPaint);

		float cx = size / 2;
		textPaint.setTextSize(dp(textSize));
		// The value's baseline sits on the vertical centre, and the unit is drawn 18 dp below it.
		canvas.drawText(progress == 0 ? "--" : String.format("%.1f", progress), cx, size / 2, textPaint);
		textPaint.setTextSize(dp(12));
		canvas.drawText(timeName, cx, size / 2 + dp(18), textPaint);
	}
}
