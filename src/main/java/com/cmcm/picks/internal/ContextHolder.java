package com.cmcm.picks.internal;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context an ad click is handled in.
 */
public class ContextHolder extends ContextWrapper {
    public ContextHolder(Context base) {
        super(base);
    }
}
