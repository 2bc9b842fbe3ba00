/*
 * Carries the old and new parameter sets of a change as two arrays of string-keyed maps in one
 * serializable value; the setters keep the given arrays and the getters return those same
 * references.
 */
package com.evratia.process.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * 异动后发布（Publish）消息数据包装类
 */
public class PublishDataVO implements Serializable
{
	private static final long serialVersionUID = 1888218449813839385L;
	
	private Map<String, Object>[] oldParams;
	
	private Map<String, Object>[] newParams;
	
	public Map<String, Object>[] getOldParams()
	{
		return oldParams;
	}
	
	public void setOldParams(Map<String, Object>[] oldParams)
	{
		this.oldParams = oldParams;
	}

	public Map<String, Object>[] getNewParams()
	{
		return newParams;
	}
	
	public void setNewParams(Map<String, Object>[] newParams)
	{
		this.newParams = newParams;
	}
}
