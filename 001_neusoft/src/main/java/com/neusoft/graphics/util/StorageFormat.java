package com.neusoft.graphics.util;

import com.neusoft.graphics.gui.Graphic;

import java.io.IOException;
import java.net.URL;

import javax.swing.filechooser.FileFilter;

/**
 * 图形的存储格式: 把图形写入文件, 或从文件读回图形.
 * @see StorageFormatManager
 */
public interface StorageFormat {

	/** 在文件选择框中代表本格式的过滤器. */
	public FileFilter getFileFilter();

	/**
	 * 把图形写入文件.
	 * @return 实际写入的文件名 (可能补上了扩展名)
	 */
	public String store(String fileName, Graphic graphic) throws IOException;

	/**
	 * 读入图形.
	 * @param base 相对文件名的基准 URL, 可为 null
	 * @return 读入的图形; 文件不是本格式时返回 null
	 * @exception IOException 文件读不出或内容损坏
	 */
	public Graphic restore(URL base, String fileName) throws IOException;
}
