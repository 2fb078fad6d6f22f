/*
 * Lets a mesh be read from an object and handed to another.
 */
package com.app.engine.scene.mesh.api;

import com.app.engine.scene.mesh.impl.Mesh;

public interface MeshOwner {
    Mesh getMesh();

    void setMesh(Mesh mesh);
}
