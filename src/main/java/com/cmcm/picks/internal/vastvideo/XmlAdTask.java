/*
 * Runnable that re-enters VastParser.parseXmlAd with a downloaded VAST document. It keeps the same
 * AdData, so wrapper counts and tracking URLs collected so far carry over.
 */
package com.cmcm.picks.internal.vastvideo;

final class XmlAdTask implements Runnable {
    final VastParser parser;
    final AdData ad;
    final String xml;
    final ParseListener callback;

    XmlAdTask(VastParser parser, AdData ad, String xml, ParseListener callback) {
        this.parser = parser;
        this.ad = ad;
        this.xml = xml;
        this.callback = callback;
    }

    @Override
    public void run() {
        parser.parseXmlAd(ad, xml, callback);
    }
}
