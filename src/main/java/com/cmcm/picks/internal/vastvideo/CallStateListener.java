/*
 * Watches phone call state for a VastVideoView. When a call starts ringing while the owner's
 * presenter is not active and the view is out of view, it marks the small view clicked, makes the
 * ad skippable and closes the small view.
 */
package com.cmcm.picks.internal.vastvideo;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener{
        final VastVideoView owner;
        
        CallStateListener(VastVideoView view){
            owner=view;
        }
        
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
    
            case TelephonyManager.CALL_STATE_RINGING:  
                if(!owner.adPresenter.isActive()&&!owner.inView){
                    if(null != owner.smallView){
                        owner.smallView.setSmallViewClicked(true);
                        owner.adPresenter.setSkippable(true);
                        // Passes false as the second argument, where the home-key and screen-off
                        // paths pass true.
                        owner.smallView.onCloseButtonClick(1,false);
                    }
                    
                }
                break;
            default:
                break;
            }
        }
}
