/*
 * Draws a pie chart from a list of entries. Each redraw first totals the non-negative values, then
 * walks the list clockwise from twelve o'clock, giving each entry a wedge in proportion to its
 * share and centring its title inside that wedge. setData swaps in the list and asks for a redraw,
 * so the total is always recomputed from the current list.
 */
package com.dorlevel.bingxingtu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼状图：每一块按所占比例画成扇形，用自己的颜色，标题写在扇形中间
 */
public class PieChart extends View {

	private List<TitleValueColorEntity> data = new ArrayList<TitleValueColorEntity>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置各块数据并重画 */
	public void setData(List<TitleValueColorEntity> data) {
		this.data = data == null ? new ArrayList<TitleValueColorEntity>() : data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Negative values count as zero, so they neither shrink the total nor get a wedge; when
		// nothing is positive, nothing is drawn and the division below never sees a zero sum.
		float sum = 0;
		for (TitleValueColorEntity e : data) {
			sum += Math.max(0, e.getValue());
		}
		if (sum <= 0) {
			return;
		}
		// The radius is 90% of half the shorter side, which leaves a margin; the text size is a
		// sixth of the radius.
		float radius = Math.min(getWidth(), getHeight()) / 2f * 0.9f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setTextSize(radius / 6);
		// In Canvas angles, -90 degrees is twelve o'clock; values 1 and 3, for example, get sweeps
		// of 90 and 270 degrees.
		float start = -90;
		for (TitleValueColorEntity e : data) {
			float sweep = Math.max(0, e.getValue()) / sum * 360;
			if (sweep <= 0) {
				continue;
			}
			paint.setColor(e.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			// 标题写在扇形的中间
			double middle = Math.toRadians(start + sweep / 2);
			// The title anchor sits on the wedge's middle angle at 60% of the radius.
			float tx = cx + (float) Math.cos(middle) * radius * 0.6f;
			float ty = cy + (float) Math.sin(middle) * radius * 0.6f;
			paint.setColor(Color.WHITE);
			// Subtracting half the measured width centres the text horizontally; adding a third of
			// the text size puts the baseline so the text sits roughly centred on the anchor.
			canvas.drawText(e.getTitle(), tx - paint.measureText(e.getTitle()) / 2, ty + paint.getTextSize() / 3, paint);
			start += sweep;
		}
	}
}
