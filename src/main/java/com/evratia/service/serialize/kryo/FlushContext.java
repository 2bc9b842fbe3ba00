/*
 * Collects serialized output as a linked list of byte chunks, so output larger than one ByteBuffer
 * can be kept. flush copies a buffer's written bytes into a new tail chunk and clears the buffer
 * for reuse. get then joins all chunks into one buffer that is ready to read.
 */
package com.evratia.service.serialize.kryo;

import java.nio.ByteBuffer;
import java.util.Iterator;

public class FlushContext implements Iterable<byte[]>
{
	public static String name = "flushContext";
	
	public class Iter implements Iterator<byte[]>
	{
		/**
		 * Starts from the current head when the iterator is created, and remove does nothing.
		 */
		public BufferData link = head;
		
		@Override
		public boolean hasNext()
		{
			return link != null;
		}
		
		@Override
		public byte[] next()
		{
			byte[] data = link.data;
			link = link.next;
			return data;
		}
		
		@Override
		public void remove()
		{
		}
	}
	
	public class BufferData
	{
		public byte[] data;
		
		public BufferData next;
	}
	
	public BufferData head;
	
	public BufferData tail;
	
	public int size;
	
	public void flush(ByteBuffer buf, int lim)
	{
		buf.flip();
		
		if (lim == 0)
			return;
		
		BufferData link = new BufferData();
		
		link.data = new byte[lim];
		
		// lim must not exceed the bytes written, because exactly lim bytes are read after the
		// flip.
		buf.get(link.data);
		
		if (head == null)
		{
			tail = link;
			head = link;
		}
		else
		{
			tail.next = link;
			tail = link;
		}
		
		// The running total across all chunks, which get uses to size the joined buffer.
		size += lim;
		
		buf.clear();
	}
	
	public ByteBuffer get(ByteBuffer orig)
	{
		// With nothing flushed, the caller's buffer is returned untouched.
		if (size == 0)
			return orig;
		
		ByteBuffer buf = ByteBuffer.allocate(size);
		
		for (byte[] data : this)
		{
			buf.put(data);
		}
		
		buf.flip();
		
		return buf;
	}
	
	@Override
	public Iterator<byte[]> iterator()
	{
		return new Iter();
	}
}
