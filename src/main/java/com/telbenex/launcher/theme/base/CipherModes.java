package com.telbenex.launcher.theme.base;

/**
 * 加解密模式
 */
public interface CipherModes {
    /**
     * 加密模式
     */
    public static final int ENCRYPT_MODE = 1;

    /**
     * 解密模式
     */
    public static final int DECRYPT_MODE = 2;
}
