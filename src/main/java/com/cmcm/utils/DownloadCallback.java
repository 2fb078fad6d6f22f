package com.cmcm.utils;

import com.cmcm.adsdk.InternalAdError;

import java.io.File;

/**
 * Hears how a download goes: FileDownloader's result, or the user's answer when
 * DownloadHelper asks to confirm one. Each user overrides the calls it takes.
 */
public interface DownloadCallback {
    default void onFailure(InternalAdError error) {
    }

    default void onSuccess(String url, File file) {
    }

    default void cancelDownload() {
    }

    default void handleDownload() {
    }
}
