package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.filechooser.FileFilter;

/**
 * 基本存储格式: 用 StorableOutput/StorableInput 写入和读回图形.
 * 子类换用其它的文件扩展名和读写方式.
 */
public class BasicStorageFormat implements StorageFormat {
	private FileFilter fileFilter;

	public BasicStorageFormat() {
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
		return fileName.toLowerCase().endsWith("." + getFileExtension());
	}

	/** 没有本格式的扩展名时补上. */
	protected String adjustFileName(String fileName) {
		if (!hasCorrectFileExtension(fileName))
			return fileName + "." + getFileExtension();
		return fileName;
	}

	public String store(String fileName, Graphic graphic) throws IOException {
		String name = adjustFileName(fileName);
		StorableOutput output = new StorableOutput(new FileOutputStream(name));
		try {
			output.writeStorable(graphic);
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
			Storable storable = new StorableInput(stream).readStorable();
			if (!(storable instanceof Graphic))
				throw new IOException("Not a graphic: " + fileName);
			return (Graphic)storable;
		} finally {
			stream.close();
		}
	}

	protected InputStream openStream(URL base, String fileName) throws IOException {
		URL url = Iconkit.findURL(base, getClass(), fileName);
		if (url == null)
			throw new FileNotFoundException(fileName);
		return url.openStream();
	}
}
