/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * one line of a chart, its entries, label and colour.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {

	private final ArrayList<Entry> yVals;
	private final String label;
	private final int color;
	private float lineWidth = 1f;

	public LineDataSet(ArrayList<Entry> yVals, String label, int color) {
		this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
		this.label = label;
		this.color = color;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
