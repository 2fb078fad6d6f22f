/*
 * Represents one drawable, hit-testable node of a scene tree and draws it with OpenGL ES 2.0.
 * Geometry comes from a model (positions and optional texcoords, normals and colors), index data
 * and a texture set. render picks a shader and color in applyDrawState, sends the transform in
 * uploadMatrices, then draws from GPU buffers made on first use or straight from the Java buffers,
 * as isVboReady decides. A local box of four homogeneous corners serves bounds, clipping and touch
 * tests, and containsPoint projects it with the matrix saved by the last draw, so hit tests follow
 * drawing. Walks up the parent chain stop before the first PickableGroup, and buffer uploads are
 * posted to the engine task queue with one pending task per kind.
 */
package com.b.a.d.actor;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.b.a.Engine;
import com.b.a.a.a.Color2;
import com.app.engine.core.data.Colors;
import com.b.a.a.a.MeshData;
import com.b.a.a.a.Model;
import com.app.engine.core.data.Positions;
import com.b.a.a.a.RenderTarget;
import com.app.engine.core.data.TexCoords;
import com.b.a.a.a.TextureSet;
import com.app.engine.core.data.TextureSlot;
import com.app.engine.core.data.Translation;
import com.scene3d.engine.data.values.Vector3;
import com.app.engine.gl.shader.Attribute;
import com.app.engine.gl.shader.Texture;
import com.app.engine.gl.state.DrawColor;
import com.app.engine.gl.state.GlMatrix;
import com.app.engine.gl.state.GlShaders;
import com.b.a.util.EventCoords;
import com.b.a.render.PrimitiveType;
import com.b.a.render.ShadeModel;
import com.app.engine.scene.actor.ui.Widget;
import com.app.engine.scene.mesh.api.MeshOwner;
import com.app.engine.scene.mesh.impl.Mesh;
import com.app.engine.scene.page.Page;
import com.app.engine.scene.target.FrameState;
import com.app.engine.view.MatrixUtil;
import com.b.a.view.PickableGroup;
import com.b.a.view.SceneRenderer;
import com.b.a.view.ScreenConfig;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.HashMap;

public class Actor
  implements MeshOwner
{
  public static final int MODE_FIRST = 1;
  public static final int MODE_SECOND = 2;
  public static final int MODE_NONE = 0;
  /**
   * Shared by all actors: createBuffers adds one per actor when its vertex buffer is made, and
   * releaseBuffers takes one off when that actor's buffers are deleted.
   */
  protected static int liveBufferCount = 0;
  /**
   * Static scratch vectors used by renderToTexture to save and restore translation and rotation;
   * every actor shares them, so a saved value lasts only until the next renderToTexture call on
   * any actor.
   */
  private static Vector3 tempVecA = new Vector3();
  private static Vector3 tempVecB = new Vector3();
  /**
   * Horizontal clip limits stored by setClipBounds and read by overlapsX; clipMaxY and clipMinY
   * are the vertical limits from setTouchBounds, read by overlapsY.
   */
  private float clipRight;
  private float clipMaxY;
  private int layer;
  /**
   * GL buffer names; 0 means no buffer. The texcoord buffer is made only when createBuffers finds
   * texcoords and visibility at that moment.
   */
  private int texCoordBufferId;
  private int indexBufferId;
  private float clipLeft;
  /**
   * Clip results in the parent's space, written by overlapsX, overlapsY, setClipBounds and
   * setTouchBounds.
   */
  public float clippedRight;
  public Mesh mesh;
  /**
   * Offscreen target kept between renderToTexture calls and replaced when the box size changes.
   */
  private RenderTarget renderTarget;
  /**
   * Made by the first putProperty and set back to null by clearProperties.
   */
  private HashMap<Object, Object> properties;
  private Group parent;
  public float clippedTop;
  private float clipMinY;
  public float clippedBottom;
  private Texture texture;
  public float clippedLeft;
  private String name;
  private Color2 color;
  private int vertexBufferId;
  private Object payload;
  /**
   * Index count taken from the index buffer's limit in uploadIndices; the buffer path draws this
   * many indices.
   */
  private int indexCount;
  /**
   * Clip-space corners, the local box corners multiplied by modelMatrix in containsPoint; reused
   * so hit tests do not allocate.
   */
  public float[] clipCorner0 = new float[4];
  public float[] clipCorner1 = new float[4];
  public float[] clipCorner2 = new float[4];
  public float[] clipCorner3 = new float[4];
  /**
   * Holds the full combined matrix copied from GlMatrix.mvpMatrix by uploadMatrices, so
   * containsPoint projects straight to clip space.
   */
  public float[] modelMatrix = new float[16];
  /**
   * Box corners with w = 1, as filled by setLocalBox: 0 is left-top, 1 right-top, 2 left-bottom, 3
   * right-bottom, all at one depth. getX reads corner 0, getMaxX corner 1, getY corner 2 and
   * getMaxY corner 0.
   */
  public float[] localBox0 = new float[4];
  public float[] localBox1 = new float[4];
  public float[] localBox2 = new float[4];
  public float[] localBox3 = new float[4];
  /**
   * Vectors from each projected corner to the tested point, rewritten by every containsPoint call.
   */
  public Vec2 corner0 = new Vec2();
  public Vec2 corner1 = new Vec2();
  public Vec2 corner2 = new Vec2();
  public Vec2 corner3 = new Vec2();
  private PrimitiveType drawMode = PrimitiveType.TRIANGLES;
  private boolean active = true;
  private boolean useIndex = false;
  private boolean pinned = false;
  private boolean texCoordsEnabled = true;
  /**
   * When false, refresh, refreshAll and onUpdate draw nothing and both pick methods return null
   * for this actor and its children.
   */
  private boolean touchable = true;
  private boolean clipToBounds = false;
  private boolean lit = false;
  private boolean visible = true;
  private boolean useVertexColor = true;
  private boolean dirtyFlag = false;
  private boolean blendEnabled = true;
  private boolean hiddenFlag = false;
  private Translation translation = new Translation(0.0F, 0.0F, 0.0F);
  private Vector3 rotation = new Vector3(0.0F, 0.0F, 0.0F);
  private Vector3 scale = new Vector3(1.0F, 1.0F, 1.0F);
  private ShadeModel shadeMode = ShadeModel.SMOOTH;
  private float lineWidth = 3.0F;
  private boolean enabled = true;
  private float alphaScale = 1.0F;
  private boolean flagged = false;
  /**
   * Each is set when a task is posted and cleared by the matching upload, so each kind has at most
   * one pending task.
   */
  private boolean vertexBufferQueued = false;
  private boolean texCoordsQueued = false;
  private boolean indexQueued = false;
  /**
   * Set at the end of dispose; isReady returns its negation, and update skips released actors.
   */
  private boolean released = false;
  public boolean measurable = true;
  public boolean flipped = false;
  /**
   * When true, applyDrawState hands the texture to GlShaders.use and skips all color and opacity
   * work.
   */
  private boolean useCustomTexture = false;
  private Page page = null;
  private int priority = 0;
  /**
   * On a 0 to 255 scale; applyDrawState divides by 255, so 127.5 with brightness 1 gives a factor
   * of 0.5.
   */
  protected float opacity = 255.0F;
  /**
   * Refreshed by syncTextured at the start of every applyDrawState.
   */
  protected boolean textured = false;
  /**
   * Lets containsPoint accept a point in either winding of the projected quad.
   */
  private boolean mirrored = false;
  /**
   * Set by computeBounds; a parent group recomputes a child's box only while this is false.
   */
  private boolean boundsValid = false;
  /**
   * Written by setClipBounds and setTouchBounds from whether the clipped range is non-empty;
   * pickChildEvent ignores actors where it is false.
   */
  private boolean pickable = true;
  private Engine engine;

  protected Model model;
  protected MeshData meshData;
  protected TextureSet textures;

  /**
   * Builds a fresh model, index data and texture set of the given sizes. The ids are zeroed so the
   * first buffer-path draw creates GL buffers, and corner w values are set to 1 for the
   * homogeneous multiply.
   */
  public Actor(Engine engine, int vertexCount, int triangleCount, Boolean texCoords, Boolean normals, Boolean colors) {
    this.engine = engine;
    resetBuffers();
    this.model = new Model(vertexCount, texCoords, normals, colors);
    this.meshData = new MeshData(triangleCount);
    this.textures = new TextureSet();
    initCornerW();
  }


  /**
   * Adopts the given model, mesh data and textures as they are, which lets copy share mesh data
   * and textures between actors.
   */
  public Actor(Engine engine, Model model, MeshData meshData, TextureSet textures) {
    this.engine = engine;
    resetBuffers();
    this.model = model;
    this.meshData = meshData;
    this.textures = textures;
    initCornerW();
  }

  /**
   * Frees the target through the engine's target pool only when it has a non-zero id; the field
   * itself is not cleared here.
   */
  private void removeRenderTarget(){
    if(this.renderTarget != null && this.renderTarget.id != 0){
      getEngine().getTargets().release(this.renderTarget);
    }
  }

  /**
   * Box height, truncated by the int cast: a box from y 2.5 to 12.9 gives 10.
   */
  private int renderHeight()
  {
    return (int)(getMaxY() - getY());
  }

  /**
   * w must be 1 so that multiplying a corner by a 4x4 matrix also applies that matrix's
   * translation.
   */
  private void initCornerW(){
    this.localBox0[3] = 1.0F;
    this.localBox1[3] = 1.0F;
    this.localBox2[3] = 1.0F;
    this.localBox3[3] = 1.0F;
  }

  /**
   * Box width, truncated like renderHeight: x 0 to 99.6 gives 99.
   */
  private int renderWidth(){
    return (int)(getMaxX() - getX());
  }

  /**
   * applyDrawState must come first because it makes the program current that uploadMatrices sets
   * the matrix uniform on and that drawGeometry feeds attributes to.
   */
  public void render(){
    applyDrawState();
    uploadMatrices();
    drawGeometry();
  }

  @Override
  public Mesh getMesh()
  {
    return this.mesh;
  }

  public boolean isMirrored()
  {
    return this.mirrored;
  }

  public Color2 getColor()
  {
    return this.color;
  }

  public boolean hasColors()
  {
    return this.model.hasColors();
  }

  /**
   * Bottom edge, read from the left-bottom corner.
   */
  public float getY()
  {
    return this.localBox2[1];
  }

  public boolean isActive()
  {
    return this.active;
  }

  public boolean isLit(){
    return this.lit;
  }

  public boolean isPinned(){
    return this.pinned;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean isUseIndex()
  {
    return this.useIndex;
  }

  /**
   * Buffer-path binding: the first slot's texture goes to unit 0, or texture 0 when that slot is
   * null. When a texcoord buffer exists, the texcoord attribute reads two floats per vertex from
   * offset 0. GL_ARRAY_BUFFER is unbound afterwards; the attribute keeps the buffer it was pointed
   * at. Without texcoords, visibility or slots, texture 0 is bound.
   */
  @SuppressLint("NewApi")
  public void bindTexture()
  {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    if ((hasTexCoords()) && (isVisible()) && (getTextures().size() > 0)) {
      TextureSlot index0Slot = getTextures().get(0);
      if (index0Slot != null) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, index0Slot.texture.id);
      } else {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      }
      if (this.texCoordBufferId != 0)
      {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordBufferId);

        GLES20.glVertexAttribPointer(GlShaders.program.texCoordLocation, 
          2, GLES20.GL_FLOAT, false, 0, 0);

        GLES20.glEnableVertexAttribArray(GlShaders.program.texCoordLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
      }
    } else {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
  }

  public void clearColor()
  {
    this.color = null;
  }

  public boolean isHidden()
  {
    return this.hiddenFlag;
  }

  /**
   * Removes this actor from its parent's children and then forgets the parent; without a parent it
   * does nothing.
   */
  public void detach()
  {
    if (this.parent != null) {
      this.parent.removeChild(this);
      this.parent = null;
    }
  }

  /**
   * Draws without the onPreRender and onDraw hooks that refreshAll calls.
   */
  public void refresh()
  {
    if (this.touchable) {
      render();
    }
  }

  /**
   * Collects this actor and its ancestors up to, not including, the first PickableGroup and
   * subtracts each one's rotation from vec, outermost first. With rotation z 30 here and 10 on the
   * parent, vec z 50 becomes 10. Only rotations are used, and vec is changed in place and
   * returned.
   */
  public Vector3 subtractParentOffsets(Vector3 vec) {
    Actor activeActor = this;
    ArrayList actors = new ArrayList();
    do {
      actors.add(activeActor);
      activeActor=activeActor.getParent();
    }while ((activeActor != null) && !(activeActor instanceof PickableGroup));
    for (int i = actors.size() - 1; i > -1; i--) {
      Vector3 vector3 = ((Actor)actors.get(i)).getRotation();
      vec.x = (vec.x - vector3.x);
      vec.y = (vec.y - vector3.y);
      vec.z = (vec.z - vector3.z);
    }
    return vec;
  }

  public void setOpacity(float opacity)
  {
    this.opacity = opacity;
  }

  public void setLayer(int layer)
  {
    this.layer = layer;
  }

  public void onResize(int viewportWidth, int viewportHeight)
  {
  }

  /**
   * Unboxes the argument, so null throws NullPointerException. Visibility also decides texcoord
   * binding and whether createBuffers makes a texcoord buffer.
   */
  public void setVisible(Boolean visible)
  {
    this.visible = visible.booleanValue();
    invalidate();
  }

  public void removeProperty(Object key)
  {
    if (this.properties != null) {
      this.properties.remove(key);
    }
  }

  public void setHidden(boolean hiddenFlag)
  {
    this.hiddenFlag = hiddenFlag;
  }

  /**
   * Tests a screen point against the quad of the four box corners, projected with the matrix of
   * the last draw. x and y must be in the units made here: normalized device coordinates times
   * ScreenConfig width and height, with the origin at the center.
   */
  public boolean containsPoint(float x, float y)
  {
    // Indexed actors rebuild their box from the current vertex positions before the test.
    if (isUseIndex()) {
      computeBounds();
    }
    // modelMatrix is what uploadMatrices stored at the last draw, so an actor not drawn since it
    // moved is tested where it was drawn.
    MatrixUtil.multiplyMV(this.clipCorner0, 0, this.modelMatrix, 0, this.localBox0, 0);
    MatrixUtil.multiplyMV(this.clipCorner1, 0, this.modelMatrix, 0, this.localBox1, 0);
    MatrixUtil.multiplyMV(this.clipCorner2, 0, this.modelMatrix, 0, this.localBox2, 0);
    MatrixUtil.multiplyMV(this.clipCorner3, 0, this.modelMatrix, 0, this.localBox3, 0);

    // Dividing by w gives normalized coordinates from -1 to 1, which are then scaled by the screen
    // size; a corner at x 0.5 with w 1 on a 1080 wide screen gives 540.
    float x0 = this.clipCorner0[0] / this.clipCorner0[3] * ScreenConfig.width;
    float y0 = this.clipCorner0[1] / this.clipCorner0[3] * ScreenConfig.height;

    float x1 = this.clipCorner1[0] / this.clipCorner1[3] * ScreenConfig.width;
    float y1 = this.clipCorner1[1] / this.clipCorner1[3] * ScreenConfig.height;

    float x2 = this.clipCorner2[0] / this.clipCorner2[3] * ScreenConfig.width;
    float y2 = this.clipCorner2[1] / this.clipCorner2[3] * ScreenConfig.height;

    float x3 = this.clipCorner3[0] / this.clipCorner3[3] * ScreenConfig.width;
    float y3 = this.clipCorner3[1] / this.clipCorner3[3] * ScreenConfig.height;

    // Each vector runs from a corner to the tested point; the signs of their cross products show
    // on which side of each edge the point lies.
    this.corner0.set(x - x0, y - y0);
    this.corner1.set(x - x1, y - y1);
    this.corner2.set(x - x2, y - y2);
    this.corner3.set(x - x3, y - y3);

    boolean result=false;
    // First triangle, corners 0, 1 and 2: inside when the three cross products share one sign.
    // Without mirroring only negative values count, so the quad must project in the expected
    // winding.
    float cross0=Vec2.cross(this.corner0, this.corner1);
    float cross1=Vec2.cross(this.corner1, this.corner2);
    float cross2=Vec2.cross(this.corner2, this.corner0);

    // the quad is tested as two triangles, in either winding when mirrored
    if ((cross0 < 0.0F) && (cross1 < 0.0F) && (cross2 < 0.0F)) {
      result = true;
    }else if ((this.mirrored) && (cross0 > 0.0F) && (cross1 > 0.0F) && (cross2 > 0.0F)) {
      result = true;
    } else {
      // Second triangle, corners 1, 2 and 3, tried only when the first one misses; here the
      // unmirrored test expects positive values.
      cross0=Vec2.cross(this.corner1, this.corner2);
      cross1=Vec2.cross(this.corner2, this.corner3);
      cross2=Vec2.cross(this.corner3, this.corner1);
      if ((cross0 > 0.0F) && (cross1 > 0.0F) && (cross2 > 0.0F)) {
        result = true;
      }else if((this.mirrored) && (cross0 < 0.0F) && (cross1 < 0.0F) && (cross2 < 0.0F)){
        result = true;
      }
    }
    return result;
  }

  public void onDetached()
  {
  }

  /**
   * Performs the same three steps, in the same order, as render.
   */
  public void redraw() {
    applyDrawState();
    uploadMatrices();
    drawGeometry();
  }

  /**
   * Uploads the texcoord data into texCoordBufferId. An exception from glBufferData is printed and
   * swallowed; the buffer is still unbound and a redraw is still requested. Clearing
   * texCoordsQueued lets queueTexCoords enqueue again.
   */
  public void uploadTexCoords(){

    ((Buffer) getModel().getTexCoords().getBuffer()).position(0);
    // The position was reset to 0 just above so glBufferData reads from the first element; binding
    // makes this buffer the upload target.
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.texCoordBufferId);
    // Byte size is capacity times 4 bytes per float, so the whole buffer is sent whatever its
    // limit: 8 vertices of 2 floats give 16 floats and 64 bytes.
    int i = getModel().getTexCoords().getBuffer().capacity() * 4;
    try {
      GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, i, getModel().getTexCoords().getBuffer(), GLES20.GL_STATIC_DRAW);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    invalidate();
    this.texCoordsQueued = false;
  }

  /**
   * Removes this actor from its parent and adds it back, so its place among the children becomes
   * whatever addChild gives a new child; without a parent it does nothing.
   */
  public void reparent()
  {
    if (getParent() != null) {
      Group localGroup = getParent();
      localGroup.removeChild(this);
      localGroup.addChild(this);
    }
  }

  public boolean hasTexCoords()
  {
    return this.model.hasTexCoords();
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  /**
   * Client-array binding for the path without GPU buffers: the texcoord attribute points straight
   * at the Java buffer, rewound to 0 first, two floats per vertex. A null first slot binds texture
   * 0.
   */
  public void bindVertexData()
  {
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    if ((hasTexCoords()) && (isVisible()) && (getTextures().size() > 0)) {
      TextureSlot localTextureSlot = getTextures().get(0);
      if (localTextureSlot != null) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, localTextureSlot.texture.id);
      } else {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      }
      ((Buffer) getModel().getTexCoords().getBuffer()).position(0);

      GLES20.glVertexAttribPointer(GlShaders.program.texCoordLocation, 
          2, GLES20.GL_FLOAT, false, 0, getModel()
          .getTexCoords().getBuffer());

      GLES20.glEnableVertexAttribArray(GlShaders.program.texCoordLocation);
    } else {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
  }

  /**
   * Also drops the payload, and sets the map to null so the next putProperty makes a new one.
   */
  public void clearProperties()
  {
    if (this.properties != null) {
      this.properties.clear();
    }
    this.properties = null;
    this.payload = null;
  }

  public void setPinned(boolean pinned)
  {
    this.pinned = pinned;
  }

  /**
   * textured is true whenever at least one texture slot exists, and it decides the texture
   * binding.
   */
  public void syncTextured()
  {
    this.textured = (getTextures().size() > 0);
  }

  /**
   * Works only while a vertex buffer exists. It deletes the vertex and index buffers, and the
   * texcoord buffer when one was made, then zeros the ids so the next buffer-path draw creates
   * them again; it needs a current GL context.
   */
  public void releaseBuffers()
  {
    if (this.vertexBufferId != 0) {
      liveBufferCount -= 1;
      int[] bufferIds = new int[1];
      bufferIds[0] = this.vertexBufferId;
      GLES20.glDeleteBuffers(1, bufferIds, 0);
      bufferIds[0] = this.indexBufferId;
      GLES20.glDeleteBuffers(1, bufferIds, 0);
      if (this.texCoordBufferId != 0) {
        bufferIds[0] = this.texCoordBufferId;
        GLES20.glDeleteBuffers(1, bufferIds, 0);
      }
      resetBuffers();
    }
  }

  public int getPriority()
  {
    return this.priority;
  }

  /**
   * Moves the right edge of both right corners; setTop, setX and setY edit the matching pair of
   * corners the same way and leave the others alone.
   */
  public void setRight(float right)
  {
    this.localBox1[0] = right;
    this.localBox3[0] = right;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setTop(float top)
  {
    this.localBox0[1] = top;
    this.localBox1[1] = top;
  }

  public void setUseVertexColor(boolean useVertexColor)
  {
    this.useVertexColor = useVertexColor;
    invalidate();
  }

  /**
   * Draws this actor alone into an offscreen target sized to its box and returns that target. The
   * target is reused while the size matches and replaced otherwise. The actor is moved so the box
   * center sits on the origin, drawn with its hooks, and then given back its saved translation and
   * rotation.
   */
  public RenderTarget renderToTexture()
  {
    int width = renderWidth();
    int height = renderHeight();
    // twiceCenterX and twiceCenterY are twice the box center, so the translation set below centers
    // the box on the origin: x 10 and maxX 110 give translation x -60.
    float twiceCenterX = getMaxX() + getX();
    float twiceCenterY = getMaxY() + getY();
    tempVecA.set(getTranslation());
    tempVecB.set(getRotation());

    FrameState frameState = getEngine().getRenderContext().begin(width, height);
    if ((this.renderTarget != null) && (
      (this.renderTarget.width != width) || (this.renderTarget.height != height))) {
      removeRenderTarget();
    }
    // Creates a target when none is held or the held one has id 0.
    if ((this.renderTarget == null) || (this.renderTarget.id == 0)) {
      this.renderTarget = getEngine().getTargets().create(width, height, false);
    }

    // Bound only after the frame has begun and the target size is settled, so drawing goes into
    // the right target.
    getEngine().getRenderContext().bindTarget(frameState, this.renderTarget);
    getTranslation().set(-twiceCenterX / 2.0F, -twiceCenterY / 2.0F, 0.0F);

    // Push and pop keep the transforms applied while drawing from leaking into the matrix stack of
    // the caller.
    GlMatrix.pushMatrix();
    refreshAll();
    GlMatrix.popMatrix();

    // The frame is ended before the saved frame state is restored, then the actor's own transform
    // is put back from the shared scratch vectors.
    getEngine().getRenderContext().end();
    getEngine().getRenderContext().restore(frameState);

    getTranslation().set(tempVecA);
    getRotation().set(tempVecB);

    return this.renderTarget;
  }

  public void onScaleChanged(float scale)
  {
  }

  public void setMirrored(boolean mirrored)
  {
    this.mirrored = mirrored;
  }

  public boolean isReleased()
  {
    return this.released;
  }

  /**
   * Requests a full redraw from the engine's renderer, while invalidate only requests a render.
   */
  public void requestFullRedraw()
  {
    this.engine.getRenderer().requestFullRedraw();
  }

  public void onDraw()
  {
  }

  /**
   * Creates buffers only once, while vertexBufferId is 0. Each id is set before the upload that
   * binds it. The texcoord buffer exists only if hasTexCoords and isVisible hold at this moment;
   * later changes take effect only after releaseBuffers and the next draw. liveBufferCount rises
   * by one per actor, not per GL buffer.
   */
  public void createBuffers()
  {
    if (this.vertexBufferId == 0) {
      liveBufferCount = 1 + liveBufferCount;
      int[] res = new int[1];
      GLES20.glGenBuffers(1, res, 0);
      this.vertexBufferId = res[0];
      uploadVertexBuffer();
      if ((hasTexCoords()) && (isVisible())) {
        GLES20.glGenBuffers(1, res, 0);
        this.texCoordBufferId = res[0];
        uploadTexCoords();
      }
      // The index buffer is made last and always; uploadIndices also records indexCount, which the
      // buffer path draws with.
      GLES20.glGenBuffers(1, res, 0);
      this.indexBufferId = res[0];
      uploadIndices();
    }
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public Model getModel()
  {
    return this.model;
  }

  public void onAttach()
  {
  }

  public float getLineWidth()
  {
    return this.lineWidth;
  }

  /**
   * Posts one index upload task; further calls are ignored until uploadIndices clears the flag.
   */
  public void queueIndexBuffer()
  {
    if (!this.indexQueued) {
      this.indexQueued = true;
      IndexBufferTask task = new IndexBufferTask(this);
      this.engine.getTaskQueue().post(task);
    }
  }

  /**
   * Same single-pending rule; only uploadTexCoords clears the flag.
   */
  public void queueTexCoords()
  {
    if (!this.texCoordsQueued) {
      this.texCoordsQueued = true;
      UniformTask task = new UniformTask(this);
      this.engine.getTaskQueue().post(task);
    }
  }

  /**
   * Sends all positions into the vertex buffer, at 4 bytes per float: 4 vertices of 3 floats give
   * 48 bytes. It expects createBuffers to have set vertexBufferId, and clearing the flag lets
   * queueVertexBuffer post again.
   */
  public void uploadVertexBuffer(){
    ((Buffer) getPositions().getBuffer()).position(0);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId);
    GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * getModel().getPositions().getBuffer().capacity(), getModel().getPositions().getBuffer(), GLES20.GL_STATIC_DRAW);
    GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    invalidate();
    this.vertexBufferQueued = false;
  }

  /**
   * Multiplies vec by this actor's scale and by each ancestor's up to, not including, the first
   * PickableGroup. Own scale 2 and parent scale 3 turn x 1 into 6; divideByAncestorScale undoes
   * it.
   */
  public Vector3 applyParentScale(Vector3 vec)
  {
    Actor localActor = this;
    do {
      vec.x *= localActor.getScale().x;
      vec.y *= localActor.getScale().y;
      vec.z *= localActor.getScale().z;
      localActor = localActor.getParent();
    }while ((localActor != null) && (!(localActor instanceof PickableGroup)));
    return vec;
  }

  /**
   * Order is onPreRender, render, then onDraw, all skipped when not touchable; onUpdate does the
   * same.
   */
  public void refreshAll()
  {
    if (this.touchable) {
      onPreRender();
      render();
      onDraw();
    }
  }

  public void setLineWidth(float lineWidth)
  {
    this.lineWidth = lineWidth;
  }

  /**
   * Sets a box centered on the origin at depth 0: width 4 and height 2 give x from -2 to 2 and y
   * from -1 to 1.
   */
  public void setSize(float width,float height)
  {
    setLocalBox(-width/2.0F,-height/2.0F,0.0F,width/2.0F,height/2.0F,0.0F);
  }

  /**
   * Unlike the buffer queues there is no pending flag, so each call posts a new task.
   */
  public void queueLayer(int layer)
  {
    LayerTask task = new LayerTask(this, layer);
    getEngine().getTaskQueue().post(task);
  }

  /**
   * Despite its name, this flag picks the draw path through isVboReady.
   */
  public void setTexCoordsEnabled(Boolean texCoordsEnabled)
  {
    this.texCoordsEnabled = texCoordsEnabled;
  }

  public void setLit(boolean lit)
  {
    this.lit = lit;
    invalidate();
  }

  /**
   * Only asks the renderer for a render. Box and vertex setters such as setX and translate do not
   * call it.
   */
  public void invalidate()
  {
    this.engine.getRenderer().requestRender();
  }

  public void setPickable(boolean pickable)
  {
    this.pickable = pickable;
  }

  /**
   * Returns applyDrawState to choosing a shader from color, vertex colors and opacity.
   */
  public void clearCustomTexture()
  {
    this.useCustomTexture = false;
    this.texture = null;
  }

  /**
   * Posts one vertex upload task; further calls are ignored until uploadVertexBuffer clears the
   * flag.
   */
  public void queueVertexBuffer()
  {
    if (!this.vertexBufferQueued) {
      this.vertexBufferQueued = true;
      VertexBufferTask localVertexBufferTask = new VertexBufferTask(this);
      this.engine.getTaskQueue().post(localVertexBufferTask);
    }
  }

  /**
   * Depth is read from corner 0; setZ writes it to all four corners.
   */
  public float getZ()
  {
    return this.localBox0[2];
  }

  public float getOpacity()
  {
    return this.opacity;
  }

  public void applyPage()
  {
    if (getEngine() != null) {
      getEngine().getPages().setPage(getPage());
    }
  }

  /**
   * Passes true, so textures are freed too; dispose() passes false and keeps them.
   */
  public void release()
  {
    dispose(true);
  }

  public MeshData getGeometry()
  {
    return this.meshData;
  }

  public boolean isMeasurable()
  {
    return this.measurable;
  }

  public TextureSet getTextures()
  {
    return this.textures;
  }

  /**
   * Top edge, read from the left-top corner.
   */
  public float getMaxY()
  {
    return this.localBox0[1];
  }

  public Vector3 getRotation()
  {
    return this.rotation;
  }

  public boolean isTouchable()
  {
    return this.touchable;
  }

  public Translation getTranslation()
  {
    return this.translation;
  }

  public void notifyParent()
  {
    if (getParent() != null)
      getParent().onChildChanged(this);
  }

  public Engine getEngine()
  {
    return this.engine;
  }

  public void setZ(float z)
  {
    this.localBox0[2] = z;
    this.localBox1[2] = z;
    this.localBox2[2] = z;
    this.localBox3[2] = z;
  }

  /**
   * Runs once; later calls do nothing. Vertex data and any render target are always released,
   * textures only when releaseTextures is true, which release() passes. Detaches before freeing GL
   * buffers, so it needs a current GL context.
   */
  public void dispose(boolean releaseTextures)
  {
    if (!this.released)
    {
      clearProperties();
      if (getModel().getPositions() != null) {
        getModel().getPositions().release();
      }
      if (getModel().getTexCoords() != null) {
        getModel().getTexCoords().release();
      }
      if (getModel().getNormals() != null) {
        getModel().getNormals().release();
      }
      if ((this.textures != null) && (releaseTextures)) {
        this.textures.release();
      }
      detach();
      removeRenderTarget();
      releaseBuffers();
      this.released = true;
    }
  }

  public PrimitiveType getDrawMode()
  {
    return this.drawMode;
  }

  /**
   * Maps a local vector out through the parent chain. At each level it rotates by that actor's
   * rotation and adds its translation, then scales by the next ancestor's scale before that
   * ancestor is applied. This actor's own scale is never used. Example: vec x 1, own translation x
   * 5, parent scale 2 and translation x 1, no grandparent: 6, then 12, then 13.
   */
  public Vector3 getWorldOffset(Vector3 vec)
  {
    Actor localActor = this;
    while (true) {
      Vector3 localVector = localActor.getTranslation();
      vec.rotate(localActor.getRotation());
      vec.x += localVector.x;
      vec.y += localVector.y;
      vec.z += localVector.z;
      localActor = localActor.getParent();
      if ((localActor == null) || (localActor instanceof PickableGroup)) {
        return vec;
      }
      vec.x *= localActor.getScale().x;
      vec.y *= localActor.getScale().y;
      vec.z *= localActor.getScale().z;
    }
  }

  public void setAlpha(float alpha)
  {
    this.alphaScale = alpha;
  }

  public void setBlendEnabled(boolean blendEnabled)
  {
    this.blendEnabled = blendEnabled;
    invalidate();
  }

  public float getX()
  {
    return this.localBox0[0];
  }

  public boolean usesVertexColor()
  {
    return this.useVertexColor;
  }

  public Object getPayload()
  {
    return this.payload;
  }

  public void setY(float y)
  {
    this.localBox2[1] = y;
    this.localBox3[1] = y;
  }

  public void setFlagged(boolean flagged)
  {
    this.flagged = flagged;
  }

  public Page getPage()
  {
    return this.page;
  }

  public boolean isDirtyFlag()
  {
    return this.dirtyFlag;
  }

  public Colors getColors()
  {
    return this.model.getColors();
  }

  public Positions getPositions()
  {
    return this.model.getPositions();
  }

  /**
   * True only when texCoordsEnabled is set and SceneRenderer.hasModernGl is true; drawGeometry
   * then uses GPU buffers, and otherwise reads the Java buffers each frame.
   */
  public boolean isVboReady()
  {
    return (this.texCoordsEnabled) && (SceneRenderer.hasModernGl);
  }

  public TexCoords getTexCoords()
  {
    return this.model.getTexCoords();
  }

  public boolean isBlendEnabled()
  {
    return this.blendEnabled;
  }

  /**
   * Same value as getZ.
   */
  public float getDepth()
  {
    return this.localBox0[2];
  }

  public void onPreLayout()
  {
  }

  /**
   * Walks from the outermost ancestor, stopping before the first PickableGroup, down to this
   * actor. At each level it subtracts the translation, divides by the scale and then calls
   * addVector with the rotation. A zero scale component turns that coordinate into infinity or
   * NaN, following float division.
   */
  public Vector3 applyInverseTransform(Vector3 vec)
  {
    Actor localActor = this;
    ArrayList localArrayList = new ArrayList();
    do {
      localArrayList.add(localActor);
      localActor = localActor.getParent();
    }while ((localActor != null) && (!(localActor instanceof PickableGroup)));

    for (int i = -1 + localArrayList.size(); i > -1; i--)
    {
      Vector3 localVector1 = ((Actor)localArrayList.get(i)).getTranslation();
      Vector3 localVector2 = ((Actor)localArrayList.get(i)).getScale();
      vec.x -= localVector1.x;
      vec.y -= localVector1.y;
      vec.z -= localVector1.z;
      vec.x /= localVector2.x;
      vec.y /= localVector2.y;
      vec.z /= localVector2.z;
      vec.addVector(((Actor)localArrayList.get(i)).getRotation());
    }
    return vec;
  }

  public void setX(float x)
  {
    this.localBox0[0] = x;
    this.localBox2[0] = x;
  }

  public void setDirtyFlag(boolean dirtyFlag)
  {
    this.dirtyFlag = dirtyFlag;
    invalidate();
  }

  public void onPostLayout()
  {
  }

  /**
   * Unit scale, so the box equals the raw extents.
   */
  public void computeBounds()
  {
    computeBounds(1.0F, 1.0F, 1.0F);
  }

  public ShadeModel getShadeMode()
  {
    return this.shadeMode;
  }

  public boolean isPickable()
  {
    return this.pickable;
  }

  public void onUpdate()
  {
    if (this.touchable) {
      onPreRender();
      render();
      onDraw();
    }
  }

  public int getLayer()
  {
    return this.layer;
  }

  public void setUseIndex(boolean useIndex)
  {
    this.useIndex = useIndex;
  }

  /**
   * Intersects the box's vertical range, shifted by offsetY, with the stored clip range and keeps
   * the result. Box y 0 to 10, offset 5 and clip 8 to 20 give 8 to 15, so true; edges that only
   * touch give false.
   */
  public boolean overlapsY(float offsetY){
    float y0 = getY();
    float y1 = getMaxY();
    this.clippedBottom = Math.max(this.clipMinY, y0 + offsetY);
    this.clippedTop = Math.min(this.clipMaxY, y1 + offsetY);
    return this.clippedBottom < this.clippedTop;
  }

  public void clearPayload()
  {
    this.payload = null;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  /**
   * Box x 0 to 10, offset -12 and clip 0 to 100 give left 0 and right -2, so false.
   */
  public boolean overlapsX(float offsetX)
  {
    float x0 = getX();
    float x1 = getMaxX();

    this.clippedLeft = Math.max(this.clipLeft, x0 + offsetX);
    this.clippedRight = Math.min(this.clipRight, x1 + offsetX);

    return this.clippedLeft < this.clippedRight;
  }

  public boolean isClipToBounds()
  {
    return this.clipToBounds;
  }

  /**
   * Only forgets the ids; releaseBuffers deletes the GL objects before calling it, and the
   * constructors call it on a new actor.
   */
  public void resetBuffers()
  {
    this.vertexBufferId = 0;
    this.indexBufferId = 0;
    this.texCoordBufferId = 0;
  }

  /**
   * Applies translation, rotation about x, y and z, and scale onto GlMatrix's current model
   * matrix, so a parent's pushed transform is included. It then combines view, projection and
   * model into mvpMatrix, keeps a copy for containsPoint and uploads it as the program's matrix
   * uniform.
   */
  public void uploadMatrices(){

    GlMatrix.translate(this.translation.x, this.translation.y, this.translation.z);
    GlMatrix.rotate(this.rotation.x, 1.0F, 0.0F, 0.0F);
    GlMatrix.rotate(this.rotation.y, 0.0F, 1.0F, 0.0F);
    GlMatrix.rotate(this.rotation.z, 0.0F, 0.0F, 1.0F);
    GlMatrix.scale(this.scale.x, this.scale.y, this.scale.z);

    MatrixUtil.multiplyMatrices(GlMatrix.mvpMatrix, 0, GlMatrix.viewMatrix, 0, GlMatrix.projMatrix, GlMatrix.modelMatrix);

    System.arraycopy(GlMatrix.mvpMatrix, 0, this.modelMatrix, 0, 16);

    GLES20.glUniformMatrix4fv(GlShaders.program.matrixLocation, 1, false, GlMatrix.mvpMatrix, 0);
  }

  /**
   * Adds the rotations of this actor and its ancestors, up to the first PickableGroup, to vec;
   * rotation z 30 here and 10 on the parent add 40. subtractParentOffsets takes the same sum away.
   */
  public Vector3 addAncestorOffsets(Vector3 vec)
  {
    Actor localActor = this;
    do {
      Vector3 localVector = localActor.getRotation();
      vec.x += localVector.x;
      vec.y += localVector.y;
      vec.z += localVector.z;
      localActor = localActor.getParent();
    }while ((localActor != null) && (!(localActor instanceof PickableGroup)));
    return vec;
  }


  /**
   * Depth-first hit test. With childrenOnly false, a hit on this actor returns it at once, even
   * for a group, and a miss searches its children. With childrenOnly true, a group asks its
   * children from last to first and returns the first hit; a plain actor returns null.
   */
  public Actor pickChild(float x, float y, boolean childrenOnly)
  {
    Actor result = this;
    if(isTouchable()){
      if (!childrenOnly) {
        if (!containsPoint(x, y)) {
          result = pickChild(x, y, true);
        }
      }else {
        if ((this instanceof Group)) {
          Group localGroup = (Group)this;
          for (int i = -1 + localGroup.getChildren().size(); i > -1; i--) {
            Actor localActor = localGroup.getChildren().get(i).pickChild(x, y, false);
            if (localActor != null) {
              return localActor;
            }
          }
          return null;
        }
        result = null;
      }
    }else{
      result = null;
    }
    return result;
  }

  /**
   * EventCoords.fromEvent must give coordinates in the screen units containsPoint builds.
   */
  public Actor pickEvent(MotionEvent event,boolean childrenOnly)
  {
    float[] coords = EventCoords.fromEvent(event);
    return pickChild(coords[0], coords[1], childrenOnly);
  }

  /**
   * Draws nothing when there are no positions. The buffer path creates buffers on first use,
   * points the position attribute at the vertex buffer and draws indexCount indices from the index
   * buffer. The other path feeds positions and indices straight from Java buffers. Both disable
   * the texcoord attribute whether or not it was enabled, so the next actor does not inherit it.
   */
  @SuppressLint("NewApi")
  public void drawGeometry(){

    if (isVboReady())
    {
      if (getPositions().size() != 0)
      {
        if (this.vertexBufferId == 0) {
          createBuffers();
        }
        if (this.textured) {
          bindTexture();
        }
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId);
        GLES20.glEnableVertexAttribArray(GlShaders.program.positionLocation);
        GLES20.glVertexAttribPointer(GlShaders.program.positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
        // Unsigned short indices can only address vertices 0 to 65535.
        GLES20.glDrawElements(getDrawMode().getValue(), this.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glDisableVertexAttribArray(GlShaders.program.positionLocation);
        GLES20.glDisableVertexAttribArray(GlShaders.program.texCoordLocation);
        // The color array is disabled under the same hasColors test that enabled it in
        // applyDrawState.
        if (hasColors()) {
          GLES20.glDisableVertexAttribArray(((Attribute)GlShaders.program).colorLocation);
        }
      }
    }else if(getPositions().size() != 0)
    {
      if (textured) {
        bindVertexData();
      }
      ((Buffer) getModel().getPositions().getBuffer()).position(0);
      GLES20.glEnableVertexAttribArray(GlShaders.program.positionLocation);
      GLES20.glVertexAttribPointer(GlShaders.program.positionLocation, 3, GLES20.GL_FLOAT, false, 0, getModel()
              .getPositions().getBuffer());

      // The client path draws three indices per triangle whatever the draw mode: 2 triangles give
      // 6 indices.
      int i = getGeometry().getTriangleCount();
      ((Buffer) getGeometry().getIndices()).position(0);

      GLES20.glDrawElements(getDrawMode().getValue(), i * 3, GLES20.GL_UNSIGNED_SHORT, getGeometry().getIndices());

      GLES20.glDisableVertexAttribArray(GlShaders.program.positionLocation);
      GLES20.glDisableVertexAttribArray(GlShaders.program.texCoordLocation);
      if (hasColors()) {
        GLES20.glDisableVertexAttribArray(((Attribute)GlShaders.program).colorLocation);
      }
    }
  }

  /**
   * Builds the box from child boxes and this actor's own vertices, then scales it. A group starts
   * its extents at 0, so its box always holds the origin. Children are shifted by their
   * translations but not scaled or rotated, and are recomputed only when their box is not valid.
   * Example with no children: vertices (1,2,0) and (3,-1,0) at scale 2 give x 2 to 6 and y -2 to
   * 4.
   */
  public void computeBounds(float scaleX, float scaleY, float scaleZ)
  {
    float minX = 0.0F;
    float minY = 0.0F;
    float minZ = 0.0F;
    float maxX = 0.0F;
    float maxY = 0.0F;
    float maxZ = 0.0F;
    this.boundsValid = true;
    int i=0;
    if ((this instanceof Group)) {
      i = ((Group)this).getChildren().size();
    }
    // children's boxes first, then this actor's own vertices
    if (i > 0) {
      Group group = (Group)this;
      int j = group.getChildren().size();

      for (int k = 0; k < j; k++) {
        Actor child = group.getChildren().get(k);
        if (!child.boundsValid) {
          child.computeBounds();
        }
        // Each child's edges come from its corners: left and depth from corner 0, bottom from
        // corner 2, right from corner 1, top from corner 0.
        minX = Math.min(minX, child.localBox0[0] + child.getTranslation().x);
        minY = Math.min(minY, child.localBox2[1] + child.getTranslation().y);
        minZ = Math.min(minZ, child.localBox0[2] + child.getTranslation().z);
        maxX = Math.max(maxX, child.localBox1[0] + child.getTranslation().x);
        maxY = Math.max(maxY, child.localBox0[1] + child.getTranslation().y);
        maxZ = Math.max(maxZ, child.getTranslation().z + child.localBox0[2]);
      }
    }
    int count = getPositions().size();
    for (int v = 0; v < count; v++) {
      Vector3 point = getPositions().get(v);
      // Only an actor without children seeds the extents from its first vertex; in a group every
      // vertex only widens the children's union.
      if (v == 0 && i == 0) {
        maxX = point.x;
        maxY = point.y;
        maxZ = point.z;
        minZ = maxZ;
        minY = maxY;
        minX = maxX;
      }else{
        minX = Math.min(minX, point.x);
        minY = Math.min(minY, point.y);
        minZ = Math.min(minZ, point.z);
        maxX = Math.max(maxX, point.x);
        maxY = Math.max(maxY, point.y);
        maxZ = Math.max(maxZ, point.z);
      }
    }

    setLocalBox(minX * scaleX, minY * scaleY, minZ * scaleZ, maxX * scaleX, maxY * scaleY, maxZ * scaleZ);
  }

  /**
   * Sets the horizontal clip, intersects it with the box shifted by this actor's translation, and
   * makes the actor pickable only if something is left. For a group, the clipped range minus this
   * translation becomes each child's clip: clip 0 to 100, translation 30 and box -10 to 20 give 20
   * to 50, so children get -10 to 20. bottom and top are not read.
   */
  public void setClipBounds(float left, float bottom
      , float right, float top){

    this.clipLeft = left;
    this.clipRight = right;
    float x0 = getX();
    float x1 = getMaxX();
    float shiftedLeft = x0 + getTranslation().x;
    float shiftedRight = x1 + getTranslation().x;
    this.clippedLeft = Math.max(left, shiftedLeft);
    this.clippedRight = Math.min(right, shiftedRight);
    boolean overlaps = this.clippedLeft < this.clippedRight;
    if (overlaps)
      setPickable(true);
    else {
      setPickable(false);
    }
    if ((overlaps) && ((this instanceof Group))) {
      float childLeft = this.clippedLeft - getTranslation().x;
      float childRight = this.clippedRight - getTranslation().x;
      Group group = (Group)this;
      int i = group.getChildren().size();
      for (int j = 0; j < i; j++)
        group.getChildren().get(j).setClipBounds(childLeft, 0.0F, childRight, 0.0F);
    }
  }

  /**
   * Writes all four corners with w 1. Each corner gets bottomZ as its depth, so the box is flat
   * and topZ is not stored.
   */
  public void setLocalBox(float left, float bottomY, float bottomZ, float right, float topY, float topZ)
  {
    this.localBox0[0] = left; this.localBox0[1] = topY; this.localBox0[2] = bottomZ; this.localBox0[3] = 1.0F;

    this.localBox1[0] = right; this.localBox1[1] = topY; this.localBox1[2] = bottomZ; this.localBox1[3] = 1.0F;

    this.localBox2[0] = left; this.localBox2[1] = bottomY; this.localBox2[2] = bottomZ; this.localBox2[3] = 1.0F;

    this.localBox3[0] = right; this.localBox3[1] = bottomY; this.localBox3[2] = bottomZ; this.localBox3[3] = 1.0F;
  }

  /**
   * The tint is multiplied with the current draw color in applyDrawState; null means no tint.
   */
  public void setColor(Color2 color)
  {
    this.color = color;
    invalidate();
  }

  /**
   * applyDrawState then hands this texture to GlShaders.use instead of choosing a shader by color.
   */
  public void setTexture(Texture texture)
  {
    this.useCustomTexture = true;
    this.texture = texture;
  }

  public void setPage(Page page)
  {
    this.page = page;
  }

  /**
   * A new actor on a copy of the model, sharing the mesh data and texture set, with this actor's
   * translation, rotation and scale.
   */
  public Actor copy()
  {
    // The model is copied, but mesh data and the texture set are shared, so release on either
    // actor frees textures the other still uses.
    Actor copy = new Actor(getEngine(), this.model.copy(), getGeometry(), this.textures);
    copy.getTranslation().set(getTranslation());
    copy.getRotation().set(getRotation());
    copy.getScale().set(getScale());
    return copy;
  }

  /**
   * Copies all sixteen corner values, w included, and leaves translation and clipping as they
   * were.
   */
  public void copyBoxFrom(Actor otherInstance)
  {
    this.localBox0[0] = otherInstance.localBox0[0];
    this.localBox0[1] = otherInstance.localBox0[1];
    this.localBox0[2] = otherInstance.localBox0[2];
    this.localBox0[3] = otherInstance.localBox0[3];
    this.localBox1[0] = otherInstance.localBox1[0];
    this.localBox1[1] = otherInstance.localBox1[1];
    this.localBox1[2] = otherInstance.localBox1[2];
    this.localBox1[3] = otherInstance.localBox1[3];
    this.localBox2[0] = otherInstance.localBox2[0];
    this.localBox2[1] = otherInstance.localBox2[1];
    this.localBox2[2] = otherInstance.localBox2[2];
    this.localBox2[3] = otherInstance.localBox2[3];
    this.localBox3[0] = otherInstance.localBox3[0];
    this.localBox3[1] = otherInstance.localBox3[1];
    this.localBox3[2] = otherInstance.localBox3[2];
    this.localBox3[3] = otherInstance.localBox3[3];
  }

  public void setParent(Group parent)
  {
    this.parent = parent;
  }

  @Override
  public void setMesh(Mesh mesh)
  {
    this.mesh = mesh;
  }

  public void setDrawMode(PrimitiveType drawMode)
  {
    this.drawMode = drawMode;
    invalidate();
  }

  public void setShadeMode(ShadeModel shadeMode)
  {
    this.shadeMode = shadeMode;
    invalidate();
  }

  /**
   * Unboxes the argument and requests a render only when the value changes.
   */
  public void setTouchable(Boolean touchable)
  {
    if (touchable.booleanValue() != this.touchable) {
      this.touchable = touchable.booleanValue();
      invalidate();
    }
  }

  public void setPayload(Object payload)
  {
    this.payload = payload;
  }

  public void putProperty(Object key, Object value)
  {
    if (this.properties == null) {
      this.properties = new HashMap<Object, Object>();
    }
    this.properties.put(key, value);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setMeasurable(boolean measurable)
  {
    this.measurable = measurable;
  }

  /**
   * Copies the first 16 values; the next uploadMatrices overwrites them.
   */
  public void setModelMatrix(float[] modelMatrix)
  {
    System.arraycopy(modelMatrix, 0, this.modelMatrix, 0, 16);
  }

  public Vector3 getScale()
  {
    return this.scale;
  }

  public void clearPage()
  {
    if (getEngine() != null) {
      getEngine().getPages().setPage((Page) null);
    }
  }

  public boolean isFlagged()
  {
    return this.flagged;
  }

  /**
   * The draw count comes from the buffer's limit, but the upload sends the whole capacity at 2
   * bytes per short: capacity 6 gives 12 bytes. The index buffer must be bound before
   * glBufferData, and clearing the flag lets queueIndexBuffer post again.
   */
  public void uploadIndices(){

      this.indexCount = getGeometry().getIndices().limit();
      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
      ((Buffer) getGeometry().getIndices()).position(0);
      GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, 2 * getGeometry().getIndices().capacity(), getGeometry().getIndices(), GLES20.GL_STATIC_DRAW);
      GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
      invalidate();
      this.indexQueued = false;
  }

  public boolean hasNormals()
  {
    return this.model.hasNormals();
  }

  public Positions getNormals()
  {
    return this.model.getNormals();
  }

  public float[] getModelMatrix()
  {
    return this.modelMatrix;
  }

  public float getAlpha()
  {
    return this.alphaScale;
  }

  /**
   * Runs the same two paths and steps as drawGeometry.
   */
  @SuppressLint("NewApi")
  public void drawPrimitives()
  {
    if (isVboReady())
    {
      if (getPositions().size() != 0) {
        if (this.vertexBufferId == 0) {
          createBuffers();
        }
        if (this.textured) {
          bindTexture();
        }

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBufferId);
        GLES20.glEnableVertexAttribArray(GlShaders.program.positionLocation);
        GLES20.glVertexAttribPointer(GlShaders.program.positionLocation, 3, GLES20.GL_FLOAT, false, 0, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferId);
        GLES20.glDrawElements(getDrawMode().getValue(), this.indexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
        GLES20.glDisableVertexAttribArray(GlShaders.program.positionLocation);
        GLES20.glDisableVertexAttribArray(GlShaders.program.texCoordLocation);
        if (hasColors()) {
          GLES20.glDisableVertexAttribArray(((Attribute)GlShaders.program).colorLocation);
        }
      }
    }else if (getPositions().size() != 0)
    {
      if (this.textured) {
        bindVertexData();
      }
      ((Buffer) getModel().getPositions().getBuffer()).position(0);

      GLES20.glEnableVertexAttribArray(GlShaders.program.positionLocation);
      GLES20.glVertexAttribPointer(GlShaders.program.positionLocation, 3, GLES20.GL_FLOAT, false, 0, getModel()
          .getPositions().getBuffer());

      int i = getGeometry().getTriangleCount();
      ((Buffer) getGeometry().getIndices()).position(0);

      GLES20.glDrawElements(getDrawMode().getValue(), i * 3, GLES20.GL_UNSIGNED_SHORT, getGeometry().getIndices());

      GLES20.glDisableVertexAttribArray(GlShaders.program.positionLocation);
      GLES20.glDisableVertexAttribArray(GlShaders.program.texCoordLocation);
      if (hasColors()) {
        GLES20.glDisableVertexAttribArray(((Attribute)GlShaders.program).colorLocation);
      }
    }
  }

  /**
   * Divides vec by the scale of each level, from the outermost ancestor before the first
   * PickableGroup down to this actor: own scale 2 and parent scale 4 turn x 16 into 2. A zero
   * scale gives infinity or NaN.
   */
  public Vector3 divideByAncestorScale(Vector3 vec)
  {
    Actor localActor = this;
    ArrayList localArrayList = new ArrayList();
    do {
      localArrayList.add(localActor);
      localActor = localActor.getParent();
    }while ((localActor != null) && (!(localActor instanceof PickableGroup)));

    for (int i = -1 + localArrayList.size(); i > -1; i--)
    {
      Vector3 localVector = ((Actor)localArrayList.get(i)).getScale();
      vec.x /= localVector.x;
      vec.y /= localVector.y;
      vec.z /= localVector.z;
    }
    return vec;
  }

  /**
   * Needs active, touchable and pickable, or returns null. An actor without a page that is not a
   * Widget, a pinned actor, or a call with childrenOnly never hits itself: a group searches its
   * children from last to first and others return null. Every other actor returns itself only when
   * containsPoint hits, without looking at its children.
   */
  public Actor pickChildEvent(float x, float y, boolean childrenOnly)
  {
    Actor result = this;
    if ((isActive()) && (isTouchable()) && (isPickable())) {
      if (((getPage() == null) && !(this instanceof Widget)) || (isPinned()) || (childrenOnly)) {
        if ((this instanceof Group)) {
          Group localGroup = (Group)this;
          for (int i = -1 + localGroup.getChildren().size(); i > -1; i--) {
            Actor localActor = localGroup.getChildren().get(i).pickChildEvent(x, y, false);
            if (localActor != null) {
              return localActor;
            }
          }
          return null;
        }
        result = null;
      } else if (!containsPoint(x, y)) {
        result = null;
      }
    } else {
      result = null;
    }
    return result;
  }

  public Object getProperty(Object key)
  {
    if (this.properties == null) {
      return null;
    }
    return this.properties.get(key);
  }

  public void onPreRender()
  {
  }

  /**
   * Moves every vertex in place by one offset and requests a render. GPU buffers keep the old
   * positions until queueVertexBuffer or rebuildMesh uploads them again.
   */
  public void translate(float x,float y,float z){
    int size=getPositions().size();
    Vector3 trans=new Vector3(x,y,z);
    for (int i = 0; i < size; i++) {
      Vector3 point = getPositions().get(i);
      point.add(trans);
      getPositions().set(i, point);
    }
    invalidate();
  }

  /**
   * Sets the vertical clip, intersects it with the box shifted by this actor's translation and
   * sets pickable from the result. Unlike setClipBounds it also sets the box's left and right
   * edges to left and right as given. Children get the vertical range moved by this translation:
   * bottom 0, top 100 and translation y 40 give -40 to 60.
   */
  public void setTouchBounds(float left, float bottom
      , float right, float top)
  {
    this.clipMinY = bottom;
    this.clipMaxY = top;
    float y0 = getY();
    float y1 = getMaxY();

    float shiftedBottom = y0 + getTranslation().y;
    float shiftedTop = y1 + getTranslation().y;
    this.clippedBottom = Math.max(bottom, shiftedBottom);
    this.clippedTop = Math.min(top, shiftedTop);

    setX(left);
    setRight(right);

    boolean overlaps = this.clippedBottom < this.clippedTop;
    if (overlaps)
      setPickable(true);
    else
      setPickable(false);
    if ((overlaps) && (this instanceof Group)) {
      float childBottom = -(getTranslation().y - bottom);
      float childTop = -(getTranslation().y - top);
      Group group = (Group)this;
      int i = group.getChildren().size();
      for (int j = 0; j < i; j++)
        group.getChildren().get(j).setTouchBounds(left, childBottom, right, childTop);
    }
  }

  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  public void onViewportChanged(int viewportWidth, int viewportHeight)
  {
  }

  public void onChildChanged(Actor actor)
  {
  }

  public void setClipToBounds(Boolean clipToBounds)
  {
    this.clipToBounds = clipToBounds.booleanValue();
    invalidate();
  }

  public void setFlipped(boolean flipped)
  {
    this.flipped = flipped;
  }

  /**
   * Picks the program and color for the next draw and sets face culling. Opacity and the current
   * draw color's brightness form one factor, and this actor's tint is multiplied into the draw
   * color. A custom texture skips all of this. Otherwise a tint or vertex colors select the
   * vertexColor program when textured and the uniformColor program when not. Without either, the
   * constant program is used for a factor other than 1 and the plain program for 1.
   */
  public void applyDrawState(){
    getEngine().getRenderer().remove(this);
    // Must run first, because textured decides both the shader here and the texture binding in
    // the draw.
    syncTextured();
    DrawColor color=GlMatrix.currentColor();
    // Opacity 255 with brightness 0.5 gives 0.5; opacity 127.5 with brightness 1 gives the same.
    float opacityFactor = this.opacity / 255.0F * color.brightness;
    float red, green, blue, alpha;
    if (this.color==null) {
      alpha=color.alpha;
      red=color.red;
      green=color.green;
      blue=color.blue;
    }else {
      alpha=this.color.alpha*color.alpha;
      red=color.red*this.color.red;
      green=this.color.green*color.green;
      blue=color.blue*this.color.blue;
    }
    if (this.useCustomTexture) {
      GlShaders.use(this.texture);
    }else{
      // Exact comparison: any channel other than exactly 1.0 counts as a tint.
      boolean tinted=(red != 1.0F) || (green != 1.0F) || (blue != 1.0F) || (alpha != 1.0F);
      //non white color
      if (tinted || hasColors()){
        Attribute attr;
        if (this.textured)
          attr= GlShaders.vertexColor;
        else{
          attr= GlShaders.uniformColor;
        }

        GlShaders.use(attr);
        // Vertex colors come as four floats per vertex from the color buffer; opacityFactor is not
        // applied on this branch.
        if (hasColors()) {
          ((Buffer) this.getModel().getColors().getBuffer()).position(0);

          GLES20.glEnableVertexAttribArray(attr.colorLocation);

          GLES20.glVertexAttribPointer(attr.colorLocation, 
              4, GLES20.GL_FLOAT, false, 0, 
              this.getModel().getColors().getBuffer());
        } else {
          // Premultiplied constant color: red 1 and alpha 0.5 with factor 0.5 give 0.25 for every
          // channel.
          float premultiplied = alpha * opacityFactor;
          GLES20.glVertexAttrib4f(attr.colorLocation, red * premultiplied, green * premultiplied,
              blue * premultiplied, premultiplied);
        }
      }else{
        // opacity !=1
        if (opacityFactor != 1.0F){
          GlShaders.use(GlShaders.constant);
          GLES20.glVertexAttrib1f(GlShaders.constant.alphaLocation, opacityFactor);
        }else{
          GlShaders.use(GlShaders.plain);
        }
      }
    }

    // Lit actors draw both faces; all others cull.
    if (isLit())
      GLES20.glDisable(GLES20.GL_CULL_FACE);
    else
      GLES20.glEnable(GLES20.GL_CULL_FACE);
  }

  public boolean isFlipped(){
    return this.flipped;
  }

  public float getMaxX()
  {
    return this.localBox1[0];
  }

  /**
   * Performs the same steps as uploadMatrices.
   */
  public void applyModelMatrix(){

    GlMatrix.translate(this.translation.x, this.translation.y, this.translation.z);
    GlMatrix.rotate(this.rotation.x, 1.0F, 0.0F, 0.0F);
    GlMatrix.rotate(this.rotation.y, 0.0F, 1.0F, 0.0F);
    GlMatrix.rotate(this.rotation.z, 0.0F, 0.0F, 1.0F);
    GlMatrix.scale(this.scale.x, this.scale.y, this.scale.z);

    MatrixUtil.multiplyMatrices(GlMatrix.mvpMatrix, 0, GlMatrix.viewMatrix, 0, GlMatrix.projMatrix, GlMatrix.modelMatrix);

    System.arraycopy(GlMatrix.mvpMatrix, 0, this.modelMatrix, 0, 16);

    GLES20.glUniformMatrix4fv(GlShaders.program.matrixLocation, 1, false, GlMatrix.mvpMatrix, 0);
  }

  public Group getParent()
  {
    return this.parent;
  }

  /**
   * Set when the actor changed since it was last drawn; redrawAll asks for the whole frame.
   */
  public boolean dirty;
  public boolean redrawAll;

  /**
   * Draws this actor in a matrix frame of its own, so its transform does not reach its siblings.
   */
  public void update()
  {
    // Released actors draw nothing and skip both hooks.
    if (!isReady()) {
      return;
    }
    prepare();
    GlMatrix.push();
    // refresh draws only when touchable, without onPreRender and onDraw; afterUpdate runs once the
    // matrix frame is popped.
    refresh();
    GlMatrix.pop();
    afterUpdate();
  }

  public boolean isReady()
  {
    return !this.released;
  }

  /**
   * Runs before each draw; subclasses rebuild their textures or meshes here.
   */
  public void prepare()
  {
  }

  public void afterUpdate()
  {
  }

  /**
   * Sets dirty and requests a render.
   */
  public void markDirty()
  {
    this.dirty = true;
    invalidate();
  }

  /**
   * Keeps the textures, which copies of this actor may share; release() frees them.
   */
  public void dispose()
  {
    dispose(false);
  }

  /**
   * Called when this actor's page becomes current, and deactivate when another one does.
   */
  public void activate()
  {
  }

  public void deactivate()
  {
  }

  /**
   * Only sets the page; with a page, pickChildEvent tests this actor itself instead of passing
   * through to children.
   */
  public void setTouchListener(Page page)
  {
    setPage(page);
  }

  public Positions getVertexCoords()
  {
    return getPositions();
  }

  /**
   * True once createBuffers has made the vertex buffer and until releaseBuffers.
   */
  public boolean isBuilt()
  {
    return this.vertexBufferId != 0;
  }

  /**
   * Uploads the changed positions again.
   */
  public void rebuildMesh()
  {
    // Only posts the upload task; nothing changes on the GPU until that task runs, and a second
    // call while one is pending does nothing.
    queueVertexBuffer();
  }

  /**
   * setLeft and setBottom move the left and bottom edges through setX and setY.
   */
  public void setLeft(float left)
  {
    setX(left);
  }

  public void setBottom(float bottom)
  {
    setY(bottom);
  }
}
