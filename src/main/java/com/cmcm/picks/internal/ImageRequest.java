/*
 * Fetches one slot's ad list on a background thread, turns each JSON entry into an AdInfo and
 * hands the list to the listener. In cache mode, a body saved in preferences less than timeout ms
 * ago is reused. Otherwise the server is asked, and the fresh body and its time are saved for
 * later calls. The setters should run before load, because the background run reads the fields
 * only when it executes.
 */
package com.cmcm.picks.internal;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.utils.PerferenceUtil;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.util.ThreadUtils;
import com.cmcm.utils.NetworkUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ad list of one slot from the ad server, on the SDK's worker thread:
 * GET {server}/ads/{slot}.json with the app's ids, answered with {"ads":[...]}. In cache mode (3) a list fetched
 * less than the timeout ago is used again.
 */
public class ImageRequest {
    /**
     * Any other mode always goes to the network.
     */
    static final int MODE_CACHE = 3;

    private final String slotId;
    private int mode;
    private boolean testAds;
    /**
     * With the default of 0, the age check in fetch never passes, so nothing cached is reused.
     */
    private long timeout;
    private DataListener listener;

    public ImageRequest(String slotId) {
        this.slotId = slotId;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Asks the server for test ads as well.
     */
    void setTestAds(boolean testAds) {
        this.testAds = testAds;
    }

    /**
     * How long, in milliseconds, a cached list stays usable.
     */
    void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    public void load() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                DataResponse response;
                try {
                    // Any exception from fetch or parse, including a single bad entry, becomes
                    // NO_DATA with an empty item list.
                    response = new DataResponse(parse(fetch()), 0);
                } catch (Exception e) {
                    response = new DataResponse(null, ErrorCode.NO_DATA);
                }
                // Without a listener the result is dropped, though a freshly fetched body has
                // already been cached.
                if (listener == null) {
                    return;
                }
                // An error code of 0 means success.
                if (response.getErrorCode() == 0) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            }
        });
    }

    private String fetch() throws Exception {
        String cacheKey = "ads_" + slotId;
        // Example: timeout 60000 and a body saved at time t. A call at t+30000 gives an age of
        // 30000, which is under 60000, so the body is reused. A call at t+90000 fetches again. A
        // missing time reads as 0, which makes the age the whole clock value.
        if (mode == MODE_CACHE && System.currentTimeMillis()
                - PerferenceUtil.getLong(cacheKey + "_time", 0) < timeout) {
            String cached = PerferenceUtil.getString(cacheKey, null);
            // A stored time without a stored body falls through to the network.
            if (cached != null) {
                return cached;
            }
        }
        URL url = new URL(CMAdManager.getServerUrl() + "/ads/" + slotId + ".json?mid="
                + CMAdManager.getAppId() + "&channel=" + CMAdManager.getChannelId() + "&test="
                + (testAds ? 1 : 0));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // A non-200 status throws, which load turns into NO_DATA; the cache is left as it was.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = NetworkUtils.readString(in, "UTF-8");
            }
            if (body == null) {
                throw new IllegalStateException("unreadable ad list");
            }
            // Body and time are saved before parsing, so in cache mode the same body is parsed
            // again until it ages out.
            PerferenceUtil.putString(cacheKey, body);
            PerferenceUtil.putLong(cacheKey + "_time", System.currentTimeMillis());
            return body;
        } finally {
            // Runs after both a normal return and a throw.
            conn.disconnect();
        }
    }

    private static List parse(String body) throws Exception {
        // A missing "ads" key throws and leads to NO_DATA. An empty array gives an empty list and
        // counts as success.
        JSONArray ads = new JSONObject(body).getJSONArray("ads");
        List items = new ArrayList();
        for (int i = 0; i < ads.length(); i++) {
            items.add(AdInfo.fromJson(ads.getJSONObject(i)));
        }
        return items;
    }
}
