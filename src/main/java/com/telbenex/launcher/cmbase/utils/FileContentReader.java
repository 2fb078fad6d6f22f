/*
 * Reads the whole content of an assigned File into memory and carries a free-form string tag
 * alongside it. setFile must be called before getFileName or readBytes. Each readBytes call opens,
 * drains and closes its own stream, so repeated calls reread the file from disk.
 */
package com.telbenex.launcher.cmbase.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileContentReader {
    private File file;
    private String tag;

    public String getFileName() {
        return file.getName();
    }

    public byte[] readBytes() {
        byte[] bytes = null;
        ByteArrayOutputStream rawData = new ByteArrayOutputStream();
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            byte[] buff = new byte[1024];
            // read returns how many bytes it filled, or -1 at end of stream, which ends the loop.
            int length = in.read(buff, 0, buff.length);
            while (length != -1) {
                // Only the filled length is written, so a 1500-byte file is copied as 1024 bytes
                // and then 476, with no stale buffer bytes.
                rawData.write(buff, 0, length);
                length = in.read(buff, 0, buff.length);
            }
            bytes = rawData.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // in is still null if opening the file failed, so there is nothing to close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null when opening or reading failed, since those exceptions are printed rather than
        // thrown.
        return bytes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
