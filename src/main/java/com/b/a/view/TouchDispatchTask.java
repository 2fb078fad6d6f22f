/*
 * Replays a copied touch event from the task queue. Second-pointer down and up reach the
 * controller's page, then the gesture handler sees the event, which is recycled because this task
 * owns the copy.
 */
package com.b.a.view;

import android.view.MotionEvent;

class TouchDispatchTask implements Runnable {
	final TouchListener listener;
	final MotionEvent   event;
	
	TouchDispatchTask(TouchListener listener, MotionEvent e) {
		this.listener = listener;
		event = e;
	}
		
	@Override
	public void run() {
		switch(event.getAction()) {
		case MotionEvent.ACTION_POINTER_2_DOWN:
			listener.controller.dispatchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			listener.controller.dispatchUp(event);
			break;
		}
		
		listener.controller.gestures.onTouchEvent(event);
		event.recycle();
	}
}
