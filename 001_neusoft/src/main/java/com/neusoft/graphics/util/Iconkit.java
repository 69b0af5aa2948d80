/*
 * Finds resource URLs for a name by trying a base URL, the class path and the local file system,
 * and loads images through them into a path-keyed cache. The shared instance is whichever Iconkit
 * was constructed last, or a new one made by instance().
 */
package com.neusoft.graphics.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * 图像和资源文件的查找与缓存(单例).
 */
public class Iconkit {

	private static Iconkit instance = null;

	/**
	 * Base used by findURL when the caller passes none, and always used by loadImageResource.
	 */
	private static URL codeBase = null;

	private Hashtable images = new Hashtable();

	private Image missingImage = null;

	/**
	 * 创建并登记为当前实例.
	 * 
	 * @param component 使用图像的组件, 可以为null
	 */
	public Iconkit(Component component) {
		instance = this;
	}

	public static Iconkit instance() {
		if (instance == null) {
			new Iconkit(null);
		}
		return instance;
	}

	public static void setCodeBase(URL url) {
		codeBase = url;
	}

	/**
	 * 查找资源: 先相对于base(为null时用codeBase), 再在类路径上, 最后作为本地文件. 找不到时返回null.
	 */
	public static URL findURL(URL base, Class c, String name) {
		if (name == null) {
			return null;
		}
		URL b = base != null ? base : codeBase;
		if (b != null) {
			// Opening the stream is the existence test; any failure falls through to the class
			// path.
			try {
				URL url = new URL(b, name);
				InputStream is = url.openStream();
				is.close();
				return url;
			} catch (Exception e) {
			}
		}
		// ClassLoader.getResource takes names without a leading slash, so "/img/a.gif" is looked
		// up as "img/a.gif".
		String path = name.startsWith("/") ? name.substring(1) : name;
		// Falls back to Iconkit's loader when no class is given or when the class's loader is the
		// bootstrap loader (null).
		ClassLoader loader = c != null && c.getClassLoader() != null ? c.getClassLoader() : Iconkit.class
				.getClassLoader();
		URL url = loader.getResource(path);
		if (url != null) {
			return url;
		}
		File f = new File(name);
		if (f.isFile()) {
			try {
				return f.toURI().toURL();
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 读入图像并缓存; 找不到时返回空白图像.
	 */
	public Image loadImageResource(String path) {
		Image image = (Image) images.get(path);
		if (image == null) {
			URL url = findURL(codeBase, getClass(), path);
			if (url == null) {
				System.err.println("Image not found: " + path);
				// Missing images are not cached, so each later call searches again.
				return getMissingImage();
			}
			image = new ImageIcon(url).getImage();
			images.put(path, image);
		}
		return image;
	}

	/**
	 * 代替找不到的图像的空白图像.
	 */
	public Image getMissingImage() {
		if (missingImage == null) {
			// A 16x16 ARGB image, fully transparent as created.
			missingImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		}
		return missingImage;
	}
}
