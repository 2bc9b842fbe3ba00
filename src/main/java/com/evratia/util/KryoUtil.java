/*
 * Converts objects to and from bytes with one lazily created FlushKryo shared by both directions,
 * with registration made optional so classes need not be registered first. Both synchronized
 * converters lock on the class, so they never use the shared instance at the same time.
 */
package com.evratia.util;

import com.evratia.service.serialize.kryo.FlushContext;
import com.evratia.service.serialize.kryo.FlushKryo;

import java.nio.ByteBuffer;

public class KryoUtil {

    private static FlushKryo flushKryo;

    private static FlushKryo getKryo() {
        if (null == flushKryo) {
            flushKryo = new FlushKryo();
            flushKryo.setRegistrationOptional(true);
        }

        return flushKryo;
    }

    /**
     * 객체를 바이트 배열로 변환
     *
     * @param obj
     * @return
     */
    public static synchronized byte[] getObj2Byte(Object obj) {
        if (null == obj)
            return null;

        FlushKryo kryo = getKryo();
        // The object goes into a 512-byte buffer, and flip() then sets the limit to the bytes
        // written before the flush context produces the returned array.
        ByteBuffer buffer = ByteBuffer.allocate(512);
        FlushContext flushContext = FlushKryo.getFlushContext();
        kryo.put(buffer, obj);
        buffer.flip();

        return flushContext.get(buffer).array();
    }

    public static <USER_TYPE> USER_TYPE getByte2Obj(byte[] b, USER_TYPE instance) {
        return getByte2Obj(b, instance, null);
    }

    /**
     * 바이트 배열을 객체로 변환
     *
     * @param b
     * @param instance
     * @return
     */
    @SuppressWarnings("unchecked")
    public static synchronized <USER_TYPE> USER_TYPE getByte2Obj(byte[] b, USER_TYPE instance, ClassLoader classLoader) {
        FlushKryo kryo = getKryo();
        if (classLoader != null) {
            // A given class loader is set on the shared instance and stays in place for later
            // calls.
            kryo.setClassLoader(classLoader);
        }

        ByteBuffer reader = ByteBuffer.wrap(b);
        return (USER_TYPE) kryo.readClassAndObject(reader);
    }

}
