/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * the listener of a chart's value selection.
 */
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.Entry;

public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
