/*
 * Receives whether an async load worked and its result object.
 */
package com.cmcm.picks.internal;

interface ResultCallback {
    void onResult(boolean ok, Object result);
}
