/*
 * Independent static helpers for the VAST video code, covering device state such as orientation
 * and music-stream volume, stored data through preferences, Java serialization and file size, and
 * launching a URL in a browser. No method keeps state of its own. Several helpers swallow failures
 * and return a default such as 0, null or an empty string, while getFileSize rethrows whatever
 * goes wrong.
 */
package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.cmcm.adsdk.utils.PerferenceUtil;
import com.cmcm.utils.PackageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class VastUtils {

    public static long getLongPreference(String key) {
        // Passes 0 as the default when reading the key.
        return PerferenceUtil.getLong(key, 0L);
    }

    public static boolean isLandscape(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    public static int getOrientation(Context context) {
        // A null context yields orientation 0, which is neither portrait nor landscape, so
        // isLandscape then returns false.
        final Resources resources = context == null ? null : context.getApplicationContext().getResources();
                
        return resources == null ? 0 : resources.getConfiguration().orientation;
    }
    
    public static boolean isVastTag(String vastContent) {
        // Accepts inline VAST markup but not a link: text containing the exact uppercase "VAST"
        // passes, while a value beginning with "http" fails even if it contains "VAST", and null
        // or empty input fails.
        return !TextUtils.isEmpty(vastContent) && vastContent.contains("VAST") && !vastContent.startsWith("http");
    }
    
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static Bitmap extractFrame(String url) {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        final Bitmap frame;
        try {
            retriever.setDataSource(url);
            // The no-argument call asks the platform for a representative frame, and a bad data
            // source throws straight to the caller after the retriever is released below.
            frame = retriever.getFrameAtTime();
        } finally {
            // Runs whether or not extraction threw, so the retriever is freed on every path.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                // Newer platforms declare the exception.
            }
        }
        
        return frame;
    }

    public static float getCurrentVolume(Context context) {
        float currentVolume = 0;

        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            // This is a raw stream index, not a fraction; e.g. 5 divided by a getMaxVolume of 15
            // gives about 0.33.
            currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        return currentVolume;
    }

    /**
     * Closes both the object stream and the caller's stream afterwards, so outstream cannot be
     * reused; write failures, including a source that is not Serializable, are only printed.
     */
    public static void serialize(Object source, OutputStream outstream) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(outstream);
            if (out != null) {
                out.writeObject(source);
                out.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the wrapper also closes the stream beneath it, so the second close only
            // matters when the wrapper was never created.
            try {
                if (out != null) {
                    out.close();
                }
                if (outstream != null) {
                    outstream.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null on any failure such as an empty stream, a bad header or an unknown class, and
     * closes instream even when the ObjectInputStream constructor throws.
     */
    public static Object deserialize(InputStream instream) {
        ObjectInputStream in = null;
        Object object = null;
        try {
            in = new ObjectInputStream(instream);
            if (in != null) {
                object = in.readObject();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (instream != null) {
                    instream.close();
                }
            } catch (IOException e) {
            }
        }
        return object;
    }

    /**
     * Null or empty URLs are ignored; the new-task flag lets this be called from a context that is
     * not an Activity.
     */
    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // Pins the stock browser when that package is installed; otherwise the system picks
            // any handler for ACTION_VIEW.
            if (PackageUtils.isPackageInstalled(context, "com.android.browser")) {
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");

            }
            // When nothing can handle the intent the exception is dropped and nothing opens.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void putLongPreference(String key, long value) {
        PerferenceUtil.putLong(key, value);
    }

    public static float getMaxVolume(Context context) {
        // Stays 0 when no AudioManager is available, and a float ratio of current over max would
        // then be 0/0, which is NaN.
        float maxVolume = 0;
        
        final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        
        return maxVolume;
    }
    
    public static String decodeBase64(final String source) {
        // Null or empty input gives an empty string, while malformed Base64 makes decode throw
        // IllegalArgumentException; the bytes become text with the platform default charset.
        return TextUtils.isEmpty(source) ? "" : new String(Base64.decode(source.getBytes(), Base64.DEFAULT));
    }
    
    public static long getFileSize(String filePath) {
        try {
            File urlFile = new File(filePath);
            if (urlFile != null && urlFile.exists()) {
                FileInputStream fis = new FileInputStream(urlFile);
                try {
                    // For a freshly opened file the bytes still readable equal its length, so this
                    // serves as the file size.
                    return fis.available();
                } finally {
                    fis.close();
                }
            } else {
                throw new Exception("file not exist");
            }
        } catch (Throwable e) {
            // Every failure, including the missing-file case, leaves as the original throwable,
            // unwrapped, though the method declares no checked exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so nothing is checked here; the return type lets callers
        // write throw sneakyThrow(e) to end a path.
        throw (T) thrown;
    }
}
