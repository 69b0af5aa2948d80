/*
 * Rebuilds objects from a whitespace-separated UTF-8 token stream. Each object is a class name
 * followed by whatever its read method pulls through the typed read methods; NULL stands for null,
 * and REF n points back to the n-th object created. nextToken does all the scanning for the other
 * methods.
 */
package com.neusoft.graphics.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 读StorableOutput写出的记号流, 重建其中的对象.
 */
public class StorableInput {

	private BufferedReader reader;

	/**
	 * Objects in creation order; the index is the number that follows REF.
	 */
	private List map = new ArrayList();

	public StorableInput(InputStream in) {
		reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	}

	/**
	 * 读一个对象: 用类名创建实例(可以是非公开的无参构造函数), 再调用它的read.
	 */
	public Storable readStorable() throws IOException {
		String token = nextToken(false);
		if (token.equals("NULL")) {
			return null;
		}
		if (token.equals("REF")) {
			int ref = readInt();
			if (ref < 0 || ref >= map.size()) {
				throw new IOException("Bad reference: " + ref);
			}
			return (Storable) map.get(ref);
		}
		Storable storable = makeInstance(token);
		// Registered before read, so REF tokens inside the object's own data, such as back
		// references to it, already resolve. Example: the first object created is index 0, and a
		// later "REF 0" returns that same instance.
		map.add(storable);
		storable.read(this);
		return storable;
	}

	private Storable makeInstance(String className) throws IOException {
		try {
			Constructor c = Class.forName(className).getDeclaredConstructor();
			// setAccessible lets a non-public no-arg constructor be used; any failure, including a
			// class that is not Storable, becomes an IOException.
			c.setAccessible(true);
			return (Storable) c.newInstance();
		} catch (Exception e) {
			throw new IOException("Cannot create " + className + ": " + e);
		}
	}

	public String readString() throws IOException {
		return nextToken(true);
	}

	public int readInt() throws IOException {
		String token = nextToken(false);
		try {
			return Integer.parseInt(token);
		} catch (NumberFormatException e) {
			throw new IOException("Integer expected: " + token);
		}
	}

	public long readLong() throws IOException {
		String token = nextToken(false);
		try {
			return Long.parseLong(token);
		} catch (NumberFormatException e) {
			throw new IOException("Long expected: " + token);
		}
	}

	public float readFloat() throws IOException {
		return (float) readDouble();
	}

	public double readDouble() throws IOException {
		String token = nextToken(false);
		try {
			return Double.parseDouble(token);
		} catch (NumberFormatException e) {
			throw new IOException("Number expected: " + token);
		}
	}

	/**
	 * 读下一个记号; quoted为true时要求是带引号的字符串.
	 */
	private String nextToken(boolean quoted) throws IOException {
		int c = reader.read();
		while (c != -1 && Character.isWhitespace((char) c)) {
			c = reader.read();
		}
		if (c == -1) {
			throw new IOException("Unexpected end of stream");
		}
		StringBuffer sb = new StringBuffer();
		if (c == '"') {
			c = reader.read();
			// Inside quotes a backslash makes the next character literal, so "a\"b" reads as a"b.
			while (c != '"') {
				if (c == -1) {
					throw new IOException("Unterminated string");
				}
				if (c == '\\') {
					c = reader.read();
				}
				sb.append((char) c);
				c = reader.read();
			}
			return sb.toString();
		}
		// A quoted token is also accepted where quoted is false, but readString refuses a bare
		// word.
		if (quoted) {
			throw new IOException("String expected");
		}
		// The whitespace that ends a bare token is read and dropped.
		while (c != -1 && !Character.isWhitespace((char) c)) {
			sb.append((char) c);
			c = reader.read();
		}
		return sb.toString();
	}
}
