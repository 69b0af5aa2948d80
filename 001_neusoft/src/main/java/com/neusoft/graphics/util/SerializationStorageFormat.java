/*
 * Storage format that uses Java object serialization with the "ser" extension; reading accepts
 * only classes whose names pass isAllowedClass.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;

/**
 * 序列化存储格式: 用 Java 对象序列化写入和读回图形.
 */
public class SerializationStorageFormat extends BasicStorageFormat {

	public SerializationStorageFormat() {
	}

	protected String getFileExtension() {
		return "ser";
	}

	protected String getFileDescription() {
		return "Serialized graphic (*." + getFileExtension() + ")";
	}

	protected void write(OutputStream stream, Graphic graphic) throws IOException {
		ObjectOutputStream output = new ObjectOutputStream(stream);
		output.writeObject(graphic);
		// The stream is only flushed here; store closes the underlying stream.
		output.flush();
	}

	protected Object read(InputStream stream) throws IOException {
		try {
			return new ObjectInputStream(stream) {
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!isAllowedClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "class not allowed");
					}
					return super.resolveClass(desc);
				}
			}.readObject();
		} catch (ClassNotFoundException e) {
			// An unknown class is reported as an IOException to match the read signature.
			throw new IOException(e.toString());
		}
	}

	/**
	 * Array names are reduced to their element: "[I" leaves "I", a one-letter primitive code, and
	 * "[Ljava.lang.String;" leaves "java.lang.String". The element name must then start with
	 * java., javax. or com.neusoft.graphics..
	 */
	private static boolean isAllowedClass(String name) {
		String n = name;
		while (n.startsWith("[")) {
			n = n.substring(1);
		}
		if (n.length() == 1) {
			return true;
		}
		if (name.startsWith("[") && n.startsWith("L") && n.endsWith(";")) {
			n = n.substring(1, n.length() - 1);
		}
		return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("com.neusoft.graphics.");
	}
}
