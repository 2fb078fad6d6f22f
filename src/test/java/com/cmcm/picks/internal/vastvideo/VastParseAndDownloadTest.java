/*
 * Checks VAST parsing and video downloading against the rig's local HTTP server, with both
 * reporting into the shared results list. parse and download each start the work with a listener
 * that appends the outcome to results: an AdData, an InternalAdError, or a "download"/"cache"
 * string with the byte length. Each helper then waits through AdSdkRig.until for a non-empty list
 * and takes out the first entry, so the list is empty again for the next call. Several calls run
 * in sequence inside one AdSdkRig, which supplies the server base URL and the reports checked with
 * rig.received.
 */
package com.cmcm.picks.internal.vastvideo;

import static com.telbenex.common.util.OpenFiles.isOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.adsdk.InternalAdError;
import com.cmcm.picks.AdSdkRig;
import com.cmcm.picks.internal.model.AdInfo;
import com.cmcm.picks.internal.vastvideo.cache.UrlUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VastParseAndDownloadTest {
    /**
     * Shared by both kinds of listener, and read through remove(0). If an earlier outcome were
     * still in the list, the next helper call would return that entry instead of its own.
     */
    private final List<Object> results = new ArrayList<Object>();

    /**
     * Success and failure go into the same list, so callers tell them apart by type: success tests
     * cast to AdData, and the failure test compares with an InternalAdError.
     */
    private final ParseListener listener = new ParseListener() {
        @Override
        public void onSuccess(AdData data) {
            results.add(data);
        }

        @Override
        public void onError(AdData data, InternalAdError adError) {
            results.add(adError);
        }
    };

    private Object parse(String xmlOrUrl) throws Exception {
        VastParser parser = new VastParser();
        // The tracker's ad_id and pos_id reappear as ad=v1 and pos=vast in the reports, and as
        // getAdInfo().getAdId() in parsesInlineVast.
        parser.setTracker(AdInfo.fromJson(new JSONObject("{\"ad_id\":\"v1\",\"pos_id\":\"vast\"}")));
        // Accepts a document or a URL: parsesInlineVast passes XML text, and the other tests pass
        // a server URL.
        parser.parse(xmlOrUrl, listener);
        AdSdkRig.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void parsesInlineVast() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            // The fixture holds a {server} placeholder that is replaced with the rig's base URL,
            // so the media, landing and tracking URLs in the parsed ad point at the running
            // server.
            String xml = new String(Files.readAllBytes(new File(
                    "stubs/adserver/www/vast/inline.xml").toPath()), "UTF-8")
                    .replace("{server}", rig.server.getBaseUrl());
            AdData ad = (AdData) parse(xml);
            assertEquals("Theme of the week", ad.getTitle());
            assertEquals(rig.server.getBaseUrl() + "/video/ad.mp4",
                    ad.getMediaUrl(RuntimeEnvironment.getApplication()));
            assertEquals(rig.server.getBaseUrl() + "/landing/vast-inline-1", ad.getClickThrough());
            // The inline document yields exactly one START tracker and one companion.
            assertEquals(1, ad.getTrackingEvents().get(VastEvent.START).size());
            assertEquals(1, ad.getCompanions().size());
            assertEquals("v1", ad.getAdInfo().getAdId());
            // The reports are checked through a wait rather than asserted at once; the end report
            // carries an empty extra and vps=1.
            AdSdkRig.until(() -> rig.received("type=vast_parse_start&ad=v1&pos=vast")
                    && rig.received("type=vast_parse_end&ad=v1&pos=vast&extra=&vps=1"));
        }
    }

    @Test
    public void followsWrapperToItsInlineDocument() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            AdData ad = (AdData) parse(rig.server.getBaseUrl() + "/vast/wrapper.xml");
            // One wrapper hop: wrapper.xml leads on to a document whose media URL is the same
            // /video/ad.mp4.
            assertEquals(1, ad.getWrapperCount());
            assertEquals(rig.server.getBaseUrl() + "/video/ad.mp4",
                    ad.getMediaUrl(RuntimeEnvironment.getApplication()));
            // After following the wrapper, the ad carries two IMPRESSION trackers.
            assertEquals(2, ad.getTrackingEvents().get(VastEvent.IMPRESSION).size());
        }
    }

    @Test
    public void failsWithoutMediaAndPastFiveWrappers() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            // Both failures run back to back in one rig; each parse call takes only its own error
            // out of results.
            assertEquals(InternalAdError.NO_MEDIA_URL_ERROR,
                    parse(rig.server.getBaseUrl() + "/vast/nomedia.xml"));
            // loop.xml is expected to keep wrapping until the wrapper limit ends it with
            // WRAPPER_LIMIT_ERROR; a report with vps=2 follows.
            assertEquals(InternalAdError.WRAPPER_LIMIT_ERROR,
                    parse(rig.server.getBaseUrl() + "/vast/loop.xml"));
            AdSdkRig.until(() -> rig.received("vps=2"));
        }
    }

    /**
     * Replaces the shadow ConnectivityManager's active network with a connected network, of Wi-Fi
     * type or mobile type.
     */
    private void onWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI
                        : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Object download(String url) throws Exception {
        // run() is called directly on the test thread, yet the outcome is still read from the
        // shared list, so the same wait also covers a listener called later.
        new VideoDownloadTask(url, new VideoDownloadListener() {
            @Override
            public void onFailure(InternalAdError error, long length) {
                results.add(error);
            }

            @Override
            public void onSuccess(String url, boolean fromCache, long length) {
                // Records the source and the length, e.g. "download 4120" on the first fetch and
                // "cache 4120" on the repeat.
                results.add((fromCache ? "cache " : "download ") + length);
            }
        }).run();
        AdSdkRig.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void downloadsVideoOnceOnWifiOnly() throws Exception {
        try (AdSdkRig rig = new AdSdkRig(false)) {
            String video = rig.server.getBaseUrl() + "/video/ad.mp4";
            // On a mobile network the task answers NOT_WIFI_ERROR. The final count of exactly one
            // GET for the mp4 shows this call made no request.
            onWifi(false);
            assertEquals(InternalAdError.NOT_WIFI_ERROR, download(video));
            onWifi(true);
            // An unsupported media type fails even on Wi-Fi, and the mp4 is still uncached
            // afterwards.
            assertEquals(InternalAdError.MEDIA_TYPE_ERROR,
                    download(rig.server.getBaseUrl() + "/video/ad.webm"));
            assertFalse(UrlUtils.isCached(video));
            assertEquals("download 4120", download(video));
            assertTrue(UrlUtils.isCached(video));
            // The second call is served from the cache with the same 4120 bytes. That is why the
            // server sees only one GET for the file.
            assertEquals("cache 4120", download(video));
            assertEquals(4120, VastUtils.getFileSize(UrlUtils.getCachePath(video)));
            // isOpen scans /proc/self/fd, so this checks that no descriptor of the test process is
            // still linked to the cached file.
            assertFalse(isOpen(new File(UrlUtils.getCachePath(video))));
            assertEquals(1, rig.server.getRequests().stream()
                    .filter(line -> line.equals("GET /video/ad.mp4")).count());
        }
    }
}
