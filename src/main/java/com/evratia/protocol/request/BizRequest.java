/*
 * Serializable holder of one string-keyed request map; callers fill and read it through the live
 * map the getter returns.
 */
package com.evratia.protocol.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局请求数据包装类
 */
public class BizRequest implements Serializable
{
	/** 版本号 */
	private static final long serialVersionUID = -3021544622712839152L;
	
	/** 请求数据Map */
	private final Map<String, Object> dataMap = new HashMap<String, Object>();
	
	public Map<String, Object> getDataMap()
	{
		return dataMap;
	}
}
