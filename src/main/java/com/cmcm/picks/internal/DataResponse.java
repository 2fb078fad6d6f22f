package com.cmcm.picks.internal;

import java.util.Collection;
import java.util.Collections;

/**
 * The ad list of a slot, or the error code of a failed request.
 */
public class DataResponse {
    private final Collection items;
    private final int errorCode;

    DataResponse(Collection items, int errorCode) {
        this.items = items == null ? Collections.emptyList() : items;
        this.errorCode = errorCode;
    }

    public Collection getItems() {
        return items;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
