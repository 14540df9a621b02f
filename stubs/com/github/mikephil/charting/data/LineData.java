/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * the x labels of a chart and its lines.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {

	private final ArrayList<String> xVals;
	private final ArrayList<LineDataSet> dataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : xVals;
		this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : dataSets;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<LineDataSet> getDataSets() {
		return dataSets;
	}

	/** Number of entries over all lines. */
	public int getYValCount() {
		int n = 0;
		for (LineDataSet set : dataSets) {
			n += set.getYVals().size();
		}
		return n;
	}
}
