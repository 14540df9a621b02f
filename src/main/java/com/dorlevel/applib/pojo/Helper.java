/*
 * Holds one text string and one time string for a helper entry. The time stays plain text and is
 * never parsed or format-checked.
 */
package com.dorlevel.applib.pojo;

    //小助手 封装类
    public class Helper {
    	private String helperText;
    	private String helperTime;
    	/**
    	 * Both values are stored as given; a null is kept and comes back from the getter.
    	 */
    	public Helper(String helperText, String helperTime){
    		this.helperText = helperText;
    		this.helperTime = helperTime;
    	}
		public String getHelperText() {
			return helperText;
		}
		public void setHelperText(String helperText) {
			this.helperText = helperText;
		}
		public String getHelperTime() {
			return helperTime;
		}
		public void setHelperTime(String helperTime) {
			this.helperTime = helperTime;
		}
    	
    }
