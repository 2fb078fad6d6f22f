/*
 * Runnable that BoxAdLoader posts to its handler; running it calls onTimeout.
 */
package com.cmcm.picks;

class TimeoutTask implements Runnable {
	final BoxAdLoader loader;
	TimeoutTask(BoxAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.onTimeout();
	}
}
