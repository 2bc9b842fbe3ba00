/*
 * Contract for invoking a named method on an API type, with or without explicit parameter types,
 * or for sending an event to a URL, returning the result.
 */
package com.evratia.service.invoke;

public interface RemoteBeanExecuteProvider
{
	Object executeWithType(Class<?> api, String method, Class<?>[] type, Object[] event) throws Exception;
	
	Object execute(Class<?> api, String method, Object[] event) throws Exception;
	
	Object executeUrl(String url, Object event) throws Exception;
}
