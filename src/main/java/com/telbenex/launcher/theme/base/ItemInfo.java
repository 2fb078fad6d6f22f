/*
 * Mutable name and count holder; position is public but neither constructor sets it, so it starts
 * at 0.
 */
package com.telbenex.launcher.theme.base;

public class ItemInfo {
    public String name;
    public int count;
    public int position;

    public ItemInfo() {
    }

    public ItemInfo(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
