package com.cmcm.picks.internal.overlay;

class TipsTicker implements Runnable {

    final GiftBoxTipsView tipsView;
    
    TipsTicker(GiftBoxTipsView tipsView){
        this.tipsView = tipsView;
    }
    
    // Ticks once a second: the tips appear on the third tick and are dismissed
    // after tipsShowingTime further ticks.
    @Override
    public void run() {
        tipsView.tipsShownCount = tipsView.tipsShownCount + 1;
        // Checked again at the third tick. Saving time and text afterwards makes later checks fail
        // until the text changes or the interval passes.
        if (tipsView.tipsShownCount == 3 && tipsView.shouldShowTips()) {
            tipsView.showTipsPopup();
            tipsView.saveShowTime();
            tipsView.saveTipsContent(tipsView.tipsContent);
            if(tipsView.listener != null){
                tipsView.listener.onTipsImpression();
            }
        }
        // Reposting stops here, which ends the ticker; with the default of 10 the last tick is the
        // 13th.
        if(tipsView.tipsShownCount >= (tipsView.tipsShowingTime + 3)){
            tipsView.dismissPopup();
        }else{
            tipsView.handler.postDelayed(this, 1000);
        } 
    }
}
