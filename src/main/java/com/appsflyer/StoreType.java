/*
 * Store kinds whose string form is their numeric code, e.g. the second prints "1".
 */
package com.appsflyer;

enum StoreType {
    GOOGLE(0),
    AMAZON(1);
    
    private int code;

    private StoreType(int code) {
        this.code = code;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.code);
    }
}
