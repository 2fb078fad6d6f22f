package com.cmcm.picks.internal;

import com.cmcm.adsdk.Const;

/**
 * The image of the single item of a normal load: reports its timings, then posts it, or
 * NO_IMAGE_LOADED when it did not load.
 */
class ItemImageCallback implements ResultCallback {
    final AdImageLoader owner;
    final String url;
    final long startMillis;

    ItemImageCallback(AdImageLoader owner, String url, long startMillis) {
        this.owner = owner;
        this.url = url;
        this.startMillis = startMillis;
    }

    @Override
    public void onResult(boolean ok, Object result) {
        if (ok && result != null) {
            boolean gif = "gif".equals(owner.getFileExtension(url));
            long now = System.currentTimeMillis();
            owner.report(gif ? Const.Event.GIF_IMAGE_LOADED : Const.Event.STATIC_IMAGE_LOADED, 0,
                    now - startMillis);
            owner.report(gif ? Const.Event.DATA_GIF_IMAGE_LOADED
                    : Const.Event.DATA_STATIC_IMAGE_LOADED, 0, now - owner.requestStartMillis);
            owner.postResult(result);
        } else {
            owner.notifyError(ErrorCode.NO_IMAGE_LOADED);
        }
    }
}
