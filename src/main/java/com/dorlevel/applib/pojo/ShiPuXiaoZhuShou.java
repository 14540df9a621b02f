/*
 * Holds a text string and a date string, set by the constructor and replaceable through setters.
 * The date is kept as text and never parsed.
 */
package com.dorlevel.applib.pojo;

public class ShiPuXiaoZhuShou {
    private String shiPuText;
    private String shiPuDate;
	/**
	 * Values are stored without validation, so nulls pass through unchanged.
	 */
	public ShiPuXiaoZhuShou(String shiPuText, String shiPuDate){
		this.shiPuText = shiPuText;
		this.shiPuDate = shiPuDate;
	}
	public String getShiPuText() {
		return shiPuText;
	}
	public void setShiPuText(String shiPuText) {
		this.shiPuText = shiPuText;
	}
	public String getShiPuDate() {
		return shiPuDate;
	}
	public void setShiPuDate(String shiPuDate) {
		this.shiPuDate = shiPuDate;
	}
}
