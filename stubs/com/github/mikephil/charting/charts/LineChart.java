/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * the line chart view, drawn by BarLineChartBase.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class LineChart extends BarLineChartBase {

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
