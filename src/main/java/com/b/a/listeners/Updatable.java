/*
 * Declares a single per-step update callback for implementers to provide.
 */
package com.b.a.listeners;

public interface Updatable {
	public void update();
}
