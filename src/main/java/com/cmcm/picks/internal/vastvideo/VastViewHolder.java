/*
 * Holds references to one VastVideoView's widgets: root, end card, bottom and call-to-action bars,
 * icon, texts, close button and texture view. They are public fields set after construction; the
 * constructor only stores the owning view.
 */
package com.cmcm.picks.internal.vastvideo;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VastViewHolder {
    
    final VastVideoView owner;
    public RelativeLayout rootView;
    public RelativeLayout endCardView;
    public LinearLayout bottomBar;
    public LinearLayout ctaBar;
    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView timeView;
    public ImageView closeButton;
    public VastTextureView textureView;
    
    
    VastViewHolder(VastVideoView view){
        owner=view;
    }
}
