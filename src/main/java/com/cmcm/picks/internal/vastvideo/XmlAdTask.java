package com.cmcm.picks.internal.vastvideo;

/**
 * Parses a fetched document on the background thread, continuing with the AdData from the previous
 * step.
 */
final class XmlAdTask implements Runnable {
    final VastParser outer;
    final AdData ad;
    final String xml;
    final ParseListener callback;

    XmlAdTask(VastParser outer, AdData ad, String xml, ParseListener callback) {
        this.outer = outer;
        this.ad = ad;
        this.xml = xml;
        this.callback = callback;
    }

    @Override
    public void run() {
        outer.parseXmlAd(ad, xml, callback);
    }
}
