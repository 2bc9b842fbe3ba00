/*
 * Tests ApplicationException by attaching a capturing log4j appender to the logger named for that
 * class before each test and removing it afterwards. The tests check that default exception ids
 * differ and that a supplied Message is kept as the user message. They also check the text
 * logTrace writes for request data, and its fallback to the request's own string.
 */
package com.evratia.process.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.evratia.process.message.Message;
import com.evratia.protocol.request.WebRequest;

/**
 * ApplicationException ids, messages and logTrace.
 */
public class ApplicationExceptionTest
{
	/**
	 * A public bean with one getter; the test expects it logged through its property as
	 * {name=Kim}, not by Object.toString.
	 */
	public static class Person
	{
		public String getName()
		{
			return "Kim";
		}
	}
	
	/**
	 * JUnit creates a new test instance for each method, so every test starts with an empty list.
	 */
	private final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
	
	/**
	 * requiresLayout returns false, so the appender takes raw events and the tests read the
	 * message and throwable directly.
	 */
	private final AppenderSkeleton appender = new AppenderSkeleton()
	{
		@Override
		protected void append(LoggingEvent event)
		{
			events.add(event);
		}
		
		@Override
		public boolean requiresLayout()
		{
			return false;
		}
		
		@Override
		public void close()
		{
		}
	};
	
	private final Logger logger = Logger.getLogger(ApplicationException.class);
	
	@Before
	public void addAppender()
	{
		logger.addAppender(appender);
	}
	
	/**
	 * Without removal, later tests would keep feeding appenders whose lists no test reads.
	 */
	@After
	public void removeAppender()
	{
		logger.removeAppender(appender);
	}
	
	@Test
	public void idsAndMessages()
	{
		ApplicationException first = new ApplicationException("failed");
		assertEquals("COM0000", first.getUserMessage().getMessageId());
		// Two exceptions built one after another must get different ids.
		assertNotEquals(first.getExceptionId(), new ApplicationException().getExceptionId());
		
		Message message = new Message("COM0001", 7);
		assertSame(message, new ApplicationException(message).getUserMessage());
	}
	
	@Test
	public void logTraceWritesRequestData()
	{
		WebRequest request = new WebRequest();
		request.getDataMap().put("person", new Person());
		ApplicationException e = new ApplicationException("failed");
		e.logTrace(request);
		
		assertEquals(1, events.size());
		LoggingEvent event = events.get(0);
		assertEquals(Level.ERROR, event.getLevel());
		assertSame(e, event.getThrowableInformation().getThrowable());
		String text = (String) event.getMessage();
		assertTrue(text, text.contains("EXCEPTION_ID [" + e.getExceptionId() + "]"));
		// Each request entry is expected as key, class and value lines, each starting with a
		// newline, with the message line last.
		assertTrue(text, text.contains("\nkey [person]\nclass [" + Person.class.getName() + "]\nvalue [{name=Kim}]"));
		assertTrue(text, text.endsWith("\nMESSAGE [failed]"));
	}
	
	@Test
	public void logTraceFallsBackToRequestString()
	{
		WebRequest request = new WebRequest();
		// With a null value in the map, the log is expected to show the request's toString in a
		// Request [...] line instead.
		request.getDataMap().put("person", null);
		new ApplicationException("failed").logTrace(request);
		
		String text = (String) events.get(events.size() - 1).getMessage();
		assertTrue(text, text.contains("\nRequest [" + request + "]"));
	}
}
