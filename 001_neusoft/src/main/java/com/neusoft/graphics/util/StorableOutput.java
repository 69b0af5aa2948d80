/*
 * Turns Storable objects into a space-separated text token stream: numbers and fonts become plain
 * tokens, strings are quoted, and each object becomes its class name followed by whatever its own
 * write method emits through this same instance. An identity map numbers objects in the order they
 * are first written, so an object written again becomes a back-reference.
 */
package com.neusoft.graphics.util;

import java.awt.Font;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 把Storable对象写成文本记号流, 由StorableInput读回.
 * <p>
 * 记号之间用空格分隔: 数字原样写出, 字符串加双引号(\\ 和 " 前加反斜杠).
 * 对象先写类名, 再写对象自己的内容; null写作NULL, 已经写过的对象写作REF和它的序号.
 */
public class StorableOutput {

	private PrintWriter stream;

	/**
	 * Keyed by identity, so two equal but distinct objects are each written in full; the value is
	 * the object's sequence number.
	 */
	private Map map = new IdentityHashMap();

	public StorableOutput(OutputStream out) {
		stream = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
	}

	/**
	 * 写一个对象: 类名, 然后调用它的write.
	 */
	public void writeStorable(Storable storable) {
		if (storable == null) {
			stream.print("NULL");
			space();
			return;
		}
		Integer ref = (Integer) map.get(storable);
		if (ref != null) {
			stream.print("REF");
			space();
			stream.print(ref.intValue());
			space();
			return;
		}
		// The number is taken before write runs, so an object reached again from its own contents
		// is emitted as a reference; e.g. writing A, B, then A again gives numbers 0 and 1, then
		// REF 0.
		map.put(storable, Integer.valueOf(map.size()));
		stream.print(storable.getClass().getName());
		space();
		storable.write(this);
		stream.println();
	}

	public void writeInt(int i) {
		stream.print(i);
		space();
	}

	public void writeLong(long l) {
		stream.print(l);
		space();
	}

	public void writeFloat(float f) {
		stream.print(f);
		space();
	}

	public void writeDouble(double d) {
		stream.print(d);
		space();
	}

	/**
	 * 字体写作名称, 样式, 大小三个记号.
	 */
	public void writeFont(Font f) {
		writeString(f.getName());
		writeInt(f.getStyle());
		writeInt(f.getSize());
	}

	public void writeString(String s) {
		stream.print('"');
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					stream.print('\\');
				}
				stream.print(c);
			}
		}
		stream.print('"');
		space();
	}

	public void close() {
		stream.close();
	}

	private void space() {
		stream.print(' ');
	}
}
