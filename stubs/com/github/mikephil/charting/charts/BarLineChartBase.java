/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * a plain chart view that keeps the data it is given and draws it as lines with their labels.
 * The renderer, animations and gestures of the library are not rebuilt: a tap selects the
 * nearest value, zoom only narrows the x axis to its first slots, setOffsets is ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public abstract class BarLineChartBase extends View {

	public enum BorderPosition {
		LEFT, RIGHT, TOP, BOTTOM
	}

	private LineData data;
	private final XLabels xLabels = new XLabels();
	private final YLabels yLabels = new YLabels();
	private OnChartValueSelectedListener listener;
	private BorderPosition[] borderPositions = BorderPosition.values();
	private boolean startAtZero = true, drawYValues = true, drawVerticalGrid = true, drawBorder = true,
			drawYLabels = true, drawLegend = true, drawGridBackground = true, highlightEnabled = true,
			touchEnabled = true;
	private String unit = "", noDataText = "", description = "", noDataTextDescription = "";
	private float valueTextSize = 9f;
	private Float fixedMin, fixedMax;
	private float zoomX = 1f;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		listener = l;
	}

	public void setStartAtZero(boolean b) {
		startAtZero = b;
	}

	public void setDrawYValues(boolean b) {
		drawYValues = b;
	}

	public void setDrawVerticalGrid(boolean b) {
		drawVerticalGrid = b;
	}

	/** Ignored: the stand-in lays the chart out by itself. */
	public void setOffsets(float left, float top, float right, float bottom) {
	}

	public void setDrawBorder(boolean b) {
		drawBorder = b;
	}

	public void setBorderPositions(BorderPosition[] positions) {
		borderPositions = positions;
	}

	public void setDrawYLabels(boolean b) {
		drawYLabels = b;
	}

	public void setDrawLegend(boolean b) {
		drawLegend = b;
	}

	public void setUnit(String unit) {
		this.unit = unit == null ? "" : unit;
	}

	public void setNoDataText(String text) {
		noDataText = text == null ? "" : text;
	}

	public void setDescription(String text) {
		description = text == null ? "" : text;
	}

	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text == null ? "" : text;
	}

	public void setDrawGridBackground(boolean b) {
		drawGridBackground = b;
	}

	public void setHighlightEnabled(boolean b) {
		highlightEnabled = b;
	}

	public void setTouchEnabled(boolean b) {
		touchEnabled = b;
	}

	/**
	 * Ignored in this stub, while MPAndroidChart uses it to let a pinch zoom both axes together.
	 */
	public void setPinchZoom(boolean b) {
	}

	/**
	 * Ignored in this stub, while MPAndroidChart uses it to turn on or off the lines drawn at a
	 * highlighted value.
	 */
	public void setHighlightIndicatorEnabled(boolean b) {
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	/** Fixes the y axis at min..max. */
	public void setYRange(float min, float max, boolean invalidate) {
		fixedMin = min;
		fixedMax = max;
		if (invalidate) {
			invalidate();
		}
	}

	/** No animation: the chart is drawn at once. */
	public void animateXY(int durationX, int durationY) {
		invalidate();
	}

	/** Multiplies the x zoom; a zoom below 1 is taken as 1. */
	public void zoom(float scaleX, float scaleY, float x, float y) {
		// The stub ignores scaleY and the point x, y, so the chart never zooms around that point;
		// MPAndroidChart scales both axes about it.
		zoomX = Math.max(1f, zoomX * scaleX);
		invalidate();
	}

	public void fitScreen() {
		zoomX = 1f;
		invalidate();
	}

	/** The x slots shown: all of them, or the first share of them when zoomed. */
	private int visibleSlots() {
		return Math.max(1, (int) Math.ceil(data.getXVals().size() / zoomX));
	}

	private float left() {
		return drawYLabels ? yLabels.getTextSize() * density * 3 : 8 * density;
	}

	private float xOf(int index, int slots) {
		float w = getWidth() - left() - 16 * density;
		return left() + (slots <= 1 ? w / 2 : index * w / (slots - 1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(valueTextSize * density);
		if (data == null || data.getYValCount() == 0) {
			String text = (noDataText + " " + noDataTextDescription).trim();
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() / 2f, paint);
			return;
		}
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (fixedMin != null) {
			min = fixedMin;
			max = fixedMax;
		} else if (startAtZero) {
			min = Math.min(0, min);
		}
		if (max <= min) {
			max = min + 1;
		}
		float xText = xLabels.getTextSize() * density;
		float top = yLabels.getTextSize() * density + (xLabels.getPosition() == XLabels.XLabelPosition.TOP ? xText : 0);
		float bottom = getHeight() - 2 * xText - (drawLegend ? xText : 0);
		float left = left(), right = getWidth() - 16 * density;
		int slots = visibleSlots();
		if (drawGridBackground) {
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		// y axis labels and horizontal grid
		paint.setTextSize(yLabels.getTextSize() * density);
		int count = yLabels.getLabelCount();
		for (int i = 0; i < count; i++) {
			float v = min + (max - min) * i / (count - 1);
			float y = bottom - (bottom - top) * i / (count - 1);
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(left, y, right, y, paint);
			if (drawYLabels && (i < count - 1 || yLabels.isDrawTopYLabelEntryEnabled())) {
				paint.setColor(Color.DKGRAY);
				String label = String.valueOf(Math.round(v * 10) / 10f) + (yLabels.isDrawUnitsInYLabelEnabled() ? unit : "");
				float x = yLabels.getPosition() == YLabels.YLabelPosition.LEFT ? 2 * density
						: right - paint.measureText(label);
				canvas.drawText(label, x, y + paint.getTextSize() / 3, paint);
			}
		}
		// x axis labels and vertical grid
		paint.setTextSize(xText);
		float labelY = xLabels.getPosition() == XLabels.XLabelPosition.TOP ? top - 2 * density : bottom + xText;
		float labelEnd = -1;
		for (int i = 0; i < slots && i < data.getXVals().size(); i++) {
			float x = xOf(i, slots);
			if (drawVerticalGrid) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			// every label the data holds, but none that would overlap the one drawn before it
			String label = data.getXVals().get(i);
			float width = paint.measureText(label);
			float labelX = Math.max(0, x - width / 2);
			if (label.length() > 0 && labelX > labelEnd) {
				paint.setColor(Color.DKGRAY);
				canvas.drawText(label, labelX, labelY, paint);
				labelEnd = labelX + width;
			}
		}
		if (drawBorder) {
			paint.setColor(Color.DKGRAY);
			for (BorderPosition p : borderPositions) {
				float[] line = p == BorderPosition.LEFT ? new float[] { left, top, left, bottom }
						: p == BorderPosition.RIGHT ? new float[] { right, top, right, bottom }
						: p == BorderPosition.TOP ? new float[] { left, top, right, top }
						: new float[] { left, bottom, right, bottom };
				canvas.drawLines(line, paint);
			}
		}
		// the lines, their points and values
		paint.setTextSize(valueTextSize * density);
		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			boolean first = true;
			paint.setColor(set.getColor());
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() >= slots) {
					continue;
				}
				float x = xOf(e.getXIndex(), slots);
				float y = bottom - (bottom - top) * (Math.max(min, Math.min(max, e.getVal())) - min) / (max - min);
				if (first) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				first = false;
				canvas.drawCircle(x, y, 3 * density, paint);
				if (drawYValues) {
					canvas.drawText(String.valueOf(e.getVal()), x, y - 4 * density, paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
		}
		// legend on the left, description on the right, under the x labels
		paint.setTextSize(xText);
		float legendX = left;
		float legendY = getHeight() - 4 * density;
		if (drawLegend) {
			for (LineDataSet set : data.getDataSets()) {
				paint.setColor(set.getColor());
				canvas.drawRect(legendX, legendY - xText * 0.8f, legendX + xText * 0.8f, legendY, paint);
				paint.setColor(Color.DKGRAY);
				canvas.drawText(set.getLabel(), legendX + xText, legendY, paint);
				legendX += xText * 2 + paint.measureText(set.getLabel());
			}
		}
		paint.setColor(Color.DKGRAY);
		canvas.drawText(description, right - paint.measureText(description), legendY, paint);
	}

	/** A tap selects the value nearest to it, as the listener expects; clicks go on to the view. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && highlightEnabled && listener != null && data != null) {
			int slots = visibleSlots();
			Entry nearest = null;
			int nearestSet = -1;
			for (int s = 0; s < data.getDataSets().size(); s++) {
				for (Entry e : data.getDataSets().get(s).getYVals()) {
					if (e.getXIndex() < slots && (nearest == null || Math.abs(xOf(e.getXIndex(), slots) - event.getX())
							< Math.abs(xOf(nearest.getXIndex(), slots) - event.getX()))) {
						nearest = e;
						nearestSet = s;
					}
				}
			}
			if (nearest != null) {
				listener.onValueSelected(nearest, nearestSet);
			} else {
				listener.onNothingSelected();
			}
		}
		super.onTouchEvent(event);
		return true;
	}

}
