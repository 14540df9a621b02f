/*
 * Immutable slice read by PieChart, which divides each value by the sum of all values, so values
 * need not add up to 1 and a value of zero or less draws nothing.
 */
package com.dorlevel.bingxingtu;

/**
 * 饼状图的一块：标题（如"50%"）、所占比例（0~1）和颜色
 */
public class TitleValueColorEntity {

	private String title;
	private float value;
	private int color;

	public TitleValueColorEntity(String title, float value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
