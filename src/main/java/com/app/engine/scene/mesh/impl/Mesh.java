package com.app.engine.scene.mesh.impl;

/**
 * A mesh an actor can hand over to another owner.
 */
public class Mesh {
}
