package com.telbenex.launcher.theme.base;

/**
 * 图片点击监听器
 */
public interface ImageClickListener {
    
    /**
     * 图片被点击
     */
    public void onImageClick();
}
