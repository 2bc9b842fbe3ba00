/*
 * Round-trips a PublishDataVO holding one row map through JSONUtil, KryoUtil and HessianUtil, then
 * compares the decoded row with a freshly built one. publishData builds a new object on each call,
 * so expected and decoded values never share a map. The JSON test also covers conversion between
 * array and single form by class name, and empty input. The Kryo tests cover null input and
 * outputs longer than 2048 bytes, including a string longer than that and a value that nearly
 * fills the space before the next class name.
 */
package com.evratia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.evratia.process.dto.PublishDataVO;

/**
 * JSONUtil, KryoUtil and HessianUtil round trips.
 */
public class SerializeTest
{
	/**
	 * Unchecked because a generic Map array can't be created directly.
	 */
	@SuppressWarnings("unchecked")
	static PublishDataVO publishData()
	{
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("id", 7);
		row.put("name", "Kim");
		PublishDataVO vo = new PublishDataVO();
		vo.setNewParams(new Map[] { row });
		return vo;
	}
	
	@Test
	public void jsonByClassAndByClassName() throws Exception
	{
		String json = JSONUtil.getObj2Str(publishData());
		PublishDataVO back = (PublishDataVO) JSONUtil.getStr2Obj(json, PublishDataVO.class);
		assertEquals(publishData().getNewParams()[0], back.getNewParams()[0]);
		// Only newParams is set, so oldParams must come back null.
		assertNull(back.getOldParams());
		
		// an array JSON with a plain class name gives an array of that class
		Object array = JSONUtil.getStr2Obj("[" + json + "]", PublishDataVO.class.getName());
		assertEquals("Kim", ((PublishDataVO[]) array)[0].getNewParams()[0].get("name"));
		
		// a single object JSON with the array class name gives a single object
		Object single = JSONUtil.getStr2Obj(json, "[L" + PublishDataVO.class.getName() + ";");
		assertTrue(single instanceof PublishDataVO);
		
		// An empty string yields null instead of an exception.
		assertNull(JSONUtil.getStr2Obj("", PublishDataVO.class.getName()));
	}
	
	@Test
	public void kryoRoundTrip()
	{
		PublishDataVO back = KryoUtil.getByte2Obj(KryoUtil.getObj2Byte(publishData()), new PublishDataVO());
		assertEquals(publishData().getNewParams()[0], back.getNewParams()[0]);
		
		// Null input gives null bytes, not an encoded null.
		assertNull(KryoUtil.getObj2Byte(null));
	}
	
	@Test
	public void kryoGraphLargerThanBuffer()
	{
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < 300; i++)
			list.add("value-" + i);
		
		byte[] bytes = KryoUtil.getObj2Byte(list);
		// 300 strings of 7 to 9 characters exceed 2048 bytes, so decoding must cover output longer
		// than that.
		assertTrue(bytes.length > 2048);
		assertEquals(list, KryoUtil.getByte2Obj(bytes, list));
		
		// a value larger than the buffer, then one that leaves no room for the next class name
		List<Object> values = new ArrayList<Object>();
		values.add(String.format("%600s", "x"));
		values.add(String.format("%480s", "y"));
		values.add(publishData());
		List<Object> back = KryoUtil.getByte2Obj(KryoUtil.getObj2Byte(values), values);
		// The two strings are compared directly; the VO is compared by its first row.
		assertEquals(values.subList(0, 2), back.subList(0, 2));
		assertEquals(publishData().getNewParams()[0], ((PublishDataVO) back.get(2)).getNewParams()[0]);
	}
	
	@Test
	public void hessianRoundTrip() throws Exception
	{
		byte[] bytes = HessianUtil.getObj2Byte(publishData());
		PublishDataVO back = HessianUtil.getByte2Obj(bytes, new PublishDataVO());
		assertEquals(publishData().getNewParams()[0], back.getNewParams()[0]);
		
		// The overload that takes a class loader must decode the same bytes; the rows are compared
		// as whole arrays this time.
		back = HessianUtil.getByte2Obj(bytes, new PublishDataVO(), getClass().getClassLoader());
		assertArrayEquals(publishData().getNewParams(), back.getNewParams());
	}
}
