/*
 * Carries one order as an int drawable plus six strings, all set at once by the constructor. Every
 * value other than drawable is a String, sheBeiPrice included, so nothing here parses, compares or
 * does arithmetic on them. Any conversion has to happen in the code that reads them.
 */
package com.dorlevel.applib.pojo;

/**
 * 订购产品 封装类
 */
public class Order {
	private int drawable;
	private String sheBeiName;
	/**
	 * gouMaiShuLiang and shuLiang are separate fields, and no link between their values is
	 * enforced; the same holds for gouMaiShiJian and shiJian.
	 */
	private String gouMaiShuLiang;
	private String shuLiang;
	private String gouMaiShiJian;
	private String shiJian;
	private String sheBeiPrice;

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getSheBeiName() {
		return sheBeiName;
	}

	public void setSheBeiName(String sheBeiName) {
		this.sheBeiName = sheBeiName;
	}

	public String getGouMaiShuLiang() {
		return gouMaiShuLiang;
	}

	public void setGouMaiShuLiang(String gouMaiShuLiang) {
		this.gouMaiShuLiang = gouMaiShuLiang;
	}

	public String getShuLiang() {
		return shuLiang;
	}

	public void setShuLiang(String shuLiang) {
		this.shuLiang = shuLiang;
	}

	public String getGouMaiShiJian() {
		return gouMaiShiJian;
	}

	public void setGouMaiShiJian(String gouMaiShiJian) {
		this.gouMaiShiJian = gouMaiShiJian;
	}

	public String getShiJian() {
		return shiJian;
	}

	public void setShiJian(String shiJian) {
		this.shiJian = shiJian;
	}

	public String getSheBeiPrice() {
		return sheBeiPrice;
	}

	public void setSheBeiPrice(String sheBeiPrice) {
		this.sheBeiPrice = sheBeiPrice;
	}

	/**
	 * Arguments are positional and the last six share the String type, so swapping two of them
	 * still compiles but stores each value in the wrong field.
	 */
	public Order(int drawable, String sheBeiName, String gouMaiShuLiang,
			String shuLiang, String gouMaiShiJian, String shiJian,
			String sheBeiPrice) {
		// The explicit super() changes nothing, since Object's constructor runs either way.
		super();
		this.drawable = drawable;
		this.sheBeiName = sheBeiName;
		this.gouMaiShuLiang = gouMaiShuLiang;
		this.shuLiang = shuLiang;
		this.gouMaiShiJian = gouMaiShiJian;
		this.shiJian = shiJian;
		this.sheBeiPrice = sheBeiPrice;
	}
	
	
}
