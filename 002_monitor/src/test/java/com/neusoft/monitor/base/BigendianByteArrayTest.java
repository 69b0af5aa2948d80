/*
 * Round-trips each field kind through BigendianByteArray, with a writer built from a size and a
 * reader built over its bytes. It checks unsigned reads, padded strings, BCD and the SIM number
 * layout, and that the reader refuses writes and reads past the end.
 */
package com.neusoft.monitor.base;

import static org.junit.Assert.*;

import java.math.BigInteger;

import org.junit.Test;

public class BigendianByteArrayTest {

	@Test
	public void writesAndReadsFieldsStringsBcdAndSim() {
		BigendianByteArray w = new BigendianByteArray(2);
		w.writeByte(200);
		w.writeWord(0x1234);
		w.writeDWord(0xFFFFFFFF);
		w.writeQWord(-1L);
		w.writeBoolean(true);
		w.write("车", 4);
		w.write("toolong", 3);
		w.writeBcd("1234");
		w.writeSim808("13912345678");
		// The sum has no term for the over-long toolong write, so the test expects it to add no
		// bytes.
		assertEquals(1 + 2 + 4 + 8 + 1 + 4 + 2 + 6, w.size());

		BigendianByteArray r = new BigendianByteArray(w.toByteArray());
		assertEquals(200, r.readByte());
		assertEquals(0x1234, r.readWord());
		// All-ones fields come back unsigned: a long for the double word, a BigInteger for the
		// quad word.
		assertEquals(4294967295L, r.readDWord());
		assertEquals(new BigInteger("18446744073709551615"), r.readQWord());
		assertTrue(r.readBoolean());
		assertEquals("车", new String(r.read(2), java.nio.charset.Charset.forName("GB18030")));
		assertArrayEquals(new byte[2], r.read(2));
		assertEquals("12 34 ", BigendianByteArray.toHex(r.read(2)));
		assertTrue(r.hasMore());
		// Eleven digits are packed as twelve with a leading 0, two per byte.
		assertEquals("01 39 12 34 56 78 ", BigendianByteArray.toHex(r.read(6)));
		assertFalse(r.hasMore());
	}

	@Test
	public void readOnlyAndPastTheEnd() {
		BigendianByteArray r = new BigendianByteArray(new byte[] { 1 });
		try {
			r.writeByte(1);
			fail("read mode must refuse writes");
		} catch (IllegalAccessError expected) {
		}
		assertEquals(1, r.readByte());
		try {
			r.readWord();
			fail("reading past the end");
		} catch (IndexOutOfBoundsException expected) {
		}
	}
}
