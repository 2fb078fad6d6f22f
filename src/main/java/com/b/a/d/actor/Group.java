/*
 * Group keeps an ordered list of child Actors and drives them each frame. update, and onUpdate,
 * which repeats the same steps, calls prepare, pushes a matrix, renders itself, passes its
 * opacity and color to GlMatrix.tint, then updates every child between the beforeChild and
 * afterChild hooks before popping, so children are handled inside the parent's transform. The add,
 * insert, remove and replace methods keep each child's parent in step with the list and call
 * markDirty after a change. Subclasses override the empty hooks and prepare.
 */
package com.b.a.d.actor;

import com.b.a.Engine;
import com.b.a.a.a.MeshData;
import com.b.a.a.a.Model;
import com.b.a.a.a.TextureSet;
import com.app.engine.gl.state.GlMatrix;
import com.b.a.util.ErrorUtils;

import java.util.ArrayList;

public class Group extends Actor {

	/**
	 * List order is the order in which children are updated.
	 */
	private ArrayList<Actor> children = new ArrayList<Actor>();

	private boolean childrenEnabled = true;

	/**
	 * An empty container: no vertices or faces, all three flags false, and not touchable.
	 */
	public Group(Engine engine) {
		super(engine, 0, 0, false, false, false);
		setTouchable(false);
	}

	public Group(Engine engine, int vertexCount, int faceCount) {
		super(engine, vertexCount, faceCount, true, true, false);
	}

	public Group(Engine engine, int vertexCount, int faceCount, Boolean texCoords, Boolean normals, Boolean colors) {
		super(engine, vertexCount, faceCount, texCoords, normals, colors);
	}

	public Group(Engine engine, Model model, MeshData meshData, TextureSet textureSet) {
		super(engine, model, meshData, textureSet);
	}

	@Override
	public Object clone() {
		return copy();
	}

	public void afterChildren() {
	}

	public int getChildCount() {
		return children.size();
	}

	@Override
	public void refresh() {
		if (!isReady()) {
			return;
		}

		GlMatrix.push();
		render();
		GlMatrix.tint(getOpacity(), getColor());
		if (isChildrenEnabled()) {
			// The size is read once per pass, so a child added during the loop is first visited on
			// the next pass.
			int n = children.size();
			for (int i = 0; i < n; i++) {
				Actor child = children.get(i);
				child.update();
			}
		}
		GlMatrix.pop();
	}

	public void addChild(Actor child) {
		// A child belongs to at most one group, so detach it from its old parent before adding it
		// here.
		if (child.getParent() != null) {
			ErrorUtils.fail(this, "addChild error , target parent is not null :" + child.getParent());
		}
		children.add(child);
		child.setParent(this);
		markDirty();
	}

	public void beforeChild(Actor child) {

	}

	public void setChildrenEnabled(boolean enable) {
		childrenEnabled = enable;
	}

	@Override
	public void update() {
		if (!isReady())
			return;
		// prepare runs before the push so a subclass can rebuild its texture or mesh before
		// render uses it.
		prepare();

		GlMatrix.push();
		render();
		GlMatrix.tint(getOpacity(), getColor());
		beforeUpdate();
		if (isChildrenEnabled()) {
			int n = children.size();
			for (int i = 0; i < n; i++) {
				Actor child = children.get(i);
				beforeChild(child);
				child.update();
				afterChild(child);
			}
		}
		afterChildren();
		GlMatrix.pop();
		// afterUpdate runs after the pop, outside this group's transform.
		afterUpdate();
	}

	public boolean removeChild(Actor target) {
		// List.remove matches with equals. The parent is cleared only when a child was found, but
		// markDirty runs either way.
		boolean ret = children.remove(target);
		if (ret)
			target.setParent(null);

		markDirty();
		return ret;
	}

	@Override
	public void dispose() {
		// Backwards, because each disposed child detaches itself from this list.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			Actor actor = getChild(i);
			actor.dispose();
		}
		super.dispose();

	}

	public void afterChild(Actor child) {
	}

	public int indexOfChild(Actor target) {
		return children.indexOf(target);
	}

	public Actor removeChildAt(int i) {
		// ArrayList.remove(int) throws IndexOutOfBoundsException when i is outside 0..size-1. A
		// null result is possible only if a null was stored.
		Actor ret = children.remove(i);
		if (ret != null)
			ret.setParent(null);
		markDirty();
		return ret;
	}

	public boolean isChildrenEnabled() {
		return childrenEnabled;
	}

	public Actor getChild(int i) {
		return children.get(i);
	}

	public boolean containsChild(Actor target) {
		return children.contains(target);
	}

	/**
	 * Returns the live list, not a copy. Changes made through it skip setParent and markDirty.
	 */
	public ArrayList<Actor> getChildren() {
		return children;
	}

	@Override
	public void onUpdate() {
		if (!isReady())
			return;
		prepare();
		GlMatrix.push();
		render();
		GlMatrix.tint(getOpacity(), getColor());
		beforeUpdate();
		if (isChildrenEnabled()) {
			int n = children.size();
			for (int i = 0; i < n; i++) {
				Actor child = children.get(i);

				beforeChild(child);
				child.update();
				afterChild(child);
			}
		}

		this.afterChildren();

		GlMatrix.pop();
		afterUpdate();
	}

	public Group copy() {
		// The new group gets a copy of the model from Model.copy but shares this group's mesh data
		// and texture set. Translation, rotation and scale are then copied one component at a
		// time.
		Model model1 = model.copy();
		MeshData meshData = getGeometry();

		Group copy = new Group(getEngine(), model1, meshData, textures);

		copy.getTranslation().x = this.getTranslation().x;
		copy.getTranslation().y = this.getTranslation().y;
		copy.getTranslation().z = this.getTranslation().z;

		copy.getRotation().x = this.getRotation().x;
		copy.getRotation().y = this.getRotation().y;
		copy.getRotation().z = this.getRotation().z;

		copy.getScale().x = this.getScale().x;
		copy.getScale().y = this.getScale().y;
		copy.getScale().z = this.getScale().z;

		// Each child is copied too, so the originals keep their parent.
		for (int i = 0; i < this.getChildCount(); i++) {
			Actor child = this.getChild(i);
			copy.addChild(child.copy());
		}

		return copy;
	}

	public void beforeUpdate() {

	}

	public void insertChild(Actor target, int i) {
		// Unlike addChild, this does not check the target's existing parent. i may be 0..size, and
		// later children shift up one place.
		children.add(i, target);
		target.setParent(this);
		markDirty();
	}

	public void replaceChild(Actor target, Actor value) {
		int index = children.indexOf(target);
		if (index == -1) {
			ErrorUtils.fail(this, "replaceChild error , target is not exist :" + target + "   container:" + this);
		}
		// value takes target's slot and its translation, rotation and scale, so it appears exactly
		// where target was. Target is then detached.
		children.set(index, value);
		value.setParent(this);
		value.getTranslation().set(target.getTranslation());
		value.getRotation().set(target.getRotation());
		value.getScale().set(target.getScale());
		target.setParent(null);
		markDirty();
	}

	public Actor findChildByName(String name) {
		// Returns the first child in list order whose name equals name, or null when none does.
		for (int i = 0; i < children.size(); i++) {
			if ((children.get(i)).getName().equals(name)) {
				return children.get(i);
			}
		}
		return null;
	}
}
