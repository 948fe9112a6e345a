/*
 * Plain holder for three string values, each null until its setter runs; the setters store values
 * without any checks.
 */
package com.velvobex.Date;

public class Base {
	private String dl;
	private String ud;
	private String vn;
	public String getVn() {
		return vn;
	}
	public void setVn(String vn) {
		this.vn = vn;
	}
	public String getDl() {
		return dl;
	}
	public void setDl(String dl) {
		this.dl = dl;
	}
	public String getUd() {
		return ud;
	}
	public void setUd(String ud) {
		this.ud = ud;
	}
	
}
