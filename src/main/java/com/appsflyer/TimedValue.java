/*
 * Holds a string with its timestamp and accepts a new value only when it differs and its timestamp
 * is more than 2000 past the stored one. Values round-trip through text: toString writes
 * "timestamp,value" and parse reads that back. Null or comma-less input falls back to an empty
 * value at time 0. merge applies another instance's pair under the lock.
 */
package com.appsflyer;

final class TimedValue {
    private final Object  lock = new Object();
    private long timestamp = 0;
    private String value = "";

    TimedValue(long timestamp, String value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    TimedValue(String value) {
        this(System.currentTimeMillis(), value);
    }

    private static TimedValue empty() {
        return new TimedValue(0, "");
    }

    private long getTimestamp() {
        return timestamp;
    }

    final String getValue() {
        return value;
    }

    private boolean isStale(long updatedTimestamp) {
        // Example: with the value stored at 1000, an update at 3000 is not stale (difference 2000)
        // and is rejected, while one at 3001 is accepted.
        if (updatedTimestamp - this.timestamp <= 2000) {
            return false;
        }
        return true;
    }

    private boolean update(long timestamp, String value) {
        synchronized (this.lock) {
            if (value == null || value.equals(this.value)) {
                return false;
            }
            if (!isStale(timestamp)) {
                return false;
            }
            this.timestamp = timestamp;
            this.value = value;
            return true;
        }
    }

    // Parses the "timestamp,value" form written by toString()
    static TimedValue parse(String str) {
        if (str == null) {
            return empty();
        }
        // The value is everything after the first comma; a non-numeric first field makes
        // parseLong throw.
        String[] split = str.split(",", 2);
        if (split.length < 2) {
            return empty();
        }
        return new TimedValue(Long.parseLong(split[0]), split[1]);
    }

    @Override
    public final String toString() {
        return String.valueOf(timestamp) + "," + value;
    }

    final boolean merge(TimedValue referrer) {
        if (referrer != null) {
            return update(referrer.getTimestamp(), referrer.getValue());
        }
        // A null argument tries time 0, which is never more than 2000 past a non-negative stored
        // time, so nothing changes.
        TimedValue empty = empty();
        return update(empty.getTimestamp(), empty.getValue());
    }
}
