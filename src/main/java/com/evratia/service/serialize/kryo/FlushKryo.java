/*
 * Kryo subclass that wraps every serializer in a FlushSerializer, which moves nearly full buffers
 * into a shared FlushContext. The constructor registers wrapped serializers for the built-in value
 * types, and newSerializer wraps the serializers Kryo creates later. put resets the context,
 * writes the object's class and data, and flushes the last bytes, so the whole output ends up as
 * chunks that FlushContext.get joins.
 */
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
	 * Keyed by the serializer Kryo returns, so a serializer seen again reuses its existing wrapper
	 * instead of getting a new one.
	 */
	public HashMap<Serializer, FlushSerializer> mapDelegate = new HashMap<Serializer, FlushSerializer>();
	
	public void registerFlushSerializer(Class<?> klass, Serializer orig)
	{
		// Primitive types are registered as non-nullable and all other types as nullable. int and
		// Integer therefore both use an IntSerializer but differ in null handling.
		boolean nullable = !klass.isPrimitive();
		register(klass, new FlushSerializer(orig, nullable));
	}
	
	public FlushKryo()
	{
		registerFlushSerializer(boolean.class, new BooleanSerializer());
		registerFlushSerializer(byte.class, new ByteSerializer());
		registerFlushSerializer(char.class, new CharSerializer());
		registerFlushSerializer(short.class, new ShortSerializer());
		registerFlushSerializer(int.class, new IntSerializer());
		registerFlushSerializer(long.class, new LongSerializer());
		registerFlushSerializer(float.class, new FloatSerializer());
		registerFlushSerializer(double.class, new DoubleSerializer());
		registerFlushSerializer(Boolean.class, new BooleanSerializer());
		registerFlushSerializer(Byte.class, new ByteSerializer());
		registerFlushSerializer(Character.class, new CharSerializer());
		registerFlushSerializer(Short.class, new ShortSerializer());
		registerFlushSerializer(Integer.class, new IntSerializer());
		registerFlushSerializer(Long.class, new LongSerializer());
		registerFlushSerializer(Float.class, new FloatSerializer());
		registerFlushSerializer(Double.class, new DoubleSerializer());
		registerFlushSerializer(Date.class, new DateSerializer());
		registerFlushSerializer(String.class, new StringSerializer());
		registerFlushSerializer(BigDecimal.class, new BigDecimalSerializer());
		registerFlushSerializer(BigInteger.class, new BigIntegerSerializer());
	}
	
	@Override
	public Serializer newSerializer(@SuppressWarnings("rawtypes") Class type)
	{
		Serializer ser = super.newSerializer(type);
		
		// A miss creates a wrapper that is nullable unless the type is primitive, and caches it
		// for later calls.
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
		// The FlushContext is stored in Kryo's context under FlushContext.name and created on
		// first use, so FlushSerializer and put work on the same instance.
		Context context = getContext();
		
		FlushContext flushContext = (FlushContext)context.get(FlushContext.name);
		
		if (flushContext == null)
			context.put(FlushContext.name, flushContext = new FlushContext());
		
		return flushContext;
	}
	
	public void put(ByteBuffer buffer, Object object)
	{
		FlushContext flushContext = getFlushContext();
		
		// Resetting the chunk list drops any output from an earlier put, so read it through get
		// before calling put again.
		flushContext.tail = null;
		flushContext.head = null;
		flushContext.size = 0;
		
		// Writing therefore starts at position 0, so the position after the write equals the byte
		// count of the final chunk.
		buffer.clear();
		
		super.writeClassAndObject(buffer, object);
		
		// Afterwards the buffer is cleared and all bytes live in the chunks, so the result is read
		// through getFlushContext().get and not from the buffer itself.
		flushContext.flush(buffer, buffer.position());
	}
}
