/*
 * Runs a two-slot ad flow for a theme. The constructor shows a LoadingView and queues
 * ConfigReadTask, whose result reaches setupProviders, which builds providers from ad.json ids or
 * from default placements and starts loading them. Two handler timers, ReadyRunnable after
 * DELAY_MS and TimeoutRunnable after FIRST_TIMEOUT_MS, gate the first ad. The listeners set
 * firstFailed, timedOut and delayPassed, and tryShowAd reads these flags to pick how the first
 * stage ends. trySecondAd shows the second ad later, and the steps send ThemeStats events.
 */
package com.telbenex.launcher.theme;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telbenex.launcher.cmbase.utils.LauncherUtils;
import com.telbenex.launcher.theme.ad.AdProvider;
import com.telbenex.launcher.theme.ad.DefaultAdProvider;
import com.telbenex.launcher.theme.ad.IdListAdProvider;
import com.telbenex.launcher.theme.base.ThemeStats;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoader {

    private static final boolean DEBUG = false;
    private static final String FIRST_PLACEMENT_ID = "YOUR_PLACEMENT_ID_1";
    private static final String SECOND_PLACEMENT_ID = "YOUR_PLACEMENT_ID_2";
    /**
     * Timeout for the first ad, counted from setupProviders; a load or failure callback before it
     * cancels timeoutRunnable.
     */
    private static final int FIRST_TIMEOUT_MS = 5000;
    /**
     * Minimum wait before the first stage may end. Example: an ad loaded at 1200 ms is shown by
     * ReadyRunnable at 2000 ms, while one loaded at 3000 ms is shown on load.
     */
    private static final int DELAY_MS = 2000;

    /**
     * Key looked up in the parsed ad.json map for the first provider's id list; SECOND_AD_KEY does
     * the same for the second provider.
     */
    private static final String FIRST_AD_KEY = "1001";
    private static final String SECOND_AD_KEY = "1002";

    AdStateCallback callback;
    Context context;
    String themeId;
    private boolean skipSecond;

    /**
     * True from initAdContainer until a CompletionCallback finishes the loading view; while it
     * holds, trySecondAd only returns true.
     */
    boolean isLoading;
    boolean firstAdShown;
    boolean delayPassed;
    boolean timedOut;
    boolean firstFailed;
    /**
     * Set when the second ad is shown, so trySecondAd shows it at most once.
     */
    private boolean resultReported;

    private LoadingView adView;

    AdProvider firstAdProvider;
    private AdProvider secondAdProvider;
    private String lastSourceKey;

    FirstAdListener firstListener;
    private SecondAdListener secondListener;

    Handler handler;
    Runnable readyRunnable = new ReadyRunnable(this);
    Runnable timeoutRunnable = new TimeoutRunnable(this);

    /**
     * Base times, in milliseconds, for the loadtime values sent by reportReturn.
     */
    long firstRequestTime;
    long secondRequestTime;

    private String pendingKey;

    public static String getTimestamp() {
        Date now = new Date();
        SimpleDateFormat dateFormat =   new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(now);
    }

    public AdLoader(Context context, boolean skipSecond, String themeId) {
        this.context = context;
        this.skipSecond = skipSecond;
        this.themeId = themeId;
        initAdContainer();
        loadConfigAsync();
    }

    /**
     * Maps a source key to the class string used in stats: prefix fbi gives 1, prefix cmi gives 2,
     * and anything else, including null or empty, gives 0.
     */
    final String classifySource(String sourceKey) {
        String source;
        if (isFbiSource(sourceKey)) {
            source = "1";
        } else if (isCmiSource(sourceKey)) {
            source = "2";
        } else {
            source = "0";
        }
        return source;
    }

    private static boolean isCmiSource(String sourceKey) {
        return !TextUtils.isEmpty(sourceKey) && sourceKey.startsWith("cmi");
    }

    private static boolean isFbiSource(String sourceKey) {
        return !TextUtils.isEmpty(sourceKey) && sourceKey.startsWith("fbi");
    }

    /**
     * Ends the loading view through ShowAdListener, which shows the first ad, but only when the
     * first provider has an ad ready; otherwise nothing happens and no callback fires.
     */
    final void showFirstAd() {
        if (firstAdProvider != null && firstAdProvider.isReady() && adView != null) {
            adView.show(new ShowAdListener(this));
        }
    }

    private void initAdContainer() {
        adView = new LoadingView(context);
        isLoading = true;
    }

    /**
     * ConfigReadTask posts its result to LauncherUtils.THREAD_MAIN, where ConfigParseTask calls
     * setupProviders.
     */
    private void loadConfigAsync() {
        LauncherUtils.post(6, new ConfigReadTask(this));
    }

    /**
     * Each top-level name maps to a JSON array of ids. Empty ids are dropped, and names left with
     * no ids are omitted, so {"1001":["a",""],"1002":[]} gives {1001=[a]}. A JSONException stops
     * parsing and returns the entries added so far.
     */
    final HashMap parseAdConfig(String config) {
        HashMap<String, List<String>> configMap = new HashMap<String, List<String>>();
        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject != null && jsonObject.names() != null) {
                int nameCount = jsonObject.names().length();
                for (int i = 0; i < nameCount; i++) {
                    List<String> list = new ArrayList<String>();
                    String name = (String) jsonObject.names().get(i);
                    String ids = jsonObject.getString(name);
                    JSONArray idArray = new JSONArray(ids);
                    int idCount = idArray.length();
                    for (int j = 0; j < idCount; j++) {
                        String id = idArray.getString(j);
                        if (!TextUtils.isEmpty(id)) {
                            list.add(id);
                        }
                    }

                    if (list.size() > 0) {
                        configMap.put(name, list);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configMap;
    }

    /**
     * Picks how the first stage ends once delayPassed is set. A failure takes precedence over a
     * timeout, and both end the loading view with the matching callback. Only when neither
     * happened and no ad was shown does it return true, so the caller runs showFirstAd. Before the
     * delay it returns false, and ReadyRunnable calls it again.
     */
    final boolean tryShowAd() {
        boolean needShowFirstAd = false;

        if (!delayPassed) {
            return false;
        }

        if (firstFailed) {
            if (adView != null) {
                adView.show(new DismissFirstListener(this));
            }
        } else if (timedOut) {
            if (adView != null) {
                adView.show(new DismissTimeoutListener(this));
            }
        } else if (!firstAdShown) {
            needShowFirstAd = true;
        }

        return needShowFirstAd;
    }

    void setupProviders(HashMap config) {
        // A null or empty map, from a missing, empty or unparsable ad.json, switches both slots to
        // DefaultAdProvider with the fixed placement ids.
        boolean useConfig = config != null && config.size() > 0;
        // The handler exists before any provider can call back.
        handler = new Handler();

        if (useConfig) {
            // If the config is non-empty but lacks this key, no provider is built and the stage is
            // marked failed.
            String[] ids = getIdList(config, FIRST_AD_KEY);
            if (ids != null) {
                firstAdProvider = new IdListAdProvider(context, ids);
            }
        } else {
            firstAdProvider = new DefaultAdProvider(context, FIRST_PLACEMENT_ID);
        }

        if (firstAdProvider != null) {
            firstListener = new FirstAdListener(this);
            firstAdProvider.setListener(firstListener);
            firstAdProvider.load();
        } else {
            firstFailed = true;
        }

        firstRequestTime = System.currentTimeMillis();
        reportLoad("1", themeId);

        // The runnables are single instances, so removeCallbacks in FirstAdListener cancels
        // exactly this timeout.
        handler.postDelayed(timeoutRunnable, FIRST_TIMEOUT_MS);
        handler.postDelayed(readyRunnable, DELAY_MS);

        // The second ad is requested along with the first unless skipSecond is already set here.
        if (!skipSecond) {
            if (useConfig) {
                String[] ids = getIdList(config, SECOND_AD_KEY);
                if (ids != null) {
                    secondAdProvider = new IdListAdProvider(context, ids);
                }
            } else {
                secondAdProvider = new DefaultAdProvider(context, SECOND_PLACEMENT_ID);
            }

            if (secondAdProvider != null) {
                secondListener = new SecondAdListener(this);
                secondAdProvider.setListener(secondListener);
                secondAdProvider.load();
            }

            secondRequestTime = System.currentTimeMillis();
            reportLoad("2", themeId);
        }
    }

    /**
     * Copies a key's id list into an array, or returns null when the key is absent.
     */
    private String[] getIdList(HashMap config, String adKey) {
        List<String> list = (List<String>) config.get(adKey);
        if (list == null) {
            return null;
        }

        String[] ids = new String[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ids[i] = list.get(i);
        }
        return ids;
    }

    public void setCallback(AdStateCallback callback) {
        this.callback = callback;
    }

    public View getAdView() {
        return adView;
    }

    public void setSkipSecond(boolean skipSecond) {
        this.skipSecond = skipSecond;
    }

    /**
     * 尝试立刻显示第二广告
     */
    public boolean trySecondAd() {
        if (isLoading) {
            return true;
        } else if (!skipSecond && secondAdProvider != null && secondAdProvider.isReady() && !resultReported) {
            resultReported = true;
            String source = classifySource(secondAdProvider.getSourceKey());
            if (secondListener != null) {
                secondListener.setAdId(source);
            }
            reportShow(source, "2", themeId);
            reportBackClick(skipSecond ? "1" : "2", "2");
            secondAdProvider.show();
            return true;
        }
        return false;
    }

    /**
     * Reads assets/ad.json into memory in 4096-byte chunks. Any failure is swallowed, and the
     * method returns whatever was read, possibly an empty string, which ConfigReadTask turns into
     * a null map.
     */
    public static String readAdJson(Context context) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(context.getAssets().open("ad.json"));
            int readedBytes = 0;
            byte[] buf = new byte[4096];
            while ((readedBytes = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, readedBytes);
            }
        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } catch (NullPointerException ne) {
            // ignore
        } catch (Exception e) {
            // ignore
        } finally {
            closeQuietly(inputStream);
        }
        return outputStream.toString();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    private void reportLoad(String type, String theme) {
        ThemeStats.StatsEvent.report(false, "beautify_theme_adSDK_LoadAD",
                "value", type,
                "themeid", theme);
    }

    final void reportShow(String type, String click, String theme) {
        ThemeStats.StatsEvent.report(false, "beautify_theme_adSDK_showAD",
                "class", type,
                "value", click,
                "themeid", theme);
    }

    final void reportReturn(String type, String theme, String result, String loadtime) {
        ThemeStats.StatsEvent.report(false, "beautify_theme_adSDK_ReturnAD",
                "value", type,
                "themeid", theme,
                "result", result,
                "loadtime", loadtime);
    }

    private void reportBackClick(String cminstalled, String click) {
        ThemeStats.StatsEvent.report(false, "beautify_theme_back_click",
                "cminstalled", cminstalled,
                "click", click);
    }

    final void reportClickAd(String value, String click, String theme) {
        ThemeStats.StatsEvent.report(false, "beautify_theme_adSDK_clickAD",
                "click", value,
                "class", click,
                "themeid", theme);
    }
}
