/*
 * Public entry point that creates an AdLoaderCore and forwards load, configured load and placement
 * changes to it. The client listener reaches the core wrapped in an AdCallbackAdapter.
 */
package com.cmcm.picks;

import android.content.Context;

public class AdLoader {
	private AdLoaderCore core;
	public static final int STATUS_SUCCESS = 1, STATUS_FAILURE = 2;

	public AdLoader(Context context, String placementId, AdEventListener listener) {
		if (context != null && listener != null) {
			core = new AdLoaderCore();
			core.init(context, placementId, new AdCallbackAdapter(this, listener));
		}
	}

	public void load() {
		core.load();
	}

	public void loadWithConfig(NotiConfig config) {
		core.setConfig(config);
		core.startLoad();
	}
	
	public void setPlacementId(String placementId) {
		core.setPlacementId(placementId);
	}
}
