/*
 * ButtonTouchListener handles touches on a ButtonNode background. Down calls onPressed and then
 * sets pressedState, up calls onReleased and then restores normalState, and cancel calls
 * onCancelled and restores normalState too.
 */
package com.b.a.d.actor;

import android.view.MotionEvent;

import com.app.engine.scene.page.Page;

class ButtonTouchListener extends Page {
	final ButtonNode owner;

	ButtonTouchListener(ButtonNode node, Actor actor) {
		super(actor);
		owner = node;
	}

	@Override
	public void onCancel(MotionEvent motionEvent) {
		owner.onCancelled();
		owner.stateStyle.setColor(owner.normalState);
	}

	@Override
	public void onDown(MotionEvent motionEvent) {
		owner.onPressed();
		owner.stateStyle.setColor(owner.pressedState);

	}

	@Override
	public void onUp(MotionEvent motionEvent) {
		owner.onReleased();
		owner.stateStyle.setColor(owner.normalState);
	}
}
