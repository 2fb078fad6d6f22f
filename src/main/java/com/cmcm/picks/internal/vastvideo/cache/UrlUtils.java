package com.cmcm.picks.internal.vastvideo.cache;

import com.cmcm.adsdk.CMAdManager;
import com.cmcm.utils.Logger;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The video cache: each URL's file in one directory, kept under a total size by dropping the
 * least recently used files. Downloads land in a directory of their own first.
 */
public class UrlUtils {
    public static final int STORED = 1;
    public static final int FAILED = 0;
    private static final long MAX_CACHE_BYTES = 100L << 20;

    private static File dir(String name) {
        File dir = new File(CMAdManager.getContext().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    private static File cacheFile(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir("vast_video"), name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isCached(String url) {
        return cacheFile(url).isFile();
    }

    public static String getCachePath(String url) {
        return cacheFile(url).getAbsolutePath();
    }

    /**
     * The cached copy of the URL when there is one, otherwise the URL itself.
     */
    public static String toLocalPath(String url) {
        return url != null && isCached(url) ? getCachePath(url) : url;
    }

    /**
     * What MediaPlayer should play for this URL: the cached copy when there is one.
     */
    public static String toDataSource(String url) {
        return toLocalPath(url);
    }

    /**
     * Where downloads are written before they are put into the cache.
     */
    public static File getCacheDir() {
        return dir("vast_download");
    }

    /**
     * Copies the file into the cache under the URL, marks it as just used and trims the cache.
     */
    public static synchronized void saveToLru(String url, File file, LruPutCallback callback) {
        int code = FAILED;
        try {
            File target = cacheFile(url);
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            target.setLastModified(System.currentTimeMillis());
            trim(target.getParentFile());
            code = target.isFile() ? STORED : FAILED;
        } catch (Exception e) {
            Logger.error("VastAd", "vast:lru put failed " + e);
        }
        callback.onComplete(url, code);
    }

    private static void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long total = 0;
        for (File f : files) {
            total += f.length();
            if (total > MAX_CACHE_BYTES) {
                f.delete();
            }
        }
    }
}
