/*
 * Tests MessageMap lookup by locale and the filling of Message arguments into a pattern.
 */
package com.evratia.process.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

/**
 * MessageMap lookup by locale and Message formatting.
 */
public class MessageTest
{
	@Test
	public void findsByLanguageCountryThenDefault()
	{
		MessageMap messages = new MessageMap();
		messages.setLocaleMessage("ko", "COM0001", "ko text");
		messages.setLocaleMessage("JP", "COM0001", "JP text");
		messages.setLocaleMessage(null, "COM0001", "default text");
		
		// Lookup tries the language code, then the country code, then the default entry. Locale.US
		// matches neither "ko" nor "JP", so it gets the default, which is stored under the key
		// DEFAULT.
		assertEquals("ko text", messages.getLocaleMessage("COM0001", Locale.KOREA));
		assertEquals("JP text", messages.getLocaleMessage("COM0001", new Locale("xx", "JP")));
		assertEquals("default text", messages.getLocaleMessage("COM0001", Locale.US));
		assertEquals("default text", messages.getLocaleMessageMap("DEFAULT").get("COM0001"));
		
		messages.clear();
		// clear removes the default as well, so the lookup returns null rather than throwing.
		assertNull(messages.getLocaleMessage("COM0001", Locale.US));
	}
	
	@Test
	public void fillsArguments()
	{
		Message message = new Message("COM0001", "Kim", 7);
		assertEquals("Kim has 7 rows", message.getMessage("{0} has {1} rows"));
	}
}
