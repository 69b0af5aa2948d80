/*
 * Saves a Graphic to a file and loads it back, choosing files by extension. store and restore fix
 * the file name and open the stream, then hand the actual encoding to write and read, which
 * subclasses override together with the extension and description.
 */
package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.filechooser.FileFilter;

/**
 * 基本存储格式: 用 StorableOutput/StorableInput 写入和读回图形.
 * 子类换用其它的文件扩展名和读写方式.
 */
public class BasicStorageFormat implements StorageFormat {
	private FileFilter fileFilter;

	public BasicStorageFormat() {
		// The filter calls the overridable extension and description methods, so a subclass's
		// filter matches its own extension without building another one.
		fileFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() || hasCorrectFileExtension(f.getName());
			}
			public String getDescription() {
				return getFileDescription();
			}
		};
	}

	/** 本格式的文件扩展名 (不含点). */
	protected String getFileExtension() {
		return "graph";
	}

	protected String getFileDescription() {
		return "Graphic (*." + getFileExtension() + ")";
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public boolean hasCorrectFileExtension(String fileName) {
		// Case-insensitive: "Plan.GRAPH" matches.
		return fileName.toLowerCase().endsWith("." + getFileExtension());
	}

	/** 没有本格式的扩展名时补上. */
	protected String adjustFileName(String fileName) {
		// Example: "diagram" becomes "diagram.graph", while "diagram.GRAPH" is kept as it is.
		if (!hasCorrectFileExtension(fileName))
			return fileName + "." + getFileExtension();
		return fileName;
	}

	/**
	 * Returns the name actually written, which may have gained the extension.
	 */
	public String store(String fileName, Graphic graphic) throws IOException {
		String name = adjustFileName(fileName);
		OutputStream stream = new FileOutputStream(name);
		try {
			write(stream, graphic);
		} finally {
			stream.close();
		}
		return name;
	}

	public Graphic restore(URL base, String fileName) throws IOException {
		// A name without this format's extension yields null without opening anything.
		if (!hasCorrectFileExtension(fileName))
			return null;
		InputStream stream = openStream(base, fileName);
		try {
			Object graphic = read(stream);
			// Any object that is not a Graphic, including null, is reported as an IOException.
			if (!(graphic instanceof Graphic))
				throw new IOException("Not a graphic: " + fileName);
			return (Graphic)graphic;
		} finally {
			stream.close();
		}
	}

	/** 把图形写入流; 子类换用其它的写法. */
	protected void write(OutputStream stream, Graphic graphic) throws IOException {
		StorableOutput output = new StorableOutput(stream);
		output.writeStorable(graphic);
		output.close();
	}

	/** 从流中读回对象; 子类换用其它的读法. */
	protected Object read(InputStream stream) throws IOException {
		return new StorableInput(stream).readStorable();
	}

	/**
	 * The search order is that of Iconkit.findURL: base (or the code base), then the class path,
	 * then a local file.
	 */
	protected InputStream openStream(URL base, String fileName) throws IOException {
		URL url = Iconkit.findURL(base, getClass(), fileName);
		if (url == null)
			throw new FileNotFoundException(fileName);
		return url.openStream();
	}
}
