/*
 * Tests BizResponse emptiness, chained model additions, the cleared flag and the toString text.
 */
package com.evratia.protocol.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/**
 * BizResponse model and state rules.
 */
public class BizResponseTest
{
	@Test
	public void modelAndClearRules()
	{
		BizResponse response = new BizResponse();
		assertTrue(response.isEmpty());
		// Calling getModel alone must not make the response non-empty.
		response.getModel();
		assertTrue(response.isEmpty());
		
		response.addObject("id", 7).addAllObjects(Collections.singletonMap("name", "Kim"));
		assertFalse(response.isEmpty());
		assertEquals("Kim", response.getObject("name"));
		// The model keeps insertion order, so id is printed before name.
		assertEquals("{id=7, name=Kim}", response.getModel().toString());
		
		assertFalse(response.wasCleared());
		// wasCleared is true only until the next addition.
		response.clear();
		assertTrue(response.isEmpty());
		assertTrue(response.wasCleared());
		response.addObject("id", 8);
		assertFalse(response.wasCleared());
	}
	
	@Test
	public void describesView()
	{
		assertEquals("BizResponse: reference to view with name 'main'; model is {id=7}",
				new BizResponse("main", "id", 7).toString());
		// With no view and no model, toString prints null for both.
		assertEquals("BizResponse: materialized View is [null]; model is null", new BizResponse().toString());
	}
}
