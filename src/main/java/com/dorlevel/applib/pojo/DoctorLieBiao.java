/*
 * A plain mutable holder for two int values and one name string. The constructor sets all three
 * together, and the getters and setters then read or replace them one at a time.
 */
package com.dorlevel.applib.pojo;

public class DoctorLieBiao {
	private int touXiang;
	private String doctorName;
	private int doctorBiaoJi;
	/**
	 * No checks are made, so a null name or any int value is stored exactly as passed.
	 */
	public DoctorLieBiao(int touXiang, String doctorName, int doctorBiaoJi){
		this.touXiang = touXiang;
		this.doctorName = doctorName;
		this.doctorBiaoJi = doctorBiaoJi;
	}
	public int getTouXiang() {
		return touXiang;
	}
	public void setTouXiang(int touXiang) {
		this.touXiang = touXiang;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public int getDoctorBiaoJi() {
		return doctorBiaoJi;
	}
	public void setDoctorBiaoJi(int doctorBiaoJi) {
		this.doctorBiaoJi = doctorBiaoJi;
	} 
	
}
