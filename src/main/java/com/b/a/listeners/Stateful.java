/*
 * Declares a start, completion check and stop lifecycle for implementers.
 */
package com.b.a.listeners;

public interface Stateful
{
	public void start();
	public boolean isDone();
	public void stop();
}
