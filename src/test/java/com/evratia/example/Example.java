/*
 * Runs one demonstration from command-line key=value arguments. It builds a single row, puts it in
 * a PublishDataVO, and prints that object as JSON, as XML, and after Kryo and Hessian round trips.
 * It then puts the object in a WebRequest, formats a message for the row from a MessageMap default
 * entry, and logs an ApplicationException trace together with the request.
 */
package com.evratia.example;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import com.evratia.process.dto.PublishDataVO;
import com.evratia.process.exception.ApplicationException;
import com.evratia.process.message.Message;
import com.evratia.process.message.MessageMap;
import com.evratia.protocol.request.WebRequest;
import com.evratia.util.HessianUtil;
import com.evratia.util.JSONUtil;
import com.evratia.util.KryoUtil;
import com.evratia.util.ObjectMarshaller;

/**
 * Example caller: publishes a row given as key=value pairs through each serializer, then reports
 * an error on it as a caller does.
 */
public class Example
{
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			System.out.println("usage: Example key=value [key=value ...]");
			return;
		}
		
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (String arg : args)
		{
			// Only the first '=' splits, so "a=b=c" gives key "a" with value "b=c". An argument
			// without '=' becomes a key with an empty value. A repeated key keeps its first
			// position but takes the last value.
			int idx = arg.indexOf('=');
			row.put(idx < 0 ? arg : arg.substring(0, idx), idx < 0 ? "" : arg.substring(idx + 1));
		}
		
		PublishDataVO vo = new PublishDataVO();
		vo.setNewParams(new Map[] { row });
		
		System.out.println("JSON: " + JSONUtil.getObj2Str(vo));
		System.out.println("XML:");
		new ObjectMarshaller().marshal(vo, new StreamResult(System.out));
		System.out.println("Kryo: " + KryoUtil.getByte2Obj(KryoUtil.getObj2Byte(vo), vo).getNewParams()[0]);
		System.out.println("Hessian: " + HessianUtil.getByte2Obj(HessianUtil.getObj2Byte(vo), vo).getNewParams()[0]);
		
		// Logging is configured only here, after the serializers have printed, so the logTrace
		// call below reaches a console appender at INFO level.
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
		WebRequest request = new WebRequest();
		request.getDataMap().put("publishData", vo);
		
		MessageMap messageMap = new MessageMap();
		// A null locale key stores the default entry, which the lookup below falls back to when
		// the JVM locale has no entry of its own.
		messageMap.setLocaleMessage(null, "PUB0001", "Row {0} could not be published");
		// The row map is the only argument, so for "a=1 b=2" the output reads "Row {a=1, b=2}
		// could not be published".
		Message message = new Message("PUB0001", row);
		String pattern = messageMap.getLocaleMessage(message.getMessageId(), Locale.getDefault());
		System.out.println("Message: " + message.getMessage(pattern));
		
		new ApplicationException(message).logTrace(request);
	}
}
