/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * how the y labels of a chart are drawn.
 */
package com.github.mikephil.charting.utils;

/**
 * Holds y-label settings as fields that setters store and getters return; label counts below two
 * become two.
 */
public class YLabels {

	public enum YLabelPosition {
		LEFT, RIGHT
	}

	YLabelPosition position = YLabelPosition.LEFT;
	boolean drawUnits;
	int labelCount = 6;
	float textSize = 10f;
	boolean drawTopEntry = true;

	public void setPosition(YLabelPosition position) {
		this.position = position;
	}

	public YLabelPosition getPosition() {
		return position;
	}

	public void setDrawUnitsInYLabel(boolean draw) {
		drawUnits = draw;
	}

	public boolean isDrawUnitsInYLabelEnabled() {
		return drawUnits;
	}

	public void setLabelCount(int count) {
		labelCount = Math.max(2, count);
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setDrawTopYLabelEntry(boolean draw) {
		drawTopEntry = draw;
	}

	public boolean isDrawTopYLabelEntryEnabled() {
		return drawTopEntry;
	}
}
