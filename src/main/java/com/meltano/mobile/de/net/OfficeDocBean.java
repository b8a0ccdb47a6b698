/*
 * Carries one file's download record: id, file name, target folder, remark, size as text, bytes
 * received, and a state taken from the NODOWN to OTHER constants. Every field is public and also
 * has a getter and setter, so both routes read and write the same value.
 */
package com.meltano.mobile.de.net;

public class OfficeDocBean {

	/****************** 下载状态 ***********************/
	/****************** 下载状态 start ***********************/
	/** 无下载 **/
	public static final int NODOWN = 0;
	/** 已下载 **/
	public static final int HASDOWN = 1;
	/** 下载中 **/
	public static final int DOWNING = 2;
	/** 下载失败 **/
	public static final int FAILDOWN = 3;
	public static final int OTHER = 4;/* 其他情况 */
	/****************** 下载状态 end ***********************/

	public int down_state = NODOWN;// 无下载

	public int getDown_state() {
		return down_state;
	}

	public String filseSize;
	public String getFilseSize() {
		return filseSize;
	}
	public void setFilseSize(String filseSize) {
		this.filseSize = filseSize;
	}
	/**
	 * Accepts any int unchecked, so keeping the value among the state constants is up to the
	 * caller.
	 */
	public void setDown_state(int down_state) {
		this.down_state = down_state;
	}
	public  String id;
	public String getId() {
		return id;
	}
	public void setId(String if_id) {
		this.id = if_id;
	}
	public String filename;
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String filepath;
	public String getFilepath() {
		return filepath;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public String remark;
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public long currLength;
	public long getCurrLength() {
		return currLength;
	}
	public void setCurrLength(long currLength) {
		this.currLength = currLength;
	}
}
