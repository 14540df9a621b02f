/*
 * Bundles eleven values, all fixed by a single constructor. There are four int fields ending in
 * Img, and in the argument list each is followed by its own string. Two standalone strings, L and
 * W, sit between those pairs, and a trailing int, xiaobiaoji, closes the list. Every field has a
 * plain getter and setter with no checks, so instances are simple mutable records.
 */
package com.dorlevel.applib.pojo;

public class TongXunLu {
	private int shenQingImg;
	private String shenQingText;
	private String L;
	private int labulakaImg;
	private String labulaka;
	private int lasaierImg;
	private String lasaier;
	private String W;
	private int wangjianImg;
	private String wangjian;
	private int xiaobiaoji;

	/**
	 * The argument order matches the field order: L comes between the shenQing pair and the
	 * labulaka pair, and W between lasaier and wangjian. Neighbouring arguments of the same type
	 * can be swapped without a compile error, and the values then land silently in the wrong
	 * fields.
	 */
	public TongXunLu(int shenQingImg, String  shenQingText,  String L,
			int labulakaImg, String labulaka, int lasaierImg, String lasaier,
			String W, int wangjianImg, String wangjian, int xiaobiaoji){
		this.shenQingImg = shenQingImg;
		this.shenQingText = shenQingText;
		this.L = L;
		this.labulakaImg = labulakaImg;
		this.labulaka = labulaka;
		this.lasaierImg = lasaierImg;
		this.lasaier = lasaier;
		this.W = W;
		this.wangjianImg = wangjianImg;
		this.wangjian = wangjian;
		this.xiaobiaoji = xiaobiaoji;
	}
	
	
	public int getShenQingImg() {
		return shenQingImg;
	}
	public void setShenQingImg(int shenQingImg) {
		this.shenQingImg = shenQingImg;
	}
	public String getShenQingText() {
		return shenQingText;
	}
	public void setShenQingText(String shenQingText) {
		this.shenQingText = shenQingText;
	}
	public String getL() {
		return L;
	}
	/**
	 * The parameter is a lower-case l, so it does not shadow the field L, and the assignment needs
	 * no this qualifier.
	 */
	public void setL(String l) {
		L = l;
	}
	public int getLabulakaImg() {
		return labulakaImg;
	}
	public void setLabulakaImg(int labulakaImg) {
		this.labulakaImg = labulakaImg;
	}
	public String getLabulaka() {
		return labulaka;
	}
	public void setLabulaka(String labulaka) {
		this.labulaka = labulaka;
	}
	public int getLasaierImg() {
		return lasaierImg;
	}
	public void setLasaierImg(int lasaierImg) {
		this.lasaierImg = lasaierImg;
	}
	public String getLasaier() {
		return lasaier;
	}
	public void setLasaier(String lasaier) {
		this.lasaier = lasaier;
	}
	public String getW() {
		return W;
	}
	/**
	 * As with setL, the lower-case parameter w keeps the assignment pointing at the field W.
	 */
	public void setW(String w) {
		W = w;
	}
	public int getWangjianImg() {
		return wangjianImg;
	}
	public void setWangjianImg(int wangjianImg) {
		this.wangjianImg = wangjianImg;
	}
	public String getWangjian() {
		return wangjian;
	}
	public void setWangjian(String wangjian) {
		this.wangjian = wangjian;
	}
	public int getXiaobiaoji() {
		return xiaobiaoji;
	}
	public void setXiaobiaoji(int xiaobiaoji) {
		this.xiaobiaoji = xiaobiaoji;
	}
	
}
