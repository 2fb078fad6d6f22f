/*
 * Theme file helpers: downloadTheme fetches a theme into the app directory while driving a
 * DownloadCallback, installDownloadedApk hands a downloaded APK to the system installer, and unzip
 * expands an archive, with createEntryFile building each output path. Deletion goes through
 * deleteRecursively, which downloadTheme also uses to drop a failed partial download.
 * collectChildViews is a separate view-tree walk.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.telbenex.common.util.AppUtils;
import com.telbenex.common.util.Logger;
import com.telbenex.common.util.NetworkUtils;
import com.telbenex.common.util.ThreadUtils;
import com.telbenex.launcher.theme.base.ThemeStats.StatsEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeUtils {

    private static final String TAG = "ThemeUtils";

    /**
     * Deletes a plain file occupying the path; only when nothing exists there does it create the
     * directory and its parents.
     */
    private static File makeDirectory(String folder) {
        File directory = new File(folder);

        if (directory.isFile()) {
            directory.delete();
        } else if (!directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }

    /**
     * 下载主题
     * @param context 上下文
     * @param themeId 主题Id
     */
    public static void downloadTheme(Context context, String themeId, DownloadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        File directory = AppUtils.getDirectory(context, AppUtils.getDirName());
        AppUtils.clearCache();
        File downloadFile = new File(directory, AppUtils.getDownloadFileName());

        int result = NetworkUtils.downloadFile(themeId, downloadFile.getAbsolutePath(),
                new DownloadProgressListener(callback));
        // -1 marks failure; the toast is posted to the UI thread because this method blocks on the
        // download.
        if (result == -1) {
            ThreadUtils.runOnUiThread(new ShowRetryToast(context));
            // 删除不完整的安装包
            if (downloadFile != null && downloadFile.exists()) {
                deleteFile(downloadFile);
            }

            // 下载失败

            StatsEvent.report(false, "beautify_theme_detail", "click", "40", "inlet", "2",
                    "context", "1");
        }

        // Completion is signalled only on success and only if the callback is not paused; a paused
        // download gets neither the jump to 100 nor onFinish.
        if (result != -1 && callback != null && !callback.isPaused()) {
            callback.setProgress(100);
            callback.onFinish();
        }

    }


    /*
     * 收集所有子View
     */
    public static void collectChildViews(View root, ArrayList views) {
        // Depth-first, parent before children, root itself excluded: a root with children A
        // (holding A1) and B yields A, A1, B. A non-ViewGroup root adds nothing.
        if (!(root instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewgroup = (ViewGroup) root;

        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View child = viewgroup.getChildAt(i);
            views.add(child);
            collectChildViews(child, views);
        }
    }


    /**
     * 删除指定文件
     */
    public static void deleteFile(File file) {
        deleteRecursively(file, true);
    }


    /**
     * 递归删除文件
     * @param file 待删除文件
     * @param removeRoot 是否删除本文件
     */
    public static void deleteRecursively(File file, boolean removeRoot) {
        // removeRoot applies only to the top-level file; everything below is deleted through
        // deleteFile, so deleteRecursively(dir, false) empties dir but keeps it. A path that does
        // not exist is neither a file nor a directory and is left alone.
        if (file.isFile()) {
            if (removeRoot) {
                file.delete();
            }
            return;
        }

        if (file.isDirectory()) {
            File subFiles[] = file.listFiles();
            // listFiles returns null on an I/O error, which is handled like an empty directory.
            if (subFiles == null || subFiles.length == 0) {
                if (removeRoot) {
                    file.delete();
                }
                return;
            }

            for (File subFile : subFiles) {
                deleteFile(subFile);
            }

            if (removeRoot) {
                file.delete();
            }
        }
    }

    public static boolean installDownloadedApk(Context context) {
        File directory = AppUtils.getDirectory(context, AppUtils.getDirName());
        File apk = new File(directory, AppUtils.getApkFileName());
        // Returns false when the APK is missing; otherwise an ACTION_VIEW intent with the
        // package-archive MIME type opens the system installer, and NEW_TASK lets a non-activity
        // context start it.
        if (apk.exists()) {
            Uri uri = Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }


    /**
     * 解压zip文件
     * @param zipFile zip文件路径
     * @param folderPath 解压文件路径
     * @return 是否解压成功
     */
    public static boolean unzip(String zipFile, String folderPath) {
        boolean unzipSuccess = false;

        ZipFile zfile = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            File desDir = makeDirectory(folderPath);

            // The canonical path plus a trailing separator makes the containment check exact: for
            // target /a/b/, an entry resolving to /a/bc/ fails because it does not start with
            // /a/b/, and ../x resolves outside and aborts the extraction.
            folderPath = desDir.getCanonicalPath() + File.separator;// 目标解压缩目录
            zfile = new ZipFile(zipFile);
            Enumeration zList = zfile.entries();

            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                // An entry that would land outside the target folder fails the whole archive.
                if (!(new File(folderPath, ze.getName()).getCanonicalPath() + File.separator)
                        .startsWith(folderPath)) {
                    // The exception is caught below, so unzip returns false, while entries already
                    // written stay on disk.
                    throw new IOException("Zip entry outside the target folder: " + ze.getName());
                }
                if (ze.isDirectory()) {
                    // Directory entries use the raw entry name, while file entries go through
                    // createEntryFile's re-decoding.
                    String dirstr = folderPath + ze.getName();
                    File f = new File(dirstr);
                    f.mkdirs();
                    continue;
                }
                File file = createEntryFile(folderPath, ze.getName());
                os = new BufferedOutputStream(new FileOutputStream(file));

                is = new BufferedInputStream(zfile.getInputStream(ze));
                int readLen = 0;
                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                    os.write(buf, 0, readLen);
                }
                is.close();
                os.close();
            }

            // Set only after every entry is written; any exception leaves it false.
            unzipSuccess = true;
            zfile.close();
        } catch (Exception e) {
            Logger.error(TAG, "Exception", e);


        } finally {
            // Closing the archive closes its entry streams too.
            try {
                if (os != null) {
                    os.close();
                }
                if (zfile != null) {
                    zfile.close();
                }
            } catch (IOException e) {
                Logger.error(TAG, "Exception", e);
            }
        }
        return unzipSuccess;
    }

    private static File createEntryFile(String basePath, String fileName) {
        File ret = null;

        // "a/b/c.png" creates basePath/a/b if it is missing and returns basePath/a/b/c.png; a name
        // made only of slashes splits to an empty array and returns basePath itself.
        String[] fileParts = fileName.split("/");
        ret = new File(basePath);
        if (fileParts.length >= 1) {
            for (int i = 0; i < fileParts.length - 1; i++) {
                String folderName = fileParts[i];
                try {
                    // getBytes("8859_1") turns each char back into its original byte, and the
                    // bytes are re-read as GB2312, so GB2312 names that were read as Latin-1 come
                    // out right; ASCII names are unchanged, and on an unsupported charset the name
                    // is kept as is.
                    folderName = new String(folderName.getBytes("8859_1"),
                            "GB2312");
                } catch (UnsupportedEncodingException e) {
                    Logger.error(TAG, "Exception", e);
                }
                ret = new File(ret, folderName);
            }

            if (!ret.exists()) {
                ret.mkdirs();
            }
            String baseName = fileParts[fileParts.length - 1];

            try {
                baseName = new String(baseName.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "Exception", e);
            }
            ret = new File(ret, baseName);
        }

        return ret;
    }
}
