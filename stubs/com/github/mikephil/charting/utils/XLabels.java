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
	boolean centerText;
	int spaceBetweenLabels = 1;
	boolean avoidFirstLastClipping;
	float textSize = 10f;

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public XLabelPosition getPosition() {
		return position;
	}

	public void setCenterXLabelText(boolean center) {
		centerText = center;
	}

	/** Labels left out between two drawn ones. */
	public void setSpaceBetweenLabels(int space) {
		spaceBetweenLabels = Math.max(0, space);
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}

	public void setAvoidFirstLastClipping(boolean avoid) {
		avoidFirstLastClipping = avoid;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}
}
