/*
 * ButtonTouchListener handles touches on a ButtonNode background. Down calls onPressed and then
 * sets pressedColor, up calls onReleased and then restores normalColor, and cancel calls
 * onCancelled and restores normalColor too.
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
		owner.stateColor.setColor(owner.normalColor);
	}

	@Override
	public void onDown(MotionEvent motionEvent) {
		owner.onPressed();
		owner.stateColor.setColor(owner.pressedColor);

	}

	@Override
	public void onUp(MotionEvent motionEvent) {
		owner.onReleased();
		owner.stateColor.setColor(owner.normalColor);
	}
}
