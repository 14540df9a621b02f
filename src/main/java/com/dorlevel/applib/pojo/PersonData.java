/*
 * Immutable holder for one name, set once in the constructor and only read after that.
 */
package com.dorlevel.applib.pojo;

/**
 * 血糖数据所属的人
 */
public class PersonData {
	private String name;

	public PersonData(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
