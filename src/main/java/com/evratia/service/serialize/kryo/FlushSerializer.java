package com.evratia.service.serialize.kryo;

import com.esotericsoftware.kryo.Serializer;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class FlushSerializer extends Serializer
{
	public final Serializer delegate;
	
	public FlushSerializer(Serializer delegate, boolean nullable)
	{
		setCanBeNull(nullable);
		this.delegate = delegate;
	}
	
	@Override
	public void writeObjectData(ByteBuffer buffer, Object object)
	{
		// Flush when over 95% full or under 100 bytes free. For example, with capacity 4096 a
		// flush happens from position 3892 onward.
		int cap = buffer.capacity();
		
		int pos = buffer.position();
		
		if (pos > cap * 0.95 || (cap - pos) < 100)
			FlushKryo.getFlushContext().flush(buffer, pos);
		
		int start = buffer.position();
		
		try
		{
			delegate.writeObjectData(buffer, object);
		}
		catch (BufferOverflowException e)
		{
			// The value is larger than the space left: keep the bytes before it, then write it
			// alone into a buffer that grows until it fits, and keep that as the next chunk.
			FlushKryo.getFlushContext().flush(buffer, start);
			
			for (ByteBuffer big = ByteBuffer.allocate(cap * 2);; big = ByteBuffer.allocate(big.capacity() * 2))
			{
				try
				{
					delegate.writeObjectData(big, object);
					FlushKryo.getFlushContext().flush(big, big.position());
					return;
				}
				catch (BufferOverflowException again)
				{
				}
			}
		}
		
		// Flush again when the write left little space, so the class ids and names that Kryo
		// writes before the next value still fit.
		pos = buffer.position();
		
		if (pos > cap * 0.95 || (cap - pos) < 100)
			FlushKryo.getFlushContext().flush(buffer, pos);
	}
	
	@Override
	public <T> T readObjectData(ByteBuffer buffer, Class<T> type)
	{
		return delegate.readObjectData(buffer, type);
	}
}
