/*
 * Confirmation callback for a download started from a VastController click. On confirm it copies
 * the model's title and description into the controller's ad info, then hands the click to
 * ClickHelper tagged "vast_click". Cancel does nothing.
 */
package com.cmcm.picks.internal.vastvideo;

import com.cmcm.picks.click.ClickHelper;
import com.cmcm.picks.internal.ContextHolder;
import com.cmcm.utils.DownloadCallback;

class ClickDownloadCallback implements DownloadCallback {
    final VastController owner;
    final ContextHolder context;

    ClickDownloadCallback(VastController controller,ContextHolder context) {
        owner = controller;
        this.context = context;
    }

    @Override
    public void cancelDownload() {
    }

    @Override
    public void handleDownload() {
        owner.adInfo.setTitle(owner.model.getTitle());
        owner.adInfo.setDescription(owner.model.getDescription());
        ClickHelper.handleAdClick(context, owner.adInfo.getAdId(), owner.adInfo, "", null, "vast_click");
    }
}
