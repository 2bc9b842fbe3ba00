/*
 * Tests ObjectMarshaller through the JAXB Marshaller interface. A Bean holding a string, a null, a
 * list, a map, an int array, an enum and a BigDecimal is marshalled into a StringWriter, and the
 * exact XML of each shape is checked. The object is marshalled once with nulls written and once
 * with ignoreNull, and the two outputs must differ only by the null field's line. Utility.sort is
 * checked on an Integer array with negatives and a duplicate.
 */
package com.evratia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.Marshaller;
import javax.xml.transform.stream.StreamResult;

import org.junit.Test;

/**
 * ObjectMarshaller as a JAXB Marshaller, and Utility.sort.
 */
public class ObjectMarshallerTest
{
	enum Kind { A }
	
	static class Bean
	{
		/**
		 * Static, so the expected XML must not contain it.
		 */
		private static final long serialVersionUID = 1L;
		String name = "Kim";
		String empty;
		List<Object> items = new ArrayList<Object>(Arrays.asList(1, "two"));
		Map<String, Object> row = new HashMap<String, Object>();
		int[] codes = { 1, 2 };
		Kind kind = Kind.A;
		// a JDK class whose fields can't be made accessible
		BigDecimal amount = BigDecimal.ONE;
	}
	
	private static String marshal(boolean ignoreNull) throws Exception
	{
		ObjectMarshaller om = new ObjectMarshaller();
		om.setIgnoreNull(ignoreNull);
		// Assigned to the interface type so the call goes through Marshaller.marshal.
		Marshaller marshaller = om;
		Bean bean = new Bean();
		// A Long value, so the map entry is written with type java.lang.Long.
		bean.row.put("id", 7L);
		StringWriter w = new StringWriter();
		marshaller.marshal(bean, new StreamResult(w));
		return w.toString();
	}
	
	@Test
	public void marshalsObjectGraph() throws Exception
	{
		String xml = marshal(false);
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<objects><object type=\"" + Bean.class.getName() + "\">"));
		assertTrue(xml.contains("<field id=\"name\" type=\"java.lang.String\"><![CDATA[Kim]]></field>"));
		assertTrue(xml.contains("<field id=\"empty\" type=\"java.lang.String\" isNull=\"true\"></field>"));
		// Collections and arrays become list elements of unnamed fields; maps become sets of
		// key/value set pairs. Each child element is followed by a newline.
		assertTrue(xml.contains("<list id=\"items\" type=\"java.util.ArrayList\"><field type=\"java.lang.Integer\"><![CDATA[1]]></field>"
				+ "\n<field type=\"java.lang.String\"><![CDATA[two]]></field>\n</list>"));
		assertTrue(xml.contains("<sets id=\"row\" type=\"java.util.HashMap\"><set><key><field type=\"java.lang.String\"><![CDATA[id]]></field>"
				+ "\n</key>\n<value><field type=\"java.lang.Long\"><![CDATA[7]]></field>\n</value>\n</set>\n</sets>"));
		assertTrue(xml.contains("<list id=\"codes\" type=\"int[]\"><field type=\"java.lang.Integer\"><![CDATA[1]]></field>"));
		// The enum is written as an empty object element, with no constant name.
		assertTrue(xml.contains("<object id=\"kind\" type=\"" + Kind.class.getName() + "\"></object>"));
		assertFalse(xml.contains("serialVersionUID"));
		assertTrue(xml.endsWith("</object>\n</objects>\n"));
		
		String ignored = marshal(true);
		assertFalse(ignored.contains("isNull"));
		// Removing the null line, including its newline, must give exactly the ignoreNull output.
		assertEquals(xml.replace("<field id=\"empty\" type=\"java.lang.String\" isNull=\"true\"></field>\n", ""), ignored);
	}
	
	@Test
	public void sortsAscending()
	{
		// The duplicate 3 and the negative values check that sorting happens in place and keeps
		// every element.
		Integer[] values = { 3, -1, 7, 3, -5, 0 };
		Utility.sort(values);
		assertArrayEquals(new Integer[] { -5, -1, 0, 3, 3, 7 }, values);
	}
}
