/*
 * Stores message texts in two levels, where a locale key maps to a map from code to text.
 * setLocaleMessage files a text under a locale string, using the DEFAULT bucket for null.
 * getLocaleMessage resolves a Locale by trying its language, then its country, then DEFAULT.
 */
package com.evratia.process.message;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** 
 * メッセージを管理するクラスです。
 */
public class MessageMap
{
	/**
	 * そのロケール向けのメッセージが略語されてい場合は、本来のメッセージを取得
	 */
	private static final String DEFAULT_LOCALE = "DEFAULT";
	
	/**
	 * Inner maps are created on the first put for their locale key. A later put with the same code
	 * replaces the earlier text.
	 */
	Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
	
	/**
	 * 指定されたロケールを対応メッセージリストを返す
	 * @param locale ロケール
	 * @return メッセージマップ
	 */
	public Map<String, String> getLocaleMessageMap(String locale)
	{
		return map.get(locale);
	}
	
	/**
	 *　指定のロケールに対応メッセージを設置
	 * 
	 * @param locale String
	 * @param code String
	 * @param message String
	 */
	public void setLocaleMessage(String locale, String code, String message)
	{
		if(locale == null)
			locale = DEFAULT_LOCALE;
		
		Map<String, String> messageMap = map.get(locale);
		
		if (messageMap != null)
            messageMap.put(code, message);
        else
        {
        	messageMap = new HashMap<String, String>();
        	messageMap.put(code, message);
        	map.put(locale, messageMap);
        }
	}
	
	public String getLocaleMessage(String code, Locale locale)
	{
		String msgString = null;
		// Only the first existing map among language, country and DEFAULT is searched. If that map
		// lacks the code the result is null, with no fallback to the next map. For example, a "ja"
		// map without code X makes a Japanese Locale return null even if DEFAULT has X.
		Map<String, String> messageMap = map.get(locale.getLanguage());
		
		if (messageMap == null)
		{
			messageMap = map.get(locale.getCountry());
			
			if (messageMap == null)
			{
				messageMap = map.get(DEFAULT_LOCALE);
			}
		}

		if (messageMap != null)
		{
			msgString = messageMap.get(code);
		}

		return msgString;
	}
	
	/**
	 * メッセージ情報をクリアする
	 * 戻り値は無し
	 */
	public void clear()
	{
		map.clear();
	}
}
