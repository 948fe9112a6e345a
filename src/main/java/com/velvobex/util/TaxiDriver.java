/*
 * Models one driver record as fourteen string fields, each mapped to a short XML child tag, plus a
 * lazily loaded photo. nodesToList reads dom4j row nodes into new instances, and listToNodesStr
 * writes instances back as row elements with the same tags, so the two convert in both directions.
 * getPhotoDrawable fills the photoDrawable field from a cached PNG on external storage or, failing
 * that, from the img URL. savePhotoDrawable writes that field to the same file, so it stores
 * something only after a photo has been loaded.
 */
package com.velvobex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

public class TaxiDriver {

	private String driverNo;			   //NO	司机编号
	private String driverName; 	           //DN	司机名字
	private String gender; 	               //G	司机性别
	private String phone;                  //P	联系电话
	private String intro;                  //IN	司机简介
	private String address;                //DA	所在地区信息
	private String img;                    //IMG	头像图片的网址
	private String grade;                  //GR	星级
	private String language;               //LG	所会语言
	private String plateNumber;            //NP	车牌号
	private String kilometers;             //KM	驾龄
	private String  district;              //DC	所属地区
	private String workStatus;             //WS	工作状态
	private String otherNote;              //OT	其他备注
	
	/**
	 * Cached photo, null until getPhotoDrawable succeeds; after that, that method returns it
	 * without touching the file or network again.
	 */
	private BitmapDrawable photoDrawable;
	
	public String getNo() {
		return driverNo;
	}
	public void setNo(String driverNo) {
		this.driverNo = driverNo;
	}
	public String getDn() {
		return driverName;
	}
	public void setDn(String driverName) {
		this.driverName = driverName;
	}
	public String getG() {
		return gender;
	}
	public void setG(String gender) {
		this.gender = gender;
	}
	public String getP() {
		return phone;
	}
	public void setP(String phone) {
		this.phone = phone;
	}
	public String getIn() {
		return intro;
	}
	public void setIn(String intro) {
		this.intro = intro;
	}
	public String getDa() {
		return address;
	}
	public void setDa(String address) {
		this.address = address;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getGr() {
		return grade;
	}
	public void setGr(String grade) {
		this.grade = grade;
	}
	public String getLg() {
		return language;
	}
	public void setLg(String language) {
		this.language = language;
	}
	public String getNp() {
		return plateNumber;
	}
	public void setNp(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getKm() {
		return kilometers;
	}
	public void setKm(String kilometers) {
		this.kilometers = kilometers;
	}
	public String getDc() {
		return district;
	}
	public void setDc(String district) {
		this.district = district;
	}
	public String getWs() {
		return workStatus;
	}
	public void setWs(String workStatus) {
		this.workStatus = workStatus;
	}
	public String getOt() {
		return otherNote;
	}
	public void setOt(String otherNote) {
		this.otherNote = otherNote;
	}
	/**
	 * Appends one instance per row to target, creating a new list when target is null and
	 * returning target untouched when rows is null. A non-null target is the same list that is
	 * returned, so calls can accumulate into it.
	 */
	public static List<TaxiDriver> nodesToList(List<TaxiDriver> target, List<Node> rows) {
		if (target == null) {
			target = new ArrayList<TaxiDriver>();
		}
		if (rows != null) {
			
			for (Node row : rows) {
				TaxiDriver temp = new TaxiDriver();
				temp.setNo(Dom4jUtil.getChildNodeText(row, "NO"));
				temp.setDn(Dom4jUtil.getChildNodeText(row, "DN"));
				temp.setG(Dom4jUtil.getChildNodeText(row, "G"));
				temp.setP(Dom4jUtil.getChildNodeText(row, "P"));
				temp.setIn(Dom4jUtil.getChildNodeText(row, "IN"));
				temp.setDa(Dom4jUtil.getChildNodeText(row, "DA"));
				temp.setImg(Dom4jUtil.getChildNodeText(row, "IMG"));
				temp.setGr(Dom4jUtil.getChildNodeText(row, "GR"));
				temp.setLg(Dom4jUtil.getChildNodeText(row, "LG"));
				temp.setNp(Dom4jUtil.getChildNodeText(row, "NP"));
				temp.setKm(Dom4jUtil.getChildNodeText(row, "KM"));
				temp.setDc(Dom4jUtil.getChildNodeText(row, "DC"));
				temp.setWs(Dom4jUtil.getChildNodeText(row, "WS"));
				temp.setOt(Dom4jUtil.getChildNodeText(row, "OT"));
				// Only OT is defaulted: if getChildNodeText gives null for it, it becomes an empty
				// string, while the other thirteen fields keep whatever that call returns.
				if (temp.getOt() == null) {
					temp.setOt("");
				}
				target.add(temp);
			}
		}
		return target;
	}
	/**
	 * Builds one row element per non-null driver, with the fourteen children in the same order
	 * nodesToList reads them. Their XML is concatenated with no enclosing root or separator, so
	 * two drivers give "<row>...</row><row>...</row>", and a null or empty list yields an empty
	 * string.
	 */
	public static String listToNodesStr(List<TaxiDriver> target) {
		StringBuffer result = new StringBuffer();
		if (target != null) {
			for (TaxiDriver temp : target) {
				if (temp != null) {
					Element element = Dom4jUtil.createTextElement(Global.XMLNODE_LIST_TAG, "");
					element.add(Dom4jUtil.createTextElement("NO", temp.getNo()));
					element.add(Dom4jUtil.createTextElement("DN", temp.getDn()));
					element.add(Dom4jUtil.createTextElement("G", temp.getG()));
					element.add(Dom4jUtil.createTextElement("P", temp.getP()));
					element.add(Dom4jUtil.createTextElement("IN", temp.getIn()));
					element.add(Dom4jUtil.createTextElement("DA", temp.getDa()));
					element.add(Dom4jUtil.createTextElement("IMG", temp.getImg()));
					element.add(Dom4jUtil.createTextElement("GR", temp.getGr()));
					element.add(Dom4jUtil.createTextElement("LG", temp.getLg()));
					element.add(Dom4jUtil.createTextElement("NP", temp.getNp()));
					element.add(Dom4jUtil.createTextElement("KM", temp.getKm()));
					element.add(Dom4jUtil.createTextElement("DC", temp.getDc()));
					element.add(Dom4jUtil.createTextElement("WS", temp.getWs()));
					element.add(Dom4jUtil.createTextElement("OT", temp.getOt()));
					
					result.append(element.asXML());
				}
			}
		}
		return result.toString();
	}
	
	public Drawable getPhotoDrawable() {
		if (photoDrawable == null) {
			// The cache path is the external storage root, then the folder named by
			// BaseUtil.getLogfileName, then photo_ plus the driver number plus .png. A null number
			// yields photo_null.png, because string concatenation renders null as "null".
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + BaseUtil.getLogfileName() + File.separator + "photo_" + this.getNo() + ".png");
			if (file.exists()) {
				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(file);
					// A missing, unreadable or undecodable file leaves photoDrawable null, because
					// decodeStream returns null for bad data and any Throwable is swallowed;
					// control then falls through to the URL download below.
					Bitmap cached = BitmapFactory.decodeStream(inputStream);
					if (cached != null) {
						photoDrawable = new BitmapDrawable(cached);
					}
				} catch (Throwable t) {
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		// Reached when the cache file gave nothing. If BaseUtil.getBitmapFromUrl also returns
		// null, the method returns null and the next call tries both sources again.
		if (photoDrawable == null) {
			Bitmap photoBitmap = BaseUtil.getBitmapFromUrl(this.getImg());
			if (photoBitmap != null) {
				photoDrawable = new BitmapDrawable(photoBitmap);
			}
		}
		return photoDrawable;
	}
	
	public void savePhotoDrawable() {
		if (photoDrawable != null) {
			FileOutputStream out = null;
			try {
				File file = new File(Environment.getExternalStorageDirectory() + File.separator + BaseUtil.getLogfileName() + File.separator + "photo_" + this.getNo() + ".png");
				// Opens with append false, so an existing photo file is replaced. If the parent
				// folder is missing the stream cannot open, the exception is swallowed and nothing
				// is written.
				out = new FileOutputStream(file, false); 
				Bitmap target = photoDrawable.getBitmap();
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				target.compress(Bitmap.CompressFormat.PNG, 100, out);
			}catch (Throwable t) {
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
	
	/** 解析星级，但目前始终返回null */
	public Drawable getStarsDrawable(Context context) {
		Drawable stars = null; 
		BaseUtil.parseInt(getGr());
		return stars;
	}
}
