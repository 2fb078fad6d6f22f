/*
 * Takes ImageRequest's result on the background thread that fetched it.
 */
package com.cmcm.picks.internal;

public interface DataListener {
    void onSuccess(DataResponse response);

    void onError(DataResponse response);
}
