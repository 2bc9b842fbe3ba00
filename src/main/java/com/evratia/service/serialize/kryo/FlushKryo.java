package com.evratia.service.serialize.kryo;

import com.esotericsoftware.kryo.Context;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.serialize.BigDecimalSerializer;
import com.esotericsoftware.kryo.serialize.BigIntegerSerializer;
import com.esotericsoftware.kryo.serialize.BooleanSerializer;
import com.esotericsoftware.kryo.serialize.ByteSerializer;
import com.esotericsoftware.kryo.serialize.CharSerializer;
import com.esotericsoftware.kryo.serialize.DateSerializer;
import com.esotericsoftware.kryo.serialize.DoubleSerializer;
import com.esotericsoftware.kryo.serialize.FloatSerializer;
import com.esotericsoftware.kryo.serialize.IntSerializer;
import com.esotericsoftware.kryo.serialize.LongSerializer;
import com.esotericsoftware.kryo.serialize.ShortSerializer;
import com.esotericsoftware.kryo.serialize.StringSerializer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;

public class FlushKryo extends Kryo
{
	/**
	 * One wrapper per underlying serializer, so repeated newSerializer calls reuse the same
	 * wrapper.
	 */
	public HashMap<Serializer, FlushSerializer> mapDelegate = new HashMap<Serializer, FlushSerializer>();
	
	public void fakeReg(Class<?> klass, Serializer orig)
	{
		// Primitive values can never be null, so their wrappers are not nullable.
		boolean nullable = !klass.isPrimitive();
		Serializer meta = new FlushSerializer(orig, nullable);
		register(klass, meta);
	}
	
	public FlushKryo()
	{
		// Each built-in type is wrapped, so its writes pass through FlushSerializer's space check.
		fakeReg(boolean.class, new BooleanSerializer());
		fakeReg(byte.class, new ByteSerializer());
		fakeReg(char.class, new CharSerializer());
		fakeReg(short.class, new ShortSerializer());
		fakeReg(int.class, new IntSerializer());
		fakeReg(long.class, new LongSerializer());
		fakeReg(float.class, new FloatSerializer());
		fakeReg(double.class, new DoubleSerializer());
		fakeReg(Boolean.class, new BooleanSerializer());
		fakeReg(Byte.class, new ByteSerializer());
		fakeReg(Character.class, new CharSerializer());
		fakeReg(Short.class, new ShortSerializer());
		fakeReg(Integer.class, new IntSerializer());
		fakeReg(Long.class, new LongSerializer());
		fakeReg(Float.class, new FloatSerializer());
		fakeReg(Double.class, new DoubleSerializer());
		fakeReg(Date.class, new DateSerializer());
		fakeReg(String.class, new StringSerializer());
		fakeReg(BigDecimal.class, new BigDecimalSerializer());
		fakeReg(BigInteger.class, new BigIntegerSerializer());
	}
	
	@Override
	public Serializer newSerializer(@SuppressWarnings("rawtypes") Class type)
	{
		Serializer ser = super.newSerializer(type);
		
		FlushSerializer flush = mapDelegate.get(ser);
		
		if (flush == null)
		{
			flush = new FlushSerializer(ser, !type.isPrimitive());
			
			mapDelegate.put(ser, flush);
		}
		
		return flush;
	}
	
	public static FlushContext getFlushContext()
	{
		// The FlushContext is created on first use and then kept in the Kryo context.
		Context context = getContext();
		
		FlushContext flushContext = (FlushContext)context.get(FlushContext.name);
		
		if (flushContext == null)
			context.put(FlushContext.name, flushContext = new FlushContext());
		
		return flushContext;
	}
	
	public void put(ByteBuffer buffer, Object object)
	{
		FlushContext flushContext = getFlushContext();
		
		// Reset the chunk list so chunks from an earlier put are not carried over.
		flushContext.tail = null;
		flushContext.head = null;
		flushContext.size = 0;
		
		// Start writing at position zero. Chunks flushed during the write hold the earlier bytes.
		buffer.clear();
		
		super.writeClassAndObject(buffer, object);
		
		// Store the bytes still in the buffer. The whole serialized form is then the chunk list,
		// which get() joins.
		flushContext.flush(buffer, buffer.position());
	}
}
