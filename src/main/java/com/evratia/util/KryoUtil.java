package com.evratia.util;

import com.evratia.service.serialize.kryo.FlushContext;
import com.evratia.service.serialize.kryo.FlushKyro;

import java.nio.ByteBuffer;

public class KryoUtil {

    private static FlushKyro flushKryo;

    private static FlushKyro getKyro() {
        if (null == flushKryo) {
            flushKryo = new FlushKyro();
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

        FlushKyro kryo = getKyro();
        ByteBuffer buffer = ByteBuffer.allocate(512);
        FlushContext ft = FlushKyro.getFlutext();
        kryo.put(buffer, obj);
        buffer.flip();

        return ft.get(buffer).array();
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
        FlushKyro kryo = getKyro();
        if (classLoader != null) {
            kryo.setClassLoader(classLoader);
        }

        ByteBuffer reader = ByteBuffer.wrap(b);
        USER_TYPE result = (USER_TYPE) kryo.readClassAndObject(reader);
        return result;
    }

}
