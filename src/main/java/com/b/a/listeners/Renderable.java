/*
 * Declares a single draw callback for implementers to provide.
 */
package com.b.a.listeners;

public interface Renderable {
	public void draw();
}
