package com.b.a.view;

import com.b.a.Engine;
import com.b.a.d.actor.Actor;
import com.b.a.d.actor.Group;

/**
 * A group that is able to determine a picked item based on input events.
 *
 */
public class PickableGroup extends Group {
	public PickableGroup(Engine engine) {
		super(engine);
	}
	
	/**
	 * Cycle through the children from the topmost one down and return the first item picked at (x, y).
	 * If no item is picked, return null.
	 */
	public Actor pickItemAt(float x, float y) {
		Actor item;
		// Walks from the last child to the first, so the topmost child wins. An empty group
		// returns null.
		for(int i = getChildren().size() - 1; i > -1; i--) {
			item = getChildren().get(i);
			if((item = item.pickChildEvent(x, y, false)) != null) {
				return item;
			}
		}
		return null;
	}
}
