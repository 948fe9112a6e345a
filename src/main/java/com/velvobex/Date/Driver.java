/*
 * Mutable record of a driver: string fields, two coordinates and a Bitmap, each with a getter and
 * setter. App keeps one instance for the whole process. The setters store values as given, with no
 * checks or copies.
 */
package com.velvobex.Date;

import android.graphics.Bitmap;

public class Driver {
	/**
	 * The explicit null initialisers match Java's defaults. Every string stays null until set, so
	 * code that concatenates it gets the text null.
	 */
	private String na = null;
    private String ss = null;
    private String xj = null;
    private String dn = null;
    private String dc = null;
    private String ag = null;
    private String jg = null;
    private String ln = null;
    private String km = null;
    private String gs = null;
    private String yh = null;
    private String im = null;
    private String pn = null;
	private String jn = null;
	private String um = null;
	private String sex = null;
	private String ot = null;
	/**
	 * Both coordinates start at 0.0, so an unset position cannot be told apart from a real one at
	 * latitude 0, longitude 0.
	 */
	private double lat = 0.0;
	private double lon = 0.0;
	/**
	 * Only the reference is held, so this is the same Bitmap object the caller passed in;
	 * recycling it elsewhere also affects this driver.
	 */
	private Bitmap bitmap=null;
	
	public String getOt() {
		return ot;
	}
	public void setOt(String ot) {
		this.ot = ot;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUm() {
		return um;
	}
	public void setUm(String um) {
		this.um = um;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public String getNa() {
		return na;
	}
	public void setNa(String na) {
		this.na = na;
	}
	public String getSs() {
		return ss;
	}
	public void setSs(String ss) {
		this.ss = ss;
	}
	public String getXj() {
		return xj;
	}
	public void setXj(String xj) {
		this.xj = xj;
	}
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public String getDc() {
		return dc;
	}
	public void setDc(String dc) {
		this.dc = dc;
	}
	public String getAg() {
		return ag;
	}
	public void setAg(String ag) {
		this.ag = ag;
	}
	public String getJg() {
		return jg;
	}
	public void setJg(String jg) {
		this.jg = jg;
	}
	public String getLn() {
		return ln;
	}
	public void setLn(String ln) {
		this.ln = ln;
	}
	public String getKm() {
		return km;
	}
	public void setKm(String km) {
		this.km = km;
	}
	public String getGs() {
		return gs;
	}
	public void setGs(String gs) {
		this.gs = gs;
	}
	public String getYh() {
		return yh;
	}
	public void setYh(String yh) {
		this.yh = yh;
	}
	public String getIm() {
		return im;
	}
	public void setIm(String im) {
		this.im = im;
	}
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	/**
	 * Null is accepted and clears the image.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getJn() {
		return jn;
	}
	public void setJn(String jn) {
		this.jn = jn;
	}
}
