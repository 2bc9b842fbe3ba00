/*
 * Converts objects to and from byte arrays with Hessian 2, wrapping each value in a Hessian
 * message envelope so that bytes from getObj2Byte are read back by getByte2Obj.
 */
package com.evratia.util;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Hessian 기반 obj<->byte[] 변환
 */
public class HessianUtil {
	
	/**
	 * Writes obj between startMessage and completeMessage, the envelope the reader expects;
	 * close() ends the stream before the buffer is copied out.
	 */
	public static byte[] getObj2Byte(Object obj) throws Exception{
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    Hessian2Output out = new Hessian2Output(bos);
	    out.startMessage();
	    out.writeObject(obj);
		out.completeMessage();
	    out.close();
	    return bos.toByteArray();
	}
	
	public static <USER_TYPE> USER_TYPE getByte2Obj(byte[] b, USER_TYPE instance) throws Exception{
		return getByte2Obj(b, instance, null);
	}
	
	@SuppressWarnings("unchecked")
	public static <USER_TYPE> USER_TYPE getByte2Obj(byte[] b, USER_TYPE instance, ClassLoader classLoader) throws Exception{
		USER_TYPE result = null;
		ByteArrayInputStream bin = new ByteArrayInputStream(b);
		Hessian2Input in = new Hessian2Input(bin);
		// With a null class loader the input keeps its default serializer factory.
		if( classLoader != null ){
			in.setSerializerFactory(new SerializerFactory(classLoader));
		}
		in.startMessage();
		// The cast is unchecked, so a type mismatch shows up as a ClassCastException where the
		// caller assigns the result.
		result = (USER_TYPE) in.readObject();
		in.completeMessage();
		in.close();
		bin.close();
		return result;
	}

}
