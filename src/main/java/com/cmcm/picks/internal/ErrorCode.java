/*
 * Shared int constants. Values 0 to 4 tag report events, and values 100 to 112 name the reasons a
 * load fails.
 */
package com.cmcm.picks.internal;

/**
 * Codes of the box and splash reports and load failures.
 */
public class ErrorCode {
    /**
     * ImageRequest also treats 0 as success, so a DataResponse carrying REQUEST reads as no error.
     */
    public static final int REQUEST = 0;
    public static final int CLICK = 1;
    public static final int TIPS_CLICK = 2;
    public static final int IMPRESSION = 3;
    public static final int TIPS_IMPRESSION = 4;

    /**
     * Failure codes start at 100, which keeps them apart from the report codes above.
     */
    public static final int TIMEOUT = 100;
    public static final int ALREADY_LOADING = 101;
    public static final int NO_LISTENER = 102;
    public static final int PRELOAD_BUSY = 103;
    public static final int BUILD_FAILED = 104;
    public static final int LOADING = 105;
    public static final int EMPTY_SLOT_ID = 106;
    public static final int NULL_CONTEXT = 107;
    public static final int NETWORK_UNAVAILABLE = 108;
    public static final int NO_IMAGE_DOWNLOADER = 109;
    public static final int NO_IMAGE_LOADED = 110;
    public static final int NO_VALID_ITEM = 111;
    /**
     * ImageRequest reports every fetch or parse failure as this one code.
     */
    public static final int NO_DATA = 112;
}
