/*
 * Pairs an int named drawable with a name string. Both are fixed by the constructor and can later
 * be replaced by setters.
 */
package com.dorlevel.applib.pojo;

public class Find {
    private int drawable;
	private String findName;
	/**
	 * Arguments are stored unchanged, including a null name.
	 */
	public Find(int drawable, String findName){
		 this.drawable =  drawable;
		 this.findName =  findName;
	}
	public String getFindName() {
		return findName;
	}
	public void setFindName(String findName) {
		this.findName = findName;
	}
	public int getDrawable() {
		return drawable;
	}
	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	
}
