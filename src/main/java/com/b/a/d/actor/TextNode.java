/*
 * TextNode shows a string as a textured quad. TextLayout draws the text into a bitmap, which is
 * uploaded into a RenderTarget shown on a child GridNode sized to that texture. Setters raise a
 * dirty flag, and prepare, which Group.update calls before rendering, rebuilds the texture once
 * per change. Alignment moves the background quad relative to this node's origin, and updateBounds
 * records the matching left, right, top and bottom extents.
 */
package com.b.a.d.actor;

import android.graphics.Bitmap;

import com.b.a.Engine;
import com.b.a.a.a.RenderTarget;
import com.b.a.d.f.TextLayout;
import com.b.a.util.EventCoords;

public class TextNode extends Group {

	/**
	 * The horizontal and vertical constants share values: 0 centers on either axis, 1 means LEFT
	 * or TOP, and 2 means RIGHT or BOTTOM.
	 */
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 0;
	public static final int ALIGN_BOTTOM = 2;
	public static final int ALIGN_TOP = 1;

	private TextLayout textLayout;
	private boolean dirty = false;
	private String text = "";
	private GridNode background;
	private RenderTarget texture;
	private int horizontalAlign = 0;
	private int verticalAlign = 0;
	private float marginLeft = 0.0f;
	private float marginRight = 0.0f;
	private float marginBottom = 0.0f;
	private float marginTop = 0.0f;

	public TextNode(Engine engine) {
		super(engine);

		// A zero-sized single-cell quad. rebuildTexture resizes it to the uploaded texture.
		background = new GridNode(engine, 0, 0);

		textLayout = new TextLayout();

		texture = new RenderTarget(0, false);
		background.getTextures().add(texture);
		addChild(background);
	}

	/**
	 * With width 100, marginLeft 4 and ALIGN_LEFT, x becomes 54, so the quad spans 4 to 104.
	 * Values other than 0, 1 and 2 leave the translation unchanged.
	 */
	private void applyAlignment() {
		switch (horizontalAlign) {
		case ALIGN_CENTER:
			background.getTranslation().x = 0;
			break;
		case ALIGN_LEFT:
			background.getTranslation().x = background.getWidth() / 2 + marginLeft;
			break;
		case ALIGN_RIGHT:
			background.getTranslation().x = -background.getWidth() / 2 - marginRight;
			break;
		}
		switch (verticalAlign) {
		case ALIGN_CENTER:
			background.getTranslation().y = 0;
			break;
		case ALIGN_TOP:
			// With height 20 and marginTop 2, y becomes -12 and the quad spans -22 to -2.
			background.getTranslation().y = -background.getHeight() / 2 - marginTop;
			break;
		case ALIGN_BOTTOM:
			background.getTranslation().y = background.getHeight() / 2 + marginBottom;
			break;
		}
	}

	private void rebuildTexture() {
		if (dirty) {
			dirty = false;
			Bitmap bitmap = textLayout.buildBitmap(text);
			// A null bitmap hides the quad and releases the texture. Otherwise the bitmap is
			// uploaded and the quad is sized to the texture's width and height.
			if (bitmap == null) {
				background.setVisible(false);
				getEngine().getTextureManager().release(texture);
			} else {
				getEngine().getTextureManager().upload(texture, bitmap);

				background.setWidth(texture.width);
				background.setHeight(texture.height);
				background.setVisible(true);
			}
			// Alignment is reapplied after resizing because the offsets depend on the new width
			// and height.
			applyAlignment();
			rebuildMesh();
			computeBounds();
		}
	}

	public void setMargins(float left, float top, float right, float bottom) {
		this.marginLeft = left;
		this.marginRight = right;
		this.marginBottom = bottom;
		this.marginTop = top;
		updateBounds();
	}

	public void setText(String text) {
		// This compares references. Passing the same String instance does nothing, while an equal
		// but distinct string still marks dirty. Null is stored as "".
		if (this.text != text) {
			this.text = text == null ? "" : text;
			dirty = true;
			markDirty();
		}
	}

	public void setFontSize(int fontSize) {
		textLayout.setFontSize(fontSize);
		dirty = true;
	}

	public String getText() {
		return text;
	}

	public void setHorizontalAlign(int align) {
		horizontalAlign = align;
		applyAlignment();
	}

	public void setFontColor(int color) {
		textLayout.setFontColor(color);
		dirty = true;
	}

	public void setBold(boolean bold) {
		textLayout.setBold(bold);
		dirty = true;
	}

	public void setTextResource(int resId) {
		setText(EventCoords.getStringResource(this.getEngine(), resId));
	}

	public void invalidate() {
		dirty = true;
		// The texture is released only when it holds one. The dirty flag makes the next prepare
		// upload it again. Group's constructor already calls this, before texture exists.
		if (texture != null && texture.id != 0) {
			getEngine().getTextureManager().release(texture);
		}
	}

	public void setLineHeight(int lineHeight) {
		textLayout.setLineHeight(lineHeight);
		dirty = true;
	}

	@Override
	public void prepare() {
		// Runs at the start of every Group.update, before the matrix push.
		rebuildTexture();
	}

	public void setUnderline(boolean underline) {
		textLayout.setUnderline(underline);
		dirty = true;
	}

	/**
	 * Lays out the text without drawing it. For ALIGN_CENTER with a layout width of 80 and both
	 * margins at 2, left is -42 and right is 42. The background translation uses the quad's
	 * current size, taken from the last uploaded texture.
	 */
	public void updateBounds() {
		textLayout.setText(text);
		switch (horizontalAlign) {
		case ALIGN_CENTER:
			background.getTranslation().x = 0;
			setLeft(-textLayout.width / 2F - marginLeft);
			setRight(textLayout.width / 2F + marginRight);
			break;
		case ALIGN_LEFT:
			background.getTranslation().x = background.getWidth() / 2 + marginLeft;
			setLeft(0);
			setRight(textLayout.width + marginLeft + marginRight);
			break;
		case ALIGN_RIGHT:
			background.getTranslation().x = -background.getWidth() / 2 - marginRight;
			setLeft(-textLayout.width - marginLeft - marginRight);
			setRight(0);
			break;
		}
		switch (verticalAlign) {
		case ALIGN_CENTER:
			background.getTranslation().y = 0;
			setTop(-textLayout.height / 2F - marginTop);
			setBottom(textLayout.height / 2F + marginBottom);
			break;
		case ALIGN_TOP:
			background.getTranslation().y = -background.getHeight() / 2 - marginTop;
			setTop(-textLayout.height - marginBottom - marginTop);
			setBottom(0);
			break;
		case ALIGN_BOTTOM:
			background.getTranslation().y = background.getHeight() / 2 + marginBottom;
			setTop(0);
			setBottom(textLayout.height + marginTop + marginBottom);
			break;
		}
	}

	public void setVerticalAlign(int align) {
		verticalAlign = align;
		applyAlignment();
	}

	public void setFontStyle(int style) {
		textLayout.setFontStyle(style);
		dirty = true;
	}
}
