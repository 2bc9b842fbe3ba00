/*
 * Static helpers behind ApplicationException: a clock-based exception id, a default Message with
 * code COM0000, and a text dump of a BizRequest's data map for logging.
 */
package com.evratia.process.exception;

import com.evratia.process.message.Message;
import com.evratia.protocol.request.BizRequest;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 例外ヘルパークラス
 *
 */
public final class ExceptionHelper
{
	public static final String defaultMessageCode = "COM0000";
	
	/**
	 * 例外IDを生成する
	 * 
	 * @return String 例外ID
	 */
	public static String createExceptionId()
	{
		// Joins whole epoch seconds with the last nine digits of System.nanoTime as decimal text.
		// For example, seconds 1234 and nanos 5678 give "12345678". The nano part has no leading
		// zeros, so ids vary in length.
		return System.currentTimeMillis() / 1000 + "" + System.nanoTime() % 1000000000;
	}
	
	/**
	 * デフォルトメッセージを生成する
	 * 
	 * @return com.evratia.process.message.Message
	 */
	public static Message createDefaultMessage()
	{
		return new Message(defaultMessageCode);
	}
	
	/**
	 * Requestデータをロギング用Stringタイプに変換する
	 * 
	 * @param request
	 * @return String Requestデータ
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static String getRequestData2String(BizRequest request) throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nBizRequest [");
		
		Iterator<Map.Entry<String, Object>> it = request.getDataMap().entrySet().iterator();
		
		while (it.hasNext())
		{
			Map.Entry<String, Object> entry = it.next();
			sb.append("\nkey [").append(entry.getKey()).append("]");
			
			Object obj = entry.getValue();
			// getClass is called on each value, so a null value throws NullPointerException to the
			// caller.
			sb.append("\nclass [").append(obj.getClass().getName()).append("]");
			@SuppressWarnings("unchecked")
			Map<String, String> map = BeanUtils.describe(entry.getValue());
			map.remove("className");
			map.remove("class");
			sb.append("\nvalue [").append(map).append("]");
		}
		
		return sb.toString();
	}
}
