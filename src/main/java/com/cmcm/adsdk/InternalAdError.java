/*
 * Fixed error kinds, each a numeric code with a default message. The with... methods copy an error
 * with a new message but keep its code. Equality and hashing use the code alone, so a copy still
 * equals its constant and can be compared with equals or used as a map key. Instances are
 * immutable.
 */
package com.cmcm.adsdk;

/**
 * Why an ad could not be had: a fixed code with a message.
 */
public class InternalAdError {
    /**
     * Codes run from 1 to 10 with no repeats; a repeated code would make two constants equal.
     */
    public static final InternalAdError UNKNOWN_ERROR = new InternalAdError(1, "unknown error");
    public static final InternalAdError EXCEPTION_ERROR = new InternalAdError(2, "exception");
    public static final InternalAdError XML_NO_AD_DATA_ERROR =
            new InternalAdError(3, "no ad data in the VAST document");
    public static final InternalAdError WRAPPER_LIMIT_ERROR =
            new InternalAdError(4, "too many VAST wrappers");
    public static final InternalAdError NO_MEDIA_URL_ERROR =
            new InternalAdError(5, "no usable media file");
    public static final InternalAdError LRU_PUT_ERROR = new InternalAdError(6, "cache write failed");
    public static final InternalAdError NETWORK_OTHER_ERROR = new InternalAdError(7, "network error");
    public static final InternalAdError NETWORK_URL_ERROR = new InternalAdError(8, "bad URL");
    public static final InternalAdError MEDIA_TYPE_ERROR =
            new InternalAdError(9, "media type not supported");
    public static final InternalAdError NOT_WIFI_ERROR = new InternalAdError(10, "not on Wi-Fi");

    private final int code;
    private final String message;

    private InternalAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Keeps the code, so NETWORK_OTHER_ERROR.withMessage("timeout").equals(NETWORK_OTHER_ERROR) is
     * true.
     */
    public InternalAdError withMessage(String message) {
        return new InternalAdError(code, message);
    }

    public InternalAdError withException(Exception e) {
        // The exception's toString is appended; for example, "network error: java.io.IOException:
        // reset".
        return new InternalAdError(code, message + ": " + e);
    }

    public String getErrorMessage() {
        return message;
    }

    /**
     * Errors are the same when their codes are.
     */
    @Override
    public boolean equals(Object o) {
        // Messages are not compared; two errors with code 7 are equal whatever their text.
        return o instanceof InternalAdError && ((InternalAdError) o).code == code;
    }

    @Override
    public int hashCode() {
        // Hashing on the code alone agrees with equals.
        return code;
    }

    @Override
    public String toString() {
        // For example, NOT_WIFI_ERROR prints as "10 not on Wi-Fi". ReportFactory.doVideoReport
        // puts this text in its "error" parameter.
        return code + " " + message;
    }
}
