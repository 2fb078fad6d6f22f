/*
 * Runnable wrapper that lets VastParser.parse hand parseAd, with its input string and listener, to
 * ThreadUtils.runInBackground.
 */
package com.cmcm.picks.internal.vastvideo;

final class AdParseTask implements Runnable {
    final VastParser parser;
    final String xml;
    final ParseListener callback;

    AdParseTask(VastParser parser, String xml, ParseListener callback) {
        this.parser = parser;
        this.xml = xml;
        this.callback = callback;
    }

    @Override
    public void run() {
        parser.parseAd(xml, callback);
    }
}
