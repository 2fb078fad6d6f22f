/*
 * Holds a start and an end instant in milliseconds and places the current moment against them. One
 * factory reads epoch-second strings, the other reads yyyyMMddHHmm strings in the default time
 * zone. useLocalTime only changes the clock that currentMillis reads.
 */
package com.cmcm.picks.internal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeRange {
	private boolean useLocalTime;
	private long startMillis;
	private long endMillis;

	private TimeRange(long startMillis, long endMillis, boolean useLocalTime) {
		this.startMillis = startMillis;
		this.endMillis = endMillis;
		this.useLocalTime = useLocalTime;
	}

	/**
	 * With useLocalTime, the zone and DST offsets are subtracted from now; at a total offset of +8
	 * hours the value is now minus 28800000 ms.
	 */
	private long currentMillis() {

		long res = 0;

		if (!useLocalTime) {
			res = System.currentTimeMillis();
		} else {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.MILLISECOND, -(c.get(Calendar.ZONE_OFFSET) + c
			        .get(Calendar.DST_OFFSET)));
			Date date = c.getTime();
			res = date.getTime();
		}

		return res;
	}

	public static TimeRange fromEpochSeconds(String start, String end,
	        boolean useLocalTime) {
		// A non-numeric string throws NumberFormatException; getTimeStatus catches it and returns
		// 0.
		long startMillis = 1000 * Long.parseLong(start);
		long endMillis = 1000 * Long.parseLong(end);
		return new TimeRange(startMillis, endMillis, useLocalTime);
	}

	public static TimeRange fromDateStrings(String start, String end,
	        boolean useLocalTime) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		long startMillis = 0;
		long endMillis = 0;

		try {
			startMillis = dateFormat.parse(start).getTime();
			endMillis = dateFormat.parse(end).getTime();
			return new TimeRange(startMillis, endMillis, useLocalTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A parse failure gives a 0 to 0 range, for which getStatus returns 0 and isActive returns
		// false.
		return new TimeRange(0, 0, useLocalTime);
	}

	// 0: invalid range, 1: running, 2: not started yet, 3: already ended
	public int getStatus() {

		int status = 0;

		// An empty or reversed range is invalid. Both bounds count as running: with start 1000 and
		// end 2000, a now of 1000 or 2000 gives 1.
		if (startMillis >= endMillis) {
			return status;
		}

		long currentMillis = currentMillis();

		if (currentMillis < startMillis) {
			status = 2;
		} else if (currentMillis >= startMillis && currentMillis <= endMillis) {
			status = 1;
		} else {
			status = 3;
		}

		return status;
	}

	/**
	 * True while the range has not ended, including before it starts: with start 1000, end 2000
	 * and now 500, this is true while getStatus gives 2.
	 */
	public boolean isActive() {
		return (startMillis < endMillis) && (currentMillis() < endMillis);
	}
}
