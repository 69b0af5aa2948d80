/*
 * Feeds hand-built byte streams to the monitor beans and checks the decoded fields and the -1
 * given for out-of-range values. It also checks the map a realtime bean exposes, the CSV rows some
 * beans print, and the city and coding-value lookups. Data set on enum constants through setData
 * stays on those shared constants for any later test.
 */
package com.neusoft.monitor.bean;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

import com.neusoft.monitor.base.BigendianByteArray;
import com.neusoft.monitor.contants.CityEnum;
import com.neusoft.monitor.contants.CodingValueFileEnum;

public class BeansTest {

	/**
	 * Builds a 20-byte battery record followed by a trailing 9, so a test can see where decoding
	 * stops; energy fills the rated energy word.
	 */
	private static BigendianByteArray battery(int energy) {
		BigendianByteArray w = new BigendianByteArray(20);
		w.writeByte(1);
		w.write("CATL", 4);
		w.writeByte(3);
		w.writeWord(energy);
		w.writeWord(3456);
		// Year counted from 2000, then month and day: 16, 5, 20 is 2016-05-20.
		w.write(new byte[] { 16, 5, 20 });
		w.writeWord(96);
		w.write(new byte[5]);
		w.writeByte(9);
		return new BigendianByteArray(w.toByteArray());
	}

	@Test
	public void decodesBatteryPackageAndChecksLimits() {
		BigendianByteArray r = battery(1000);
		PowerBatteryPackageBean p = new PowerBatteryPackageBean(r);
		assertEquals(1, p.getSerial());
		assertEquals("CATL", p.getBattProduceCode());
		assertEquals(3, p.getBattTypeCode());
		assertEquals(1000, p.getRatedEnergy());
		assertEquals(3456, p.getRatedVol());
		assertEquals(96, p.getBattSeq());
		// 2016-05-20 00:00 UTC
		assertEquals(1463702400000L, p.getLbattProductDate());
		assertEquals(20, r.cursor());
		assertEquals(9, r.readByte());

		// 0xFFFF is above RatedEnergy's max of 65531, so -1 is expected.
		assertEquals(-1, new PowerBatteryPackageBean(battery(0xFFFF)).getRatedEnergy());
	}

	@Test
	public void decodesUpgradePackageHeaderAndBody() {
		BigendianByteArray w = new BigendianByteArray(8);
		w.writeWord(12);
		w.writeByte(2);
		w.writeDWord(70000);
		PackageFirstBean first = new PackageFirstBean(new BigendianByteArray(w.toByteArray()));
		assertEquals(12, first.getPackageNum());
		assertEquals(2, first.getUpdateType());
		assertEquals(70000L, first.getFileLength());

		// The test expects the trailing zero bytes of the 6-byte body to be left out of the file
		// data.
		PackageMBean file = new PackageMBean(new BigendianByteArray(new byte[] { 7, 8, 9, 0, 0, 0 }), 6, false);
		assertArrayEquals(new byte[] { 7, 8, 9 }, file.getFiledata());

		w = new BigendianByteArray(42);
		w.write("RTM00000000001", 14);
		w.write("2016-05-20 10:00:00", 20);
		// Each of the eight bytes equals its index, so fram is read from offset 1 and server
		// communication from offset 7 of this block.
		for (int i = 0; i < 8; i++) {
			w.writeByte(i);
		}
		PackageMBean diag = new PackageMBean(new BigendianByteArray(w.toByteArray()), 0, true);
		assertEquals("RTM00000000001", diag.getRtmNum());
		assertEquals(1, diag.getFram());
		assertEquals(7, diag.getServerCommunicatio());
	}

	@Test
	public void realtimeMapCarriesThePoint() {
		RealtimeInfoBean rt = new RealtimeInfoBean();
		rt.setRecogn("LVIN0000000000001");
		PointBean point = new PointBean();
		point.setLongitude(123.4);
		point.setLatitude(41.8);
		point.setLatFlag(1);
		rt.setPointBean(point);
		Map<String, Object> map = rt.getMap();
		assertEquals("saverealtime", rt.getForward());
		assertEquals("LVIN0000000000001", map.get("vin"));
		assertEquals(123.4, map.get("lon"));
		assertEquals(41.8, map.get("lat"));
		// The latitude key carries the latitude flag, not the value held under lat.
		assertEquals(1, map.get("latitude"));
	}

	@Test
	public void csvRows() {
		ErrorDataFileBean e = new ErrorDataFileBean();
		e.setError_number(1);
		e.setEventName("HV");
		e.setError_time(0);
		e.setST_DCSW_HVSTO(1);
		// Error time 0 prints as 08:00 on 1970-01-01, the epoch in GMT+8, and the header has one
		// name per row column.
		assertEquals("1,HV,1970-01-01 08:00:00,0.0,0.0,0,On,Off,0", e.toString());
		assertEquals(9, ErrorDataFileBean.getHead(true).split(",").length);

		GPRSHistoryBean g = new GPRSHistoryBean();
		g.setNo(2);
		g.setConnecttime("t1");
		assertEquals("2,t1,0.0,0.0,null,0.0,0.0", g.toString());

		CodingValueFileEnum v = CodingValueFileEnum.find(0xD7);
		assertSame(CodingValueFileEnum.rated_voltage, v);
		v.setData(3456);
		// Data 3456 prints as 345.6, a tenth per unit.
		assertTrue(v.toString().startsWith("rated_voltage,345.6"));
		assertTrue(v.toString().endsWith(",v"));
		assertNull(CodingValueFileEnum.find(0xD8));
		// vehicle_type needs a Short, and the Integer set here stays on the shared constant after
		// this test.
		CodingValueFileEnum.vehicle_type.setData(Integer.valueOf(1));
		try {
			CodingValueFileEnum.vehicle_type.toString();
			fail("a B value must be a Short");
		} catch (ClassCastException expected) {
		}
	}

	@Test
	public void cityLookup() {
		assertEquals(2, CityEnum.findCityId("0002"));
		assertEquals(0, CityEnum.findCityId("9999"));
	}
}
