/*
 * Plain holder of four public strings with no behaviour; unset fields stay null.
 */
package com.dorlevel.chatuidemo.pojo;

public class UserData {

	
	public String riqi;//日期
    
    
	public String xingqi;//星期
    
    public String shuju;//数据
    
    /**
     *	时间
     */
    public String shijian;
    
}
