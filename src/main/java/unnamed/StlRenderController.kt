/*
 * Renders an STLObject as a lit solid mesh, with drawing done on GLSurfaceView's GL thread.
 * UI-thread calls (setRotation, MatrixHolder.setMatrix, reset, the touch listener) write shared
 * 4x4 matrices under their own locks and request a frame. onDrawFrame copies those matrices under
 * the same locks, builds the model matrix and draws all vertices as triangles. Vertex and normal
 * arrays are wrapped in direct buffers once per model, tracked by buffersOf. onSurfaceCreated must
 * run before any drawing, since it builds the shader program and tells the listener the surface is
 * ready.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.view.MotionEvent
import com.rentetia.renderlibrary.PrinterParams
import com.rentetia.renderlibrary.stl.MyGLSurfaceView
import com.rentetia.renderlibrary.stl.STLObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws one STL model on a MyGLSurfaceView with OpenGL ES 2 on a light grey ground: lit triangles centred and fitted to
 * the view (type 2, the slice scene, fits the printer's box when it is larger), turned by a drag,
 * by the rotation it is given and by the model's action matrix. Frames are drawn on request.
 */
class StlRenderController(val type: Int, context: Context, private val glView: MyGLSurfaceView) : GLSurfaceView.Renderer {

    interface RenderListener {
        fun onRenderReady()
    }

    /** The model's action matrix (move, scale, turn), used from the next frame on. */
    inner class MatrixHolder {
        fun setMatrix(matrix: FloatArray) {
            // Copying under the lock on actionMatrix keeps onDrawFrame from reading a half-written
            // matrix; matrix needs at least 16 values.
            synchronized(actionMatrix) { System.arraycopy(matrix, 0, actionMatrix, 0, 16) }
            requestRender()
        }
    }

    val matrixHolder: MatrixHolder? = MatrixHolder()

    /**
     * Only consulted when type is 2, yet any change still triggers a redraw.
     */
    var printerParams: PrinterParams? = null
        set(value) {
            field = value
            requestRender()
        }

    /** True while a frame is drawn or a transform is under way. */
    @Volatile
    var isRendering = false
        private set

    /**
     * Keeps isRendering true after a frame ends while startTransform is in effect.
     */
    private var transforming = false
    private var listener: RenderListener? = null

    @Volatile
    private var model: STLObject? = null
    private var vertexBuffer: FloatBuffer? = null
    private var normalBuffer: FloatBuffer? = null
    /**
     * The model the current buffers were built from; any other model, or null after release or a
     * new surface, makes the next frame rebuild them.
     */
    private var buffersOf: STLObject? = null

    private val rotation = identity()
    private val touchRotation = identity()
    private val actionMatrix = identity()
    private val projection = FloatArray(16)
    private var program = 0
    private var lastX = 0f
    private var lastY = 0f

    init {
        // The ES 2 context version must be set before setRenderer, and the render mode only after
        // it, as GLSurfaceView requires.
        glView.setEGLContextClientVersion(2)
        glView.setRenderer(this)
        glView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        glView.setOnTouchListener(TouchRotate())
    }

    fun setRenderListener(listener: RenderListener?) {
        this.listener = listener
    }

    /** Turns the model by [matrix] (4x4, column-major) before the drag. */
    fun setRotation(matrix: FloatArray) {
        synchronized(rotation) { System.arraycopy(matrix, 0, rotation, 0, 16) }
        requestRender()
    }

    /** Forgets the drag and the action matrix. */
    fun reset() {
        synchronized(touchRotation) { Matrix.setIdentityM(touchRotation, 0) }
        synchronized(actionMatrix) { Matrix.setIdentityM(actionMatrix, 0) }
        requestRender()
    }

    fun render(stlObject: STLObject) {
        model = stlObject
        requestRender()
    }

    fun setModel(stlObject: STLObject) = render(stlObject)

    fun startTransform() {
        transforming = true
        isRendering = true
    }

    /**
     * endTransform redraws so that the state reached at the end of the transform is shown.
     */
    fun endTransform() {
        transforming = false
        isRendering = false
        requestRender()
    }

    fun requestRender() {
        glView.requestRender()
    }

    fun pause() {
        glView.onPause()
    }

    fun resume() {
        glView.onResume()
    }

    /** Drops the model's buffers and the listener; the view shows nothing until a model is given again. */
    fun release() {
        listener = null
        model = null
        // The buffers are cleared on the GL thread so that a frame in progress does not lose them
        // halfway.
        glView.queueEvent {
            vertexBuffer = null
            normalBuffer = null
            buffersOf = null
        }
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0.93f, 0.93f, 0.93f, 1f)
        GLES20.glEnable(GLES20.GL_DEPTH_TEST)
        // A new surface comes with a new GL context, so the program is rebuilt and the buffers are
        // marked stale.
        program = buildProgram()
        buffersOf = null
        // Renderer callbacks run on the GL thread; posting moves onRenderReady to the view's UI
        // thread.
        glView.post { listener?.onRenderReady() }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        // maxOf(height, 1) keeps the aspect ratio finite when the height is zero; the field of
        // view is 45 degrees vertically, with clip planes at 0.1 and 100.
        Matrix.perspectiveM(projection, 0, 45f, width.toFloat() / maxOf(height, 1), 0.1f, 100f)
    }

    override fun onDrawFrame(gl: GL10?) {
        // The screen is cleared before the model check, so a frame with no model or arrays shows
        // only the ground colour.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        val stl = model ?: return
        val vertices = stl.vertexArray ?: return
        val normals = stl.normalArray ?: return
        isRendering = true
        if (buffersOf !== stl) {
            vertexBuffer = floatBuffer(vertices)
            normalBuffer = floatBuffer(normals)
            buffersOf = stl
        }
        // Centre the model, scale its largest side (or the printer's) to 2, then apply the action
        // matrix, the given rotation and the drag.
        val box = printerParams?.takeIf { type == 2 }
        // E.g. a model whose largest side is 50, in a type 2 scene with a printer box side of 220,
        // gets scale 2/220, so it is drawn to scale within the box; a zero extent falls back to 1.
        val extent = maxOf(stl.stlX, stl.stlY, stl.stlZ, box?.x ?: 0f, box?.y ?: 0f, box?.z ?: 0f).takeIf { it > 0f } ?: 1f
        val modelMatrix = identity()
        val turned = synchronized(rotation) { rotation.copyOf() }
        // Android's multiplyMM gives undefined results when the result overlaps an input, hence
        // the copies of touchRotation and modelMatrix.
        synchronized(touchRotation) { Matrix.multiplyMM(modelMatrix, 0, touchRotation.copyOf(), 0, turned, 0) }
        synchronized(actionMatrix) { Matrix.multiplyMM(modelMatrix, 0, modelMatrix.copyOf(), 0, actionMatrix, 0) }
        Matrix.scaleM(modelMatrix, 0, 2f / extent, 2f / extent, 2f / extent)
        Matrix.translateM(modelMatrix, 0, -(stl.maxX + stl.minX) / 2, -(stl.maxY + stl.minY) / 2, -(stl.maxZ + stl.minZ) / 2)
        val view = FloatArray(16)
        // The camera sits 4 units out on +z looking at the origin, so the fitted model, about 2
        // units across, sits well inside the 45-degree view.
        Matrix.setLookAtM(view, 0, 0f, 0f, 4f, 0f, 0f, 0f, 0f, 1f, 0f)
        val mvp = FloatArray(16)
        Matrix.multiplyMM(mvp, 0, view, 0, modelMatrix, 0)
        // mvp is projection times view times model; the copy again keeps the multiplyMM operands
        // from overlapping.
        Matrix.multiplyMM(mvp, 0, projection, 0, mvp.copyOf(), 0)

        GLES20.glUseProgram(program)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uModel"), 1, false, modelMatrix, 0)
        // In a type 2 scene with a printer box, the box's colour is used; otherwise a fixed
        // blue-grey.
        val color = box?.color ?: floatArrayOf(0.55f, 0.6f, 0.68f, 1f)
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor"), 1, color, 0)
        val position = GLES20.glGetAttribLocation(program, "aPos")
        val normal = GLES20.glGetAttribLocation(program, "aNormal")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer)
        GLES20.glEnableVertexAttribArray(normal)
        GLES20.glVertexAttribPointer(normal, 3, GLES20.GL_FLOAT, false, 0, normalBuffer)
        // vertices.size / 3 is the vertex count, three per triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.size / 3)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(normal)
        // Stays true after the frame only while a transform is running.
        isRendering = transforming
    }

    /** A horizontal drag turns the model about the vertical axis, a vertical one about the horizontal. */
    private inner class TouchRotate : android.view.View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: android.view.View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val turn = identity()
                    // At 0.3 degrees per pixel, a 100-pixel horizontal drag turns the model 30
                    // degrees about y.
                    Matrix.rotateM(turn, 0, (event.x - lastX) * 0.3f, 0f, 1f, 0f)
                    Matrix.rotateM(turn, 0, (event.y - lastY) * 0.3f, 1f, 0f, 0f)
                    // The new turn is multiplied on the left, so it acts after all earlier drags,
                    // around the view's axes rather than the turned model's.
                    synchronized(touchRotation) { Matrix.multiplyMM(touchRotation, 0, turn, 0, touchRotation.copyOf(), 0) }
                    lastX = event.x
                    lastY = event.y
                    requestRender()
                }
            }
            // Consuming every event, including ACTION_DOWN, keeps the MOVE events coming.
            return true
        }
    }

    /**
     * Light is 0.35 plus 0.65 times the absolute dot of the normal with a fixed direction, so it
     * ranges from 0.35 to 1 and back faces are lit like front faces; normals use w = 0 so
     * translation does not move them.
     */
    private fun buildProgram(): Int {
        val vertex = "uniform mat4 uMvp; uniform mat4 uModel; attribute vec3 aPos; attribute vec3 aNormal; varying float vLight;" +
            "void main() { vec3 n = normalize((uModel * vec4(aNormal, 0.0)).xyz);" +
            " vLight = 0.35 + 0.65 * abs(dot(n, normalize(vec3(0.3, 0.5, 1.0)))); gl_Position = uMvp * vec4(aPos, 1.0); }"
        val fragment = "precision mediump float; uniform vec4 uColor; varying float vLight;" +
            "void main() { gl_FragColor = vec4(uColor.rgb * vLight, uColor.a); }"
        return GLES20.glCreateProgram().also {
            GLES20.glAttachShader(it, shader(GLES20.GL_VERTEX_SHADER, vertex))
            GLES20.glAttachShader(it, shader(GLES20.GL_FRAGMENT_SHADER, fragment))
            GLES20.glLinkProgram(it)
        }
    }

    private fun shader(kind: Int, source: String): Int = GLES20.glCreateShader(kind).also {
        GLES20.glShaderSource(it, source)
        GLES20.glCompileShader(it)
    }

    /**
     * glVertexAttribPointer reads a client buffer in direct memory and native byte order;
     * position(0) makes it start at the first value.
     */
    private fun floatBuffer(values: FloatArray): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            put(values)
            position(0)
        }

    private fun identity() = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
}
