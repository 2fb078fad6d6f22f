/*
 * GridNode builds a flat mesh of columns × rows cells centered on the origin in the z = 0 plane,
 * with one vertex per grid corner stored row by row and one quad per cell. setWidth and setHeight
 * rewrite vertex positions in place. Once the mesh is built they set dirty, so the next render
 * rebuilds it before drawing. setTexCoords maps the four corners of a single-cell grid onto one
 * cell of a texture atlas.
 */
package com.b.a.d.actor;

import com.b.a.Engine;
import com.b.a.a.a.Color2;
import com.b.a.util.EventCoords;

public class GridNode extends Group {

	protected float width;
	protected float height;
	private boolean dirty = false;
	private int columns;
	private int rows;

	public GridNode(Engine engine, float width, float height) {
		this(engine, width, height, 1, 1, new Color2(255, 50, 0, 100), false, false);
	}

	public GridNode(Engine engine, float width, float height, int columns, int rows) {
		this(engine, width, height, columns, rows, new Color2(255, 50, 0, 100), false, false);
	}

	public GridNode(Engine engine, float width, float height, int columns, int rows, Color2 color, boolean flipped, boolean colors) {
		// The capacity passed up is (columns*2)*(rows*2) vertices and columns*2*rows faces. The
		// loops below add (columns+1)*(rows+1) vertices, for example 4 for a 1×1 grid.
		super(engine, (columns * 2) * (rows * 2), columns * 2 * rows, true, true, colors);
		this.columns = columns;
		this.rows = rows;
		this.width = width;
		this.height = height;
		float columnStep = width / columns;
		float rowStep = height / rows;
		float halfWidth = width / 2.0f;
		float halfHeight = height / 2.0f;
		// In the flipped layout x grows with j and u = j/columns.
		if (flipped) {
			for (int i = 0; i <= rows; i++) {
				for (int j = 0; j <= columns; j++) {
					float x = j * columnStep - halfWidth;
					float y = i * rowStep - halfHeight;
					float u = ((float) j) / columns;
					// v runs from 1 on the bottom row (y = -halfHeight) to 0 on the top row, and
					// every normal points along -z.
					float v = 1.0f - (((float) i) / rows);
					getModel().addVertex(x, y, 0.0f, u, v, 0.0f, 0.0f, -1.0f, color.red, color.green, color.blue, color.alpha);
				}
			}
		} else {
			// default layout: x axis and u coordinate mirrored
			for (int i = 0; i <= rows; i++) {
				for (int j = 0; j <= columns; j++) {
					float x = j * columnStep - halfWidth;
					float y = i * rowStep - halfHeight;
					float u = 1.0f - (((float) j) / columns);
					float v = 1.0f - (((float) i) / rows);
					// x becomes halfWidth - j*columnStep. With width 100 and columns 2, j = 0, 1,
					// 2 gives x = 50, 0, -50 and u = 1, 0.5, 0.
					getModel().addVertex(0 - x, y, 0.0f, u, v, 0.0f, 0.0f, -1.0f, color.red, color.green, color.blue, color.alpha);
				}
			}

		}

		// Vertex (i, j) sits at index i*stride + j.
		int stride = columns + 1;

		for (int i = 1; i <= rows; i++) {
			for (int j = 1; j <= columns; j++) {
				int index3 = i * stride + j;
				int index1 = index3 - stride;
				// Each cell uses the two corners on the row below and the two on its own row. With
				// columns 2 (stride 3), i = 1, j = 1 gives index3 = 4 and index1 = 1, so the quad
				// is (0, 1, 4, 3).
				EventCoords.addQuad(this, index1 - 1, index1, index3, index3 - 1);
			}
		}

	}

	public GridNode(Engine engine, float width, float height, int columns, int rows, boolean flipped) {
		this(engine, width, height, columns, rows, new Color2(255, 50, 0, 100), flipped, false);
	}

	@Override
	public void render() {
		if (dirty) {
			// The flag is cleared before rebuildMesh, so each size change leads to one rebuild.
			dirty = false;
			rebuildMesh();
		}
		super.render();
	}

	public float getHeight() {
		return height;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		if (this.width != width) {
			this.width = width;

			float halfWidth = width / 2.0f;
			// More than four coordinates means a subdivided grid. x is rewritten with the
			// non-flipped formula halfWidth - j*columnStep.
			if (getVertexCoords().size() > 4) {
				float columnStep = width / columns;

				for (int i = 0; i <= rows; i++) {
					for (int j = 0; j <= columns; j++) {
						int index = i * (columns + 1) + j;
						float x = halfWidth - j * columnStep;
						getVertexCoords().setX(index, x);
					}
				}

			} else {
				// In a four-vertex grid the even indices sit on the +x side and the odd ones on
				// -x.
				getVertexCoords().setX(0, halfWidth);
				getVertexCoords().setX(1, -halfWidth);
				getVertexCoords().setX(2, halfWidth);
				getVertexCoords().setX(3, -halfWidth);
			}

			// Only a mesh that is already built needs the rebuild flag.
			if (isBuilt()) {
				dirty = true;
			}
		}

	}

	public void setSize(float w, float h) {
		setWidth(w);
		setHeight(h);
	}

	/**
	 * cellWidth scales both axes. Vertex 0 gets the far corner (col+colspan, row+rowspan). With
	 * cellWidth 32, textureSize 256, col 1, row 0 and spans of 1, the UVs are (0.25, 0.125),
	 * (0.125, 0.125), (0.25, 0) and (0.125, 0). Only indices 0 to 3 are written.
	 */
	public void setTexCoords(int cellWidth, int textureSize, int col, int row, int colspan, int rowspan) {
		getModel().getTexCoords().setCoord(0, (float) (col * cellWidth + cellWidth * colspan) / textureSize, (float) (row * cellWidth + cellWidth * rowspan) / textureSize);

		getModel().getTexCoords().setCoord(1, (float) (col * cellWidth) / textureSize, (float) (row * cellWidth + cellWidth * rowspan) / textureSize);

		getModel().getTexCoords().setCoord(2, (float) (col * cellWidth + cellWidth * colspan) / textureSize, (float) (row * cellWidth) / textureSize);

		getModel().getTexCoords().setCoord(3, (float) (col * cellWidth) / textureSize, (float) (row * cellWidth) / textureSize);
	}

	public void setHeight(float height) {
		if (this.height != height) {
			this.height = height;

			float halfHeight = height / 2.0f;
			if (getVertexCoords().size() > 4) {
				float rowStep = height / rows;
				for (int i = 0; i <= rows; i++) {
					for (int j = 0; j <= columns; j++) {
						int index = i * (columns + 1) + j;
						// With height 20 and rows 2, the rows get y = -10, 0 and 10.
						float y = -halfHeight + i * rowStep;
						getVertexCoords().setY(index, y);
					}
				}
			} else {
				// In a 1×1 grid, indices 0 and 1 form the bottom row and 2 and 3 the top.
				getVertexCoords().setY(0, -halfHeight);
				getVertexCoords().setY(1, -halfHeight);
				getVertexCoords().setY(2, halfHeight);
				getVertexCoords().setY(3, halfHeight);
			}

			if (isBuilt()) {
				dirty = true;
			}
		}
	}

}
