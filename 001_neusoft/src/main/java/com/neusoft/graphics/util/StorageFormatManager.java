/*
 * Keeps an ordered list of storage formats, adds their file filters to a JFileChooser, and maps
 * the filter the user picked back to its format.
 */
package com.neusoft.graphics.util;

import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 管理应用程序可用的存储格式, 把它们的文件过滤器登记到文件选择框,
 * 并由选中的过滤器找回对应的格式.
 */
public class StorageFormatManager {
	private Vector storageFormats = new Vector();
	private StorageFormat defaultStorageFormat;

	public StorageFormatManager() {
	}

	public void addStorageFormat(StorageFormat storageFormat) {
		storageFormats.addElement(storageFormat);
	}

	public void setDefaultStorageFormat(StorageFormat storageFormat) {
		defaultStorageFormat = storageFormat;
	}

	/** 没有设定默认格式时, 默认格式为 XML. */
	public StorageFormat getDefaultStorageFormat() {
		// The lazily created XML format is not added to the list, so registerFileFilters will not
		// preselect it.
		if (defaultStorageFormat == null)
			defaultStorageFormat = new XMLStorageFormat();
		return defaultStorageFormat;
	}

	/** 登记所有格式的过滤器; 默认格式的过滤器为当前过滤器. */
	public void registerFileFilters(JFileChooser fileChooser) {
		for (int i = 0; i < storageFormats.size(); i++)
			fileChooser.addChoosableFileFilter(((StorageFormat)storageFormats.elementAt(i)).getFileFilter());
		if (storageFormats.contains(defaultStorageFormat))
			fileChooser.setFileFilter(defaultStorageFormat.getFileFilter());
	}

	/** 返回过滤器所属的格式, 没有时返回 null. */
	public StorageFormat findStorageFormat(FileFilter fileFilter) {
		for (int i = 0; i < storageFormats.size(); i++) {
			StorageFormat storageFormat = (StorageFormat)storageFormats.elementAt(i);
			// Compares by identity, so a match needs getFileFilter to return the same object that
			// was registered.
			if (storageFormat.getFileFilter() == fileFilter)
				return storageFormat;
		}
		return null;
	}
}
