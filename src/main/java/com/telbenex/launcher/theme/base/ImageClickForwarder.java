/*
 * Forwards a preview image click to the owning activity, which removes its custom view.
 */
package com.telbenex.launcher.theme.base;

class ImageClickForwarder implements ImageClickListener {
    
    final ThemeBaseActivity owner;
    
    ImageClickForwarder(ThemeBaseActivity _owner){
        owner = _owner;
    }

    @Override
    public void onImageClick() {
        owner.removeCustomView();
    }
}
