/*
 * Describes a serializable key that holds a mode (default, insert, update or delete) and exposes
 * its create and update users and dates, plus getUpdPgmId and getUpdMdlId values, all as strings.
 */
package com.evratia.process.dto;

import java.io.Serializable;

/**
 * 
 *  ModelKey.java
 *  界面鍵值
 *
 */
public interface ModelKey extends Serializable
{
	// 鍵値狀態   
	public static final int DEFAULT = 0;
	public static final int INSERT = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	
	/**
	 *  讀值
	 */
	public int getMode();
	
	/**
	 *  設值
	 */
	public void setMode(int mode);
	
	public String getCreateUser();
	
	public String getUpdateUser();
	
	public String getCreateDate();
	
	public String getUpdateDate();
	
	public String getUpdPgmId();
	
	public String getUpdMdlId();
}
