package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;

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

	public String store(String fileName, Graphic graphic) throws IOException {
		String name = adjustFileName(fileName);
		ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(name));
		try {
			output.writeObject(graphic);
		} finally {
			output.close();
		}
		return name;
	}

	public Graphic restore(URL base, String fileName) throws IOException {
		if (!hasCorrectFileExtension(fileName))
			return null;
		InputStream stream = openStream(base, fileName);
		try {
			Object graphic = new ObjectInputStream(stream).readObject();
			if (!(graphic instanceof Graphic))
				throw new IOException("Not a graphic: " + fileName);
			return (Graphic)graphic;
		} catch (ClassNotFoundException e) {
			throw new IOException(e.toString());
		} finally {
			stream.close();
		}
	}
}
