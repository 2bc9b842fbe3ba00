/*
 * Converts between objects and JSON text through one shared Jackson ObjectMapper. Reading by class
 * name first fits the name to the JSON's shape, so text starting with "[" loads the JVM array
 * class of the named type and any other text loads the element type. Parse and lookup failures are
 * logged and yield null rather than being thrown.
 */
package com.evratia.util;

import java.io.StringReader;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.JavaType;

public class JSONUtil {

    /**
     * Pieces of the JVM binary name of an object array, as in "[Lcom.x.Foo;", plus the first
     * character of a JSON array.
     */
    public static final String POSTFIX_ARRAY_CLASS = ";";
    public static final String PREFIX_ARRAY_CLASS = "[L";
    public static final String PREFIX_ARRAY_DATA = "[";

    private static Logger log = Logger.getLogger(JSONUtil.class);
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * 객체를 JSON 문자열로 변환
     *
     * @param obj
     * @return
     */
    public static String getObj2Str(Object obj) throws Exception {

        // A null object yields null, not the JSON literal "null".
        if (null == obj) {
            return null;
        }

        String result = "";
        StringWriter writer = new StringWriter();
        mapper.writeValue(writer, obj);

        result = writer.toString();
        writer.close();

        return result;
    }

    /**
     * JSON 문자열로부터 객체 변환
     *
     * @param jsonString
     * @param className
     * @return
     */
    public static Object getStr2Obj(String jsonString, String className) {
        Object obj = null;
        // Null or empty text is logged and gives null before any class lookup.
        if (null == jsonString || "".equals(jsonString)) {
            log.error("Can't Create [" + className + "] Instance\n[" + jsonString + "]");
            return obj;
        }

        // For "[{...}]" and "com.x.Foo" the name becomes "[Lcom.x.Foo;", which Class.forName
        // resolves to Foo[].
        className = getObjectName(jsonString, className);

        try {
            Class<?> clazz = Class.forName(className);

            obj = getStr2Obj(jsonString, clazz);

        } catch (Exception e) {
            // An unknown class name ends up here; parse errors are already caught and logged by
            // the Class overload.
            log.error("Can't Create [" + className + "] Instance\n", e);
        }

        return obj;
    }

    /**
     * JSON 문자열로부터 객체 변환
     *
     * @param jsonString
     * @param clazz
     * @return
     */
    public static Object getStr2Obj(String jsonString, Class<?> clazz) {
        Object obj = null;

        if (null == jsonString || "".equals(jsonString)) {
            log.error("Can't Create [" + clazz.getName() + "] Instance\n[" + jsonString + "]");
            return obj;
        }

        JavaType javaType = TypeFactory.type(clazz);

        StringReader reader = new StringReader(jsonString);
        try {
            // A parse failure is logged and null is returned.
            obj = mapper.readValue(reader, javaType);
            reader.close();
        } catch (Exception e) {
            log.error("Can't Convert Object!! [" + clazz + "]", e);
        }

        return obj;
    }

    /**
     * JSON 문자열이 배열인지에 따라 클래스명을 배열형/단일형으로 맞춘다.
     *
     * @param jsonString
     * @param className
     * @return
     */
    private static String getObjectName(String jsonString, String className) {
        if (null == jsonString || "".equals(jsonString)) {
            return null;
        }

        // Only the first character decides, so text with whitespace before "[" counts as a single
        // object.
        if (jsonString.startsWith(PREFIX_ARRAY_DATA)) {
            if (!className.startsWith(PREFIX_ARRAY_CLASS)) {
                className = PREFIX_ARRAY_CLASS + className;

                if (!className.endsWith(POSTFIX_ARRAY_CLASS)) {
                    className += POSTFIX_ARRAY_CLASS;
                }
            }
        } else {

            // For the reverse case, "[Lcom.x.Foo;" with "{...}" becomes "com.x.Foo", so a single
            // object can be read with an array class name.
            if (className.startsWith(PREFIX_ARRAY_CLASS)) {
                className = className.substring(PREFIX_ARRAY_CLASS.length(), className.length());

                if (className.endsWith(POSTFIX_ARRAY_CLASS)) {
                    className = className.substring(0, className.length() - POSTFIX_ARRAY_CLASS.length());
                }
            }
        }

        return className;
    }
}
