package com.cmcm.picks.internal;

import com.cmcm.picks.internal.model.AdInfo;

class NotifyRunnable implements Runnable {

	final AdImageLoader owner;
	final AdInfo item;

	NotifyRunnable(AdImageLoader owner, AdInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		// The listener is read when the runnable runs, not when it is posted.
		if (owner.listener != null) {
			owner.listener.onDataLoaded(item);
		}
	}
}
