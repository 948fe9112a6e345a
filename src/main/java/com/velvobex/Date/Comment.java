package com.velvobex.Date;

/**
 * One evaluation of a driver: client (P), score such as "4星" (S), time (T) and remark (R). Plain
 * bean; every field starts null.
 */
public class Comment {
	private String p;
	private String s;
	private String t;
	private String r;

	public String getP() {
		return p;
	}
	public void setP(String p) {
		this.p = p;
	}
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	public String getT() {
		return t;
	}
	public void setT(String t) {
		this.t = t;
	}
	public String getR() {
		return r;
	}
	public void setR(String r) {
		this.r = r;
	}
}
