/*
 * Stand-in for the interstitial ad networks behind the theme's ads (an ad service, not rebuilt).
 * A load fills after a short delay on the main thread when the placement id names a source it
 * serves ("fbi..." or "cmi..."), and fails otherwise; show reports an impression and a close.
 * Nothing real is shown.
 */
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** How long a load takes, as a network would; a run may change it. */
    public static long loadDelayMs = 500;

    private static final String[] SOURCES = {"fbi", "cmi"};

    public interface Listener {
        void onLoaded();

        void onFailed();

        void onImpression();

        void onClicked();

        void onClosed();
    }

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String source;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                source = sourceOf(placementId);
                loaded = source != null;
                if (listener != null) {
                    if (loaded) {
                        listener.onLoaded();
                    } else {
                        listener.onFailed();
                    }
                }
            }
        }, loadDelayMs);
    }

    private static String sourceOf(String id) {
        for (String s : SOURCES) {
            if (id != null && id.startsWith(s)) {
                return s;
            }
        }
        return null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getSource() {
        return source;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onImpression();
            listener.onClosed();
        }
    }
}
