/*
 * Decrypts a stream into a file with AES in CBC mode with PKCS5 padding. decryptFile passes its
 * arguments to transferFile, which gets a Cipher from createCipher built from hex-encoded key and
 * IV strings, wraps the input in a CipherInputStream and copies the transformed bytes to the
 * output path. Exceptions are printed and turned into a false return instead of being thrown.
 */
package com.telbenex.launcher.theme.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES java工具类，可用于加密解密
 */
public class AesCrypto {
    /**
     * AES CBC模式Key
     */
    public static final String DEFAULT_KEY = "YOUR_AES_KEY_HEX";

    /**
     * Hex text, parsed two digits per byte by hexToBytes; createCipher uses only the first
     * getBlockSize() bytes of the result as the IV.
     */
    public static final String DEFAULT_IV = "D1D99CA9B7EC0708C83ECCA4B635DBF1";

    /**
     * 创建Cipher对象
     */
    private static Cipher createCipher(int mode, String key, String initivec) {
        // The result is null only if getInstance fails; a later failure, such as a key length AES
        // rejects, returns the Cipher created so far without init, and the exception is only
        // printed.
        Cipher cipher = null;
        try {
            byte[] rawkey = hexToBytes(key);
            byte[] initvec = hexToBytes(initivec);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec skeySpec = new SecretKeySpec(rawkey, "AES");
            // AES blocks are 16 bytes, so only the first 16 decoded IV bytes are used and any
            // extra bytes are ignored.
            IvParameterSpec iv = new IvParameterSpec(initvec, 0,
                    cipher.getBlockSize());
            // The mode is passed straight through, which works because CipherModes uses the same
            // values as Cipher.ENCRYPT_MODE (1) and Cipher.DECRYPT_MODE (2).
            cipher.init(mode, skeySpec, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * 加解密文件
     * @param mode 工作模式：加密或解密
     * @param input 输入流
     * @param outputPath 输出路径
     * @param key 加解密key，hex string
     * @param iv 初始化向量, hex string
     * @return 加解密是否成功
     */
    private static boolean transferFile(int mode, InputStream input,
            String outputPath, String key, String iv) {
        boolean result = true;
        FileOutputStream output = null;
        if (mode == CipherModes.ENCRYPT_MODE
                || mode == CipherModes.DECRYPT_MODE) {
            try {
                Cipher cipher = createCipher(mode, key, iv);
                // 输出数据流
                File outputFile = new File(outputPath);
                // Missing parent folders are created first so FileOutputStream can open a path
                // inside a directory that does not exist yet.
                if (!outputFile.getParentFile().exists()){
                    outputFile.getParentFile().mkdirs();
                }
                output = new FileOutputStream(outputFile);
                CipherInputStream cipherInputStream = new CipherInputStream(
                        input, cipher);
                byte[] bytes = new byte[2048];
                // Copies in 2048-byte chunks until read returns -1; CipherInputStream finishes the
                // cipher and strips the padding as the input runs out.
                for (int count = cipherInputStream.read(bytes); count >= 0; count = cipherInputStream
                        .read(bytes)) {
                    output.write(bytes, 0, count);
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            } finally {
                // The caller's input stream is closed here on every path, so callers must not
                // reuse it afterwards.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            result = false;
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 解密文件
     * @param input 输入流
     * @param outputPath 输出路径
     * @param key 加解密key, hex string
     * @param iv 初始化向量, hex string
     * @return 解密是否成功
     */
    public static boolean decryptFile(InputStream input, String outputPath,
            String key, String iv) {
        return transferFile(CipherModes.DECRYPT_MODE, input, outputPath, key,
                iv);
    }

    /**
     * Each pair of hex digits becomes one byte, high digit first: "1F" gives (1 << 4) + 15 = 31,
     * and "A0" gives 160, stored as the signed byte -96.
     */
    private static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
                    .digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }
}
