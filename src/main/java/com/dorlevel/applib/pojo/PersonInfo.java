/*
 * Nine public String fields with no constructor or accessors, so callers assign and read them
 * directly. Each field is null until it is set.
 */
package com.dorlevel.applib.pojo;

/**
 * 存后台传过来的个人信息
 */
public class PersonInfo {
	public String nick;
	public String sex;
	public String tizhong;
	public String shengao;
	public String phone;
	public String adress;
	public String yijianHujiao;
	public String touxiang;
	public String updatePsw;
}
