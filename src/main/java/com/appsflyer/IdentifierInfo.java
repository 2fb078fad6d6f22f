/*
 * Value holder for an advertising id, its limit-tracking flag and the store type it came from.
 */
package com.appsflyer;

final class IdentifierInfo {
    private String advertisingId;
    private boolean limitTracking;
    private StoreType storeType;

    IdentifierInfo(StoreType storeType, String advertisingId, boolean limitTracking) {
        this.storeType = storeType;
        this.advertisingId = advertisingId;
        this.limitTracking = limitTracking;
    }

    @Override
    public final String toString() {
        // Yields the id and the flag joined by a comma, for example "abc,true"; the store type is
        // left out.
        return String.format("%s,%s", this.advertisingId, this.limitTracking);
    }

    final String getStoreAdvertisingId() {
        return this.advertisingId;
    }

    final boolean isLimitTracking() {
        return this.limitTracking;
    }
}
