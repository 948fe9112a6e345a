/*
 * Mutable record of an order as a set of string fields, each with a getter and setter and each
 * null until set; no field is parsed or validated. Both order adapters read it. on, at, ot and ss
 * fill row labels, cn or cp supplies the number dialled, lg is forwarded as the gps extra, and on
 * is also passed as orderNum to the comment screen. The same instance is handed to the detail
 * screens through a static orderNext field, so any changes made there are visible to the list.
 */
package com.velvobex.Date;

public class Order {
	/**
	 * Shown after the order-number label and passed on as the orderNum extra; a null value shows
	 * as the text null.
	 */
	private String on;
	private String st;
	private String sa;
	private String sg;
	private String os;
	private String sst;
	private String ao;
	private String or;
	private String cname;
	private String ct;
	private String pt;
	private String pa;
	private String pg;
	private String wt;
	private String wh;
	private String mk;
	private String tf;
	private String nc;
	private String mc;
	private String sc;
	private String rtt;
	private String rcc;
	private String rlm;
	private String rlt;
	private String rla;
	private String rpc;
	private String ccm;
	private String ccf;
	private String cwt;
	private String cct;
	private String pf;

	/**
	 * Used by OrderAdapter as the phone number in the tel: URI; a null value gives tel:null.
	 */
	private String cn;
	/**
	 * Shown after the appointment-time label in both adapters.
	 */
	private String at;
	/**
	 * Both adapters compare this with the exact string 已报单. A match unlocks commenting in
	 * OrderAdapter and hides the button row in OrderNewAdapter; any difference in spacing or
	 * characters fails the match.
	 */
	private String ot;
	/**
	 * Shown by OrderAdapter after the settlement-status label.
	 */
	private String ss;
	private String ocr;
	private String occ;
	private String isE;
	/**
	 * Dialled by OrderNewAdapter in place of cn.
	 */
	private String cp;
	private String dn;
	/**
	 * Forwarded unchanged as the gps extra to CheckLocation.
	 */
	private String lg;
	
	public String getLg() {
		return lg;
	}
	public void setLg(String lg) {
		this.lg = lg;
	}
	public String getIsE() {
		return isE;
	}
	public void setIsE(String isE) {
		this.isE = isE;
	}
	public String getCp() {
		return cp;
	}
	public void setCp(String cp) {
		this.cp = cp;
	}
	public String getDn() {
		return dn;
	}
	public void setDn(String dn) {
		this.dn = dn;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}
	public String getSa() {
		return sa;
	}
	public void setSa(String sa) {
		this.sa = sa;
	}
	public String getSg() {
		return sg;
	}
	public void setSg(String sg) {
		this.sg = sg;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getSst() {
		return sst;
	}
	public void setSst(String sst) {
		this.sst = sst;
	}
	public String getAo() {
		return ao;
	}
	public void setAo(String ao) {
		this.ao = ao;
	}
	public String getOr() {
		return or;
	}
	public void setOr(String or) {
		this.or = or;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getCt() {
		return ct;
	}
	public void setCt(String ct) {
		this.ct = ct;
	}
	public String getPt() {
		return pt;
	}
	public void setPt(String pt) {
		this.pt = pt;
	}
	public String getPa() {
		return pa;
	}
	public void setPa(String pa) {
		this.pa = pa;
	}
	public String getPg() {
		return pg;
	}
	public void setPg(String pg) {
		this.pg = pg;
	}
	public String getWt() {
		return wt;
	}
	public void setWt(String wt) {
		this.wt = wt;
	}
	public String getWh() {
		return wh;
	}
	public void setWh(String wh) {
		this.wh = wh;
	}
	public String getMk() {
		return mk;
	}
	public void setMk(String mk) {
		this.mk = mk;
	}
	public String getTf() {
		return tf;
	}
	public void setTf(String tf) {
		this.tf = tf;
	}
	public String getNc() {
		return nc;
	}
	public void setNc(String nc) {
		this.nc = nc;
	}
	public String getMc() {
		return mc;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public String getSc() {
		return sc;
	}
	public void setSc(String sc) {
		this.sc = sc;
	}
	public String getRtt() {
		return rtt;
	}
	public void setRtt(String rtt) {
		this.rtt = rtt;
	}
	public String getRcc() {
		return rcc;
	}
	public void setRcc(String rcc) {
		this.rcc = rcc;
	}
	public String getRlm() {
		return rlm;
	}
	public void setRlm(String rlm) {
		this.rlm = rlm;
	}
	public String getRlt() {
		return rlt;
	}
	public void setRlt(String rlt) {
		this.rlt = rlt;
	}
	public String getRla() {
		return rla;
	}
	public void setRla(String rla) {
		this.rla = rla;
	}
	public String getRpc() {
		return rpc;
	}
	public void setRpc(String rpc) {
		this.rpc = rpc;
	}
	public String getCcm() {
		return ccm;
	}
	public void setCcm(String ccm) {
		this.ccm = ccm;
	}
	public String getCcf() {
		return ccf;
	}
	public void setCcf(String ccf) {
		this.ccf = ccf;
	}
	public String getCwt() {
		return cwt;
	}
	public void setCwt(String cwt) {
		this.cwt = cwt;
	}
	public String getCct() {
		return cct;
	}
	public void setCct(String cct) {
		this.cct = cct;
	}
	public String getPf() {
		return pf;
	}
	public void setPf(String pf) {
		this.pf = pf;
	}
	public String getOcr() {
		return ocr;
	}
	public void setOcr(String ocr) {
		this.ocr = ocr;
	}
	public String getOcc() {
		return occ;
	}
	public void setOcc(String occ) {
		this.occ = occ;
	}
	public String getOn() {
		return on;
	}
	public void setOn(String on) {
		this.on = on;
	}
	public String getCn() {
		return cn;
	}
	public void setCn(String cn) {
		this.cn = cn;
	}
	public String getAt() {
		return at;
	}
	public void setAt(String at) {
		this.at = at;
	}
	public String getOt() {
		return ot;
	}
	/**
	 * Changing ot on a shared instance changes which buttons the next getView call shows or allows
	 * for that row.
	 */
	public void setOt(String ot) {
		this.ot = ot;
	}
	public String getSs() {
		return ss;
	}
	public void setSs(String ss) {
		this.ss = ss;
	}
	
}
