/*
 * Connects a VastVideoView's TextureView surface to its media player. When a surface appears it is
 * stored, marked ready and attached, and playback may resume from the owner's saved position. When
 * the surface is destroyed, the stored reference is cleared.
 */
package com.cmcm.picks.internal.vastvideo;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

@TargetApi(14)
class TextureListener implements TextureView.SurfaceTextureListener{
    final VastVideoView owner;
    
    TextureListener(VastVideoView view){
        owner=view;
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        owner.surfaceTexture = surface;
        owner.textureReady = true;
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.setSurfaceTexture(surface);
            // Resumes only if playback had started and the presenter is not muted, not active and
            // not in autoplay.
            if(owner.started){
                if(!owner.adPresenter.isMute()&&!owner.adPresenter.isActive()&&!owner.adPresenter.isAutoPlay()){
                    owner.startPlayback(owner.position);
                }
 
            }

        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // textureReady is left set here; only the texture reference is cleared.
        owner.surfaceTexture = null;
        // Returning true lets TextureView release the SurfaceTexture; a new one comes when it is
        // available again.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
