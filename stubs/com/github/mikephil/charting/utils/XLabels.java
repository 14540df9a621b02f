/*
 * Stand-in for MPAndroidChart 1.x (com.github.mikephil.charting), which no registry serves:
 * how the x labels of a chart are drawn.
 */
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	XLabelPosition position = XLabelPosition.TOP;
	float textSize = 10f;

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public XLabelPosition getPosition() {
		return position;
	}

	/** Ignored: the stand-in draws each label centred on its point. */
	public void setCenterXLabelText(boolean center) {
	}

	/** Ignored: the stand-in leaves a label out only where it would overlap the one before. */
	public void setSpaceBetweenLabels(int space) {
	}

	/** Ignored: the stand-in only keeps the first label from the left edge. */
	public void setAvoidFirstLastClipping(boolean avoid) {
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}
}
