/*
 * Handles the ad data response of one request: it filters a copy of the items through the owner,
 * reports DATA_LOADED with the time since startMillis, then sends the first remaining item to
 * handleItem, or in preload mode the whole list to loadNext. An empty response posts NO_DATA and a
 * fully filtered one NO_VALID_ITEM.
 */
package com.cmcm.picks.internal;

import com.cmcm.adsdk.Const;
import com.cmcm.picks.internal.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

class DataCallback implements DataListener {

	final AdImageLoader owner;
	final long startMillis;

	DataCallback(AdImageLoader owner, long startMillis) {

		this.owner = owner;
		this.startMillis = startMillis;
	}

	@Override
	public void onSuccess(DataResponse response) {
		// The copy lets filterItems and loadNext remove entries without changing the response's
		// own list.
		List items = new ArrayList(response.getItems());

		if (!items.isEmpty()) {
			List newItems = owner.filterItems(items);

			if (!newItems.isEmpty()) {

				owner.report(Const.Event.DATA_LOADED, 0,
				        System.currentTimeMillis() - startMillis);

				if (!owner.preloadMode) {
					AdInfo item = (AdInfo) newItems.get(0);
					owner.handleItem(item);
				} else {
					owner.loadNext(newItems);
				}

			} else {
				owner.notifyError(ErrorCode.NO_VALID_ITEM);
			}

		} else {
			owner.notifyError(ErrorCode.NO_DATA);
		}
	}

	@Override
	public void onError(DataResponse response) {

		owner.notifyError(response.getErrorCode());
	}
}
