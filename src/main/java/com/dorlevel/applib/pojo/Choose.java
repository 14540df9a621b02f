/*
 * Holds one chosen answer as a string, read and replaced through its getter and setter.
 */
package com.dorlevel.applib.pojo;

/**
 * 存问卷调查中选择的答案 封装类
 */
public class Choose {
	private String can;

	public String getCan() {
		return can;
	}

	public void setCan(String can) {
		this.can = can;
	}

}
