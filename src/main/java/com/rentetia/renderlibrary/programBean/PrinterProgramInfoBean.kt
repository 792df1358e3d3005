/*
 * Compiles the printer shader pair on construction and caches two matrix uniform locations and the
 * position and color attribute locations. These stay 0 when building fails.
 */
package com.rentetia.renderlibrary.programBean

import android.content.Context
import android.opengl.GLES20
import com.rentetia.renderlibrary.R

class PrinterProgramInfoBean(context: Context) : BaseProgramBean(context) {

    var pProjectionMatrix = 0

    var pModelViewMatrix = 0

    var pAttrPosition = 0

    var pAttrColor = 0

    init {
        programId = initProgram()
        if(isSuccess()) {
            readProgram()
        }
    }

    override val vertexShaderGlslId: Int
        get() = R.raw.printer_vertex_shader
    override val fragmentShaderGlslId: Int
        get() = R.raw.printer_fragment_shader

    /**
     * The model-view field reads the uniform named u_ModelMatrix. A missing name gives -1.
     */
    override fun readProgram() {
        pProjectionMatrix = GLES20.glGetUniformLocation(programId, "u_ProjectionMatrix")
        pModelViewMatrix = GLES20.glGetUniformLocation(programId, "u_ModelMatrix")
        pAttrPosition = GLES20.glGetAttribLocation(programId, "a_Position")
        pAttrColor = GLES20.glGetAttribLocation(programId, "a_Color")
    }
}
