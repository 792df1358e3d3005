/*
 * Compiles the table shader pair on construction and caches one matrix uniform and two attribute
 * locations, leaving them 0 if building fails.
 */
package com.rentetia.renderlibrary.programBean

import android.content.Context
import android.opengl.GLES20
import com.rentetia.renderlibrary.R

class TableProgramInfoBean(context: Context) : BaseProgramBean(context) {

    var uMatrixLocation = 0

    var aPositionLocation = 0

    var aColorLocation = 0

    /**
     * Starts at -1 and is set before the init block below, which replaces it with initProgram's
     * result, so a failed build leaves 0.
     */
    override var programId = -1

    init {
        programId = initProgram()
        if(isSuccess()) {
            readProgram()
        }
    }

    override val vertexShaderGlslId: Int
        get() = R.raw.table_vertex_shader
    override val fragmentShaderGlslId: Int
        get() = R.raw.table_fragment_shader

    override fun readProgram() {
        aColorLocation = GLES20.glGetAttribLocation(programId, "a_Color")
        aPositionLocation = GLES20.glGetAttribLocation(programId, "a_Position")
        uMatrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix")
    }
}
