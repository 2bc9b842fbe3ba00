package com.evratia.service.serialize.kryo;

import com.esotericsoftware.kryo.Serializer;

import java.nio.ByteBuffer;

public class FlushSerializer extends Serializer
{
	public final Serializer del;
	
	public FlushSerializer(Serializer del, boolean nullable)
	{
		setCanBeNull(nullable);
		this.del = del;
	}
	
	@Override
	public void writeObjectData(ByteBuffer buffer, Object object)
	{
		// Flush when over 95% full or under 100 bytes free. For example, with capacity 4096 a
		// flush happens from position 3892 onward.
		int cap = buffer.capacity();
		
		int pos = buffer.position();
		
		if (pos > cap * 0.95 || (cap - pos) < 100)
			FlushKyro.getFlutext().flush(buffer, pos);
		
		del.writeObjectData(buffer, object);
	}
	
	@Override
	public <T> T readObjectData(ByteBuffer buffer, Class<T> type)
	{
		return del.readObjectData(buffer, type);
	}
}
