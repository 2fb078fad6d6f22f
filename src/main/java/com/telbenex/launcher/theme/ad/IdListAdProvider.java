/*
 * Chains DefaultAdProvider instances over an array of placement ids. load() starts at the first
 * id, and each provider reports to a NextOnFailure wrapper that, on failure, loads a new provider
 * for the next id and reports failure to the outer listener only after the last id fails. Other
 * calls go to the current provider.
 */
package com.telbenex.launcher.theme.ad;

import android.content.Context;

/**
 * Tries the placement ids in order until one fills; it fails when none does.
 */
public class IdListAdProvider implements AdProvider {
    private final Context context;
    private final String[] ids;
    /**
     * Index into ids of the current provider; each load() resets it to 0.
     */
    private int index;
    private DefaultAdProvider current;
    private AdListener listener;

    public IdListAdProvider(Context context, String[] ids) {
        this.context = context;
        this.ids = ids;
    }

    @Override
    public boolean isReady() {
        return current != null && current.isReady();
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
        // loadCurrent() calls this again for each new provider, so every provider gets a wrapper;
        // a null listener leaves the provider with no listener.
        if (current != null) {
            current.setListener(listener == null ? null : new NextOnFailure());
        }
    }

    @Override
    public void load() {
        index = 0;
        loadCurrent();
    }

    private void loadCurrent() {
        // Replaces the previous provider with a new one; an empty ids array makes ids[0] throw
        // ArrayIndexOutOfBoundsException on load().
        current = new DefaultAdProvider(context, ids[index]);
        // Must run before current.load(), so a failure that arrives during loading still reaches
        // NextOnFailure.
        setListener(listener);
        current.load();
    }

    @Override
    public void show() {
        if (current != null) {
            current.show();
        }
    }

    @Override
    public String getSourceKey() {
        return current == null ? null : current.getSourceKey();
    }

    /**
     * Passes every report on, but a failure moves to the next id while one is left.
     */
    private class NextOnFailure implements AdListener {
        @Override
        public void onAdLoaded() {
            listener.onAdLoaded();
        }

        @Override
        public void onAdFailed() {
            // e.g. with three ids, failures at 0 and 1 load ids 1 and 2, and a failure at 2 is
            // passed on.
            if (index + 1 < ids.length) {
                index++;
                loadCurrent();
            } else {
                listener.onAdFailed();
            }
        }

        @Override
        public void onAdImpressed() {
            listener.onAdImpressed();
        }

        @Override
        public void onAdClicked() {
            listener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            listener.onAdClosed();
        }
    }
}
