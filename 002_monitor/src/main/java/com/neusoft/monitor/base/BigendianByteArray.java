/*
 * Holds a growable byte buffer that is either filled by appending big-endian words, strings and
 * BCD digits, or read in order through a cursor. The byte[] constructor wraps an existing array
 * and turns on read mode, in which every write method throws IllegalAccessError. The int
 * constructor starts an empty buffer for writing. Reads advance cursor and clear the more flag
 * once it reaches count; writes append at count, grow buf as needed, and never move the cursor.
 */
package com.neusoft.monitor.base;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 字节字节数组<br>
 * 提供按{@code 大端}方式存取字
 */
public final class BigendianByteArray {

	/**
	 * Added to a negative readQWord value to turn the two's-complement reading of eight bytes into
	 * its unsigned value.
	 */
	public static final BigInteger POWER64 = new BigInteger("18446744073709551616"); // 2^64

	private byte[] buf;

	/**
	 * Number of valid bytes: the read limit in read mode and the next write position in write
	 * mode; setCount moves it without touching buf.
	 */
	private int count;

	private int cursor = 0;

	private boolean read = false;

	/**
	 * Becomes false once a read brings cursor to count or beyond, and no method sets it back to
	 * true.
	 */
	private boolean more = true;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private Charset charset = Charset.forName("GB18030");

	public BigendianByteArray(int size) {
		if (size < 0) {
			throw new IllegalArgumentException("Negative initial size: " + size);
		}
		buf = new byte[size];
	}

	/**
	 * Wrap the given bytes. Used as Read mode.
	 * @param data the initial contents of the buffer.
	 */
	public BigendianByteArray(byte[] data) {
		// The caller's array is kept as is, so set() and outside changes to that array affect each
		// other.
		this.buf = data;
		this.count = data.length;
		this.read = true;
	}

	public void setRead(boolean isR) {
		this.read = isR;
	}

	public boolean isRead() {
		return read;
	}

	public boolean hasMore() {
		return more;
	}

	public int cursor() {
		return cursor;
	}

	public boolean readBoolean() throws IndexOutOfBoundsException {
		byte b = buf[cursor++];
		if (cursor >= count) {
			this.more = false;
		}
		return b == 0 ? false : true;
	}

	public short readByte() throws IndexOutOfBoundsException {
		byte b = buf[cursor++];
		if (cursor >= count) {
			this.more = false;
		}
		// Returns the byte as unsigned 0-255, e.g. 0xFF is -1 as a byte and comes back as 256 +
		// (-1) = 255.
		return (short) (b < 0 ? 256 + b : b);
	}

	public int readWord() throws IndexOutOfBoundsException {
		int i = 0;
		// Each byte is masked to 0-255 before shifting, so 0x12 0x34 gives 0x1234 = 4660 and the
		// result stays within 0-65535.
		i = buf[cursor++] & 0xff;
		i = i << 8 | buf[cursor++] & 0xff;
		if (cursor >= count) {
			this.more = false;
		}
		return i < 0 ? 65536 + i : i;
	}

	public long readDWord() throws IndexOutOfBoundsException {
		long l = 0;
		// Masked bytes are built up in a long, so 0xFF 0xFF 0xFF 0xFF gives 4294967295 rather than
		// -1.
		l = buf[cursor++] & 0xff;
		l = l << 8 | buf[cursor++] & 0xff;
		l = l << 8 | buf[cursor++] & 0xff;
		l = l << 8 | buf[cursor++] & 0xff;
		if (cursor >= count) {
			this.more = false;
		}
		return l < 0 ? 4294967296L + l : l;
	}

	public BigInteger readQWord() throws IndexOutOfBoundsException {
		// BigInteger reads the 8 bytes as two's complement, so eight 0xFF bytes give -1, which
		// becomes 2^64 - 1 after adding POWER64.
		BigInteger val = new BigInteger(read(8));
		return val.signum() < 0 ? POWER64.add(val) : val;
	}

	/**
	 * Read next {@code count} byte(s).
	 * @param count
	 * @return
	 * @throws IndexOutOfBoundsException
	 */
	public byte[] read(int count) throws IndexOutOfBoundsException {
		// The from argument is the old cursor and the to argument is the cursor after advancing by
		// count; copyOfRange pads with zeros when the range runs past buf.length.
		byte[] array = Arrays.copyOfRange(buf, cursor, cursor += count);
		if (cursor >= this.count) {
			this.more = false;
		}
		return array;
	}

	public int[] readIntArray(int count) throws IndexOutOfBoundsException {
		int[] array = new int[count];
		for (int i = 0; i < count; i++) {
			array[i] = readByte();
		}
		return array;
	}

	/**
	 * Set a byte at specified index.
	 * @param b byte to set
	 * @param index 
	 * @return previous byte
	 */
	public byte set(byte b, int index) {
		// Changes buf in place without the read-mode check and without changing count.
		byte pb = buf[index];
		buf[index] = b;
		return pb;
	}

	public void write(byte[] b) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		write(b, 0, b.length);
	}

	public void write(byte[] b, int off, int len) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return;
		}

		int newcount = count + len;
		if (newcount > buf.length) {
			// Grows to twice the capacity or to exactly the size needed, whichever is larger:
			// capacity 0 plus 3 bytes gives 3, while capacity 16 with 20 needed gives 32.
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}

		System.arraycopy(b, off, buf, count, len);
		count = newcount;
	}

	public void write(byte[] b, int len) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		int newcount = count + len;
		if (newcount > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}

		// copy at most b.length bytes; count still grows by len
		System.arraycopy(b, 0, buf, count, Math.min(len, b.length));
		count = newcount;
	}

	/**
	 * Write String use {@code Charset.forName("GB18030")}
	 * @param s
	 */
	public void write(String s) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		byte[] b = s.getBytes(charset);
		write(b);
	}

	/**
	 * Write String use {@code Charset.forName("GB18030")}<br>
	 * Padded with zeros to {@code count} bytes; {@code null} or blank is written as all zeros,
	 * nothing is written if the encoded String is longer than {@code count}
	 * @param s
	 * @param count
	 */
	public void write(String s, int count) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		// Null or blank input becomes empty, which the padding below turns into count zero bytes;
		// a non-blank string is encoded untrimmed.
		if (s == null || "".equals(s.trim())) {
			s = "";
		}
		byte[] b = s.getBytes(charset);
		if (b.length < count) {
			// e.g. 2 encoded bytes with count 4 become those bytes followed by two zero bytes.
			byte[] newb = Arrays.copyOf(b, count);
			write(newb);
		} else if (b.length == count) {
			write(b);
		}

	}

	public void write(String s, Charset charset) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		byte[] b = s.getBytes(charset);
		write(b);
	}

	public void writeBoolean(boolean b) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		int newcount = count + 1;
		if (newcount > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}

		buf[count] = b ? (byte) 1 : (byte) 0;
		count = newcount;
	}

	public void write(int[] buf) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		for (int i = 0; i < buf.length; i++)
			writeByte(buf[i]);
	}

	public void writeByte(int i) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		int newcount = count + 1;
		if (newcount > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}

		buf[count] = (byte) i;
		count = newcount;
	}

	public void writeWord(int i) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		int newcount = count + 2;
		if (newcount > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}

		// Writes only the low 16 bits, high byte first: 0x1234 gives 12 34, and any higher bits of
		// i are dropped.
		buf[count] = (byte) (i >>> 8);
		buf[count + 1] = (byte) (i & 0xff);
		count = newcount;
	}

	public void writeDWord(int i) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		int newcount = count + 4;
		if (newcount > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}

		// Most significant byte first, so 0x01020304 gives 01 02 03 04; count is advanced here and
		// then set to newcount, which is the same value.
		buf[count++] = (byte) (i >>> 24 & 0xff);
		buf[count++] = (byte) (i >>> 16 & 0xff);
		buf[count++] = (byte) (i >>> 8 & 0xff);
		buf[count++] = (byte) (i & 0xff);
		count = newcount;
	}

	public void writeQWord(long l) {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		int newcount = count + 8;
		if (newcount > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}
		// Each count++ here is what advances the size; no later assignment follows.
		buf[count++] = (byte) (l >>> 56 & 0xff);
		buf[count++] = (byte) (l >>> 48 & 0xff);
		buf[count++] = (byte) (l >>> 40 & 0xff);
		buf[count++] = (byte) (l >>> 32 & 0xff);
		buf[count++] = (byte) (l >>> 24 & 0xff);
		buf[count++] = (byte) (l >>> 16 & 0xff);
		buf[count++] = (byte) (l >>> 8 & 0xff);
		buf[count++] = (byte) (l & 0xff);
	}

	/**
	 * Write String of SIM808. 
	 * @param sim Only contains 0-9 String , maximum length is 12.
	 * @throws IndexOutOfBoundsException
	 */
	public void writeSim808(String sim) throws IndexOutOfBoundsException {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}

		// Fills a fixed 6-byte field from its last byte backwards, two digits per byte with the
		// earlier digit in the high nibble, using each char's low four bits as the digit; an empty
		// string writes six zero bytes.
		byte[] buffer = new byte[6];
		char[] simCharacter = null;
		int index = 0;
		int bufferIndex = buffer.length - 1;
		simCharacter = sim.toCharArray();
		index = simCharacter.length;
		// The caught exception ends odd or long input: "12345678901" puts the leading 1 into the
		// low nibble of buffer[0] and gives 01 23 45 67 89 01; past 12 digits each extra pass
		// fails on buffer[-1], so only the last 12 are kept.
		while (index > 0) {
			try {
				index--;
				int low = simCharacter[index] & 0x0F;
				buffer[bufferIndex] |= low;
				index--;
				int high = simCharacter[index] & 0x0F;
				buffer[bufferIndex] |= (high << 4);
				bufferIndex--;
			} catch (IndexOutOfBoundsException e) {
				;
			}
		}
		write(buffer);
	}

	/**
	 * Write {@code bcd} of String if the String is only contains 0-9
	 * @param s
	 * @throws IndexOutOfBoundsException
	 */
	public void writeBcd(String s) throws IndexOutOfBoundsException {
		if (read) {
			throw new IllegalAccessError("当前为Read模式,不允许写操作");
		}
		// Packs two digit characters per byte, the first in the high nibble: "1234" gives 12 34,
		// and with an odd length the last character is ignored.
		byte buffer[] = new byte[s.length() / 2];

		for (int i = 0; i < buffer.length; i++) {
			int low = s.charAt(i * 2 + 1) & 0x0F;
			buffer[i] |= low;
			int high = (s.charAt(i * 2) & 0x0F) << 4;
			buffer[i] |= high;
		}
		write(buffer);
	}

	public byte[] toByteArray() {
		// Returns a copy of only the first count bytes, leaving out spare capacity.
		return Arrays.copyOf(buf, count);
	}

	public String toHex() {
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			sb.append(String.format("%02x ", b));
		}
		return sb.toString();
	}

	public int size() {
		return count;
	}

	public static String toHex(byte[] bs) {
		StringBuilder sb = new StringBuilder(bs.length * 2);
		for (byte b : bs) {
			sb.append(String.format("%02x ", b));
		}
		return sb.toString();
	}

	public static byte[] bcd(String s) {
		byte buffer[] = new byte[s.length() / 2];
		for (int i = 0; i < buffer.length; i++) {
			int low = s.charAt(i * 2 + 1) & 0x0F;
			buffer[i] |= low;
			int high = (s.charAt(i * 2) & 0x0F) << 4;
			buffer[i] |= high;
		}
		return buffer;
	}

	/**
	 * 预留位处理
	 * 
	 * @param data short类型值
	 * @return 预留位处理后数据
	 */
	public String preZero(short data) {
		// Pads a one-character value to two, so 5 gives "05"; values such as 12 or -5 are returned
		// unchanged.
		String dataTemp = String.valueOf(data);

		if (dataTemp.length() == 1) {
			dataTemp = "0" + dataTemp;
		} else if (dataTemp.length() == 0) {
			dataTemp = "00";
		}
		return dataTemp;
	}
}
