/*
 * Declares a single touch callback for implementers to provide.
 */
package com.b.a.listeners;

public interface Touchable {
	public void onTouch();
}
