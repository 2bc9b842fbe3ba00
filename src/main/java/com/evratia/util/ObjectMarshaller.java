/*
 * Renders an object graph as XML text through JAXB's Marshaller API, walking values by reflection
 * rather than by annotations. marshal writes the header and an objects root, then writeObjectEx
 * picks a form from the runtime type: boxed scalars and strings become field elements with CDATA
 * text, arrays and collections become list, maps become sets of set/key/value, Class objects
 * become class, and anything else becomes object with one child per declared field, recursing the
 * same way. The ignoreNull flag decides whether null fields and map entries are left out or
 * written as isNull markers.
 */
package com.evratia.util;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Iterator;

import javax.xml.bind.JAXBException;
import javax.xml.bind.helpers.AbstractMarshallerImpl;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

public class ObjectMarshaller extends AbstractMarshallerImpl {

	/**
	 * When true, null fields and map entries with null values are left out; when false, the
	 * default, they appear as isNull="true" field elements.
	 */
	private boolean ignoreNull;
	
	private static final String TAG_OBJECTS = "objects";
	private static final String TAG_OBJECT = "object";
	private static final String TAG_FIELD = "field";
	private static final String TAG_LIST = "list";
	private static final String TAG_SETS = "sets";
	private static final String TAG_SET = "set";
	private static final String TAG_KEY = "key";
	private static final String TAG_VALUE = "value";
	private static final String TAG_CLASS = "class";
	
	public void setIgnoreNull(boolean ignoreNull) {
		this.ignoreNull = ignoreNull;
	}

	@Override
	public void marshal(Object jaxbElement, Result result) throws JAXBException {
		// The result must be a StreamResult, or this cast fails; a writer set on it is preferred,
		// and otherwise the output stream is wrapped as UTF-8 to match the header.
		StreamResult sr = (StreamResult) result;
		Writer w = sr.getWriter();
		if (w == null && sr.getOutputStream() != null)
			w = new OutputStreamWriter(sr.getOutputStream(), StandardCharsets.UTF_8);
		if (w == null)
			throw new JAXBException("writer is null");
		
		try {
			writeHeader(w);
			writeOpen(w, TAG_OBJECTS);
			
			writeObjectEx(w, jaxbElement);
			
			writeClose(w, TAG_OBJECTS);
			w.flush();
			
		} catch (IOException e) {
			throw new JAXBException(e);
		}
	}

	private void writeHeader(Writer w) throws IOException {
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	}
	
	private void writeObjectEx(Writer w, Object data) throws IOException {
		writeObjectEx(w, null, data);
	}
	
	/**
	 * A null here is written as an isNull field typed "Object". Collections and maps match only as
	 * subclasses of AbstractCollection or AbstractMap; other implementations fall through to
	 * writeObject.
	 */
	private void writeObjectEx(Writer w, String id, Object data) throws IOException {
		if (data == null) {
			writeNull(w, id, Object.class.getSimpleName());
			
		} else if (data.getClass().isPrimitive()
		|| data instanceof String
		|| data instanceof Long
		|| data instanceof Float
		|| data instanceof Double
		|| data instanceof Integer
		|| data instanceof Boolean
		|| data instanceof Byte
		|| data instanceof Character
		|| data instanceof Short ) {
			writePrimitive(w, id, data);
			
		} else if (data.getClass().isArray()) {
			writeArray(w, id, data);
			
		} else if (data instanceof AbstractCollection<?>) {
			writeCollection(w, id, (AbstractCollection<?>)data);
			
		} else if (data instanceof AbstractMap<?, ?>) {
			writeMap(w, id, (AbstractMap<?, ?>) data);
			
		} else if (data instanceof Class<?>) {
			writeClass(w, id, (Class<?>) data);
			
		} else {
			writeObject(w, id, data);
		}
	}
	
	private void writeNull(Writer w, String id, String type) throws IOException {
		writeOpen(w, TAG_FIELD, id, type,"isNull=\"true\"");
		writeClose(w, TAG_FIELD);
	}
	
	private void writeClass(Writer w, String id, Class<?> clz) throws IOException {
		writeOpen(w, TAG_CLASS, id, clz.getName());
		writeClose(w, TAG_CLASS);
	}
	
	private void writeObject(Writer w, String id, Object data) throws IOException {
		if (ignoreNull && data == null)
			return;
		
		Class<?> clz = data.getClass();
		
		writeOpen(w, TAG_OBJECT, id, clz.getName());
		
		// Only fields declared by the runtime class itself are visited, so fields inherited from
		// superclasses are not written.
		Field[] fields = clz.getDeclaredFields();
		for (Field f : fields) {
			
			// skip transient and static fields, whatever other modifiers they have
			if( Modifier.isTransient(f.getModifiers()) || Modifier.isStatic(f.getModifiers()) )
				continue;

			// Fields that cannot be made accessible are skipped without output, as are fields
			// whose read throws below.
			try {
				f.setAccessible(true);
			} catch (RuntimeException e) {
				continue;
			}
			
			if( !f.isAccessible() )
				continue;
			
			try {
				Object fdata = f.get(data);
				if (fdata == null) {
					// A null field records the field's declared type name, since there is no
					// runtime class to report.
					if( !this.ignoreNull )
						writeNull(w, f.getName(), f.getType().getName());
					else
						continue;
				} else {
					writeObjectEx(w, f.getName(), fdata);
				}
				
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			
		}
		writeClose(w, TAG_OBJECT);
	}
	
	private void writeArray(Writer w, String id, Object data) throws IOException {
		if (ignoreNull && data == null)
			return;
		
		// The canonical name ends in "[]", as in "java.lang.String[]"; null elements drop those
		// two characters to record "java.lang.String". Elements are written without an id.
		String type = data.getClass().getCanonicalName();
		writeOpen(w, TAG_LIST, id, type);
		for (int i = 0; i < Array.getLength(data); i++) {
			Object o = Array.get(data, i);
			if (o == null) {
				writeNull(w, null, type.substring(0, type.length() - 2));
			} else {
				writeObjectEx(w, o);
			}
		}
		writeClose(w, TAG_LIST);
	}
	
	private void writeCollection(Writer w, String id, AbstractCollection<?> data) throws IOException {
		if (ignoreNull && data == null)
			return;
		
		Iterator<?> it = data.iterator();
		
		writeOpen(w, TAG_LIST, id, data.getClass().getName());

		while (it.hasNext()) {
			Object obj = it.next();
			writeObjectEx(w, obj);
		}
		
		writeClose(w, TAG_LIST);
	}
	
	private void writeMap(Writer w, String id, AbstractMap<?, ?> data) throws IOException {
		if (ignoreNull && data == null)
			return;
		
		Iterator<?> it = data.keySet().iterator();
		
		writeOpen(w, TAG_SETS, id, data.getClass().getName());
		
		while (it.hasNext()) {
			Object key = it.next();

			// With ignoreNull, an entry whose value is null is skipped whole, key included.
			if( this.ignoreNull && data.get(key) == null )
				continue;
			
			writeOpen(w, TAG_SET);
			
			writeOpen(w, TAG_KEY);
			writeObjectEx(w, key);
			writeClose(w, TAG_KEY);
			
			writeOpen(w, TAG_VALUE);
			writeObjectEx(w, data.get(key));
			writeClose(w, TAG_VALUE);
			
			writeClose(w, TAG_SET);
		}
		
		writeClose(w, TAG_SETS);
	}
	
	private void writePrimitive(Writer w, String id, Object data) throws IOException {
		if( this.ignoreNull && data == null )
			return;
		
		writeOpen(w, TAG_FIELD, id, data.getClass().getName());
			writeCData(w, data);
		writeClose(w, TAG_FIELD);
	}

	private void writeCData(Writer w, Object data) throws IOException {
		w.write("<![CDATA[");
			// A "]]>" in the text would end the CDATA section early, so it is split across two
			// sections: "a]]>b" is written as <![CDATA[a]]]]><![CDATA[>b]]>.
			w.write(data.toString().replace("]]>", "]]]]><![CDATA[>"));
		w.write("]]>");
	}
	
	private void writeAttribute(Writer w, String name, String value) throws IOException {
		w.write(' ');
		w.write(name);
		w.write("=\"");
		w.write(value);
		w.write('"');
	}
	
	/**
	 * Writes <tag id="..." type="..." extras>, leaving out id or type when null; each extra
	 * attribute string is written verbatim after a space.
	 */
	private void writeOpen(Writer w, String tag, String id, String type, String ... attrs) throws IOException {
		w.write('<');
		w.write(tag);
		
		if (id != null)
			writeAttribute(w, "id", id);
		
		if (type != null)
			writeAttribute(w, "type", type);
		
		for (String attr : attrs) {
			w.write(' ');
			w.write(attr);
		}
		
		w.write('>');
	}
	
	private void writeOpen(Writer w, String tag, String id) throws IOException {
		writeOpen(w, tag, id, null);
	}
	
	private void writeOpen(Writer w, String tag) throws IOException {
		writeOpen(w, tag, null);
	}
	
	private void writeClose(Writer w, String tag) throws IOException {
		w.write("</");
		w.write(tag);
		w.write(">\n");
		// Every closing tag flushes the writer, so output reaches the stream as it is produced.
		w.flush();
	}
}
