/*
 * Touch listener for the surface. While input is disabled, it only tracks finger up and down and
 * applies a deferred enable on lift. When enabled, it declines a down that hits no actor with a
 * page. Moves during a touch are handled at once, and other events are copied and posted to the
 * task queue.
 */
package com.b.a.view;

import android.view.MotionEvent;
import android.view.View;

import com.b.a.d.actor.Actor;
import com.b.a.util.EventCoords;

class TouchListener implements View.OnTouchListener {
	final TouchController controller;
	
	TouchListener(TouchController controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent e) {
		if(!controller.inputEnabled) {
			if(e.getAction() == MotionEvent.ACTION_DOWN) {
				controller.touching = true;
			}
			else if(e.getAction() == MotionEvent.ACTION_UP) {
				controller.touching = false;
				if(controller.pendingEnable) {
					controller.pendingEnable = false;
					controller.inputEnabled  = true;
				}
			}
		}
		else {
			if(e.getAction() == MotionEvent.ACTION_DOWN) {
				try {
					float[] coords = EventCoords.fromEvent(e);
					Actor item = controller.host.getRootGroup().pickItemAt(coords[0], coords[1]);
					if(item == null || item.getPage() == null) {
						return false;
					}
				}
				catch(Exception ex) { }
			}
			// Posted events are copied because the original is reused once onTouch returns; moves
			// during a touch skip the queue and the copy.
			if(!controller.touching || e.getAction() != MotionEvent.ACTION_MOVE) {
				MotionEvent ev = MotionEvent.obtain(e);
				TouchDispatchTask t = new TouchDispatchTask(this, ev);
				controller.host.getTaskQueue().post(t);
			}
			else {
				controller.dispatchMove(e);
				controller.gestures.onTouchEvent(e);
			}
			return true;
		}
		return true;
	}
}
