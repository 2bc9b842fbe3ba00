/*
 * Holds a response model as an insertion-ordered map whose adding methods return the map itself,
 * so calls can be chained.
 */
package com.evratia.protocol.response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * BizResponseのModelを保持するMap（追加順を保つ）
 */
public class ModelMap extends LinkedHashMap<String, Object>
{
	/** serialVersionUID */
	private static final long serialVersionUID = -2375640871227604395L;
	
	public ModelMap addAttribute(String attributeName, Object attributeValue)
	{
		put(attributeName, attributeValue);
		return this;
	}
	
	/**
	 * Equal keys take the later value; putAll throws on a null map.
	 */
	public ModelMap addAllAttributes(Map<String, ?> attributes)
	{
		putAll(attributes);
		return this;
	}
}
