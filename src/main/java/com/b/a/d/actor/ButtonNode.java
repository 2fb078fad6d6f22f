/*
 * ButtonNode is a button made of a single-cell GridNode background and a TextNode label, added as
 * children in that order. A ButtonTouchListener on the background switches the color object
 * stateColor between normalColor and pressedColor. It also calls the empty onPressed, onReleased
 * and onCancelled hooks, which subclasses override.
 */
package com.b.a.d.actor;

import com.b.a.Engine;
import com.b.a.a.a.Color2;

public class ButtonNode extends Group {

	private GridNode background;
	/**
	 * Package-visible so ButtonTouchListener can recolor it. It is the object passed to
	 * background.setColor and starts at normalColor.
	 */
	Color2 stateColor = new Color2();
	int normalColor;
	int pressedColor;
	private TextNode label;

	public ButtonNode(Engine engine, float width, float height, int normalColor, int pressedColor) {
		super(engine);
		// Groups start untouchable, and an untouchable group is never searched for a hit.
		setTouchable(Boolean.TRUE);
		background = new GridNode(engine, width, height);
		background.setColor(stateColor);
		this.normalColor = normalColor;
		this.pressedColor = pressedColor;
		stateColor.setColor(normalColor);
		background.setTouchListener(new ButtonTouchListener(this, background));
		background.computeBounds();
		label = new TextNode(engine);
		addChild(background);
		addChild(label);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setHeight(float height) {
		// computeBounds follows every size change of the background.
		background.setHeight(height);
		background.computeBounds();
	}

	public void invalidateLabel() {
		label.invalidate();
	}

	public void setTextResource(int id) {
		label.setTextResource(id);
	}

	public void setFontSize(int size) {
		label.setFontSize(size);
	}

	public void onPressed() {
	}

	public void setWidth(float width) {
		background.setWidth(width);
		background.computeBounds();
	}

	public void onReleased() {
	}

	public void onCancelled() {
	}

	public void setLineHeight(int lineHeight) {
		label.setLineHeight(lineHeight);

	}
}
