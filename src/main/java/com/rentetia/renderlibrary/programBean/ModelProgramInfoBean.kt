/*
 * Compiles the lit, textured model shader pair on construction. It caches the locations of the
 * texture, material, light and matrix uniforms and of four vertex attributes, so drawing code
 * reads fields instead of querying by name.
 */
package com.rentetia.renderlibrary.programBean

import android.content.Context
import android.opengl.GLES20
import com.rentetia.renderlibrary.R

class ModelProgramInfoBean(context: Context) : BaseProgramBean(context) {

    var pUniformTexture = 0

    var pUniformShinines = 0

    var pUniformAmbientLCM = 0

    var pUniformDiffuseLCM = 0

    var pUniformSpecularLCM = 0

    var pUniformLightColor = 0

    var pUniformLightDirection = 0

    var pModelViewMatrix = 0

    var pProjectionMatrix = 0

    var pAttrPosition = 0

    var pAttrColor = 0

    var pAttrTextureCoordinate = 0

    var pAttrNormal = 0


    /**
     * The location fields are declared above this block, so their 0 initializers run first. Moving
     * this block above them would reset every location to 0 after readProgram. Construction makes
     * GLES20 calls, so it needs a current GL context on the calling thread.
     */
    init {
        programId = initProgram()
        if(isSuccess()) {
            readProgram()
        }
    }

    override val vertexShaderGlslId: Int
        get() = R.raw.simple_vertex_shader

    override val fragmentShaderGlslId: Int
        get() = R.raw.simple_fragment_shader

    /**
     * A name the linked program lacks, or one the GLSL compiler dropped as unused, yields -1
     * rather than an error.
     */
    override fun readProgram() {
        pUniformTexture = GLES20.glGetUniformLocation(programId, "uniformTexture")
        pUniformShinines = GLES20.glGetUniformLocation(programId, "uniformShinines")
        pUniformAmbientLCM = GLES20.glGetUniformLocation(programId, "uniformAmbientLightingColorMaterial")
        pUniformDiffuseLCM = GLES20.glGetUniformLocation(programId, "uniformDiffuseLightingColorMaterial")
        pUniformSpecularLCM = GLES20.glGetUniformLocation(programId, "uniformSpecularLightingColorMaterial")
        pUniformLightColor = GLES20.glGetUniformLocation(programId, "uniformLight.Color")
        pUniformLightDirection = GLES20.glGetUniformLocation(programId, "uniformLight.Direction")
        pModelViewMatrix = GLES20.glGetUniformLocation(programId, "modelViewMatrix")
        pProjectionMatrix = GLES20.glGetUniformLocation(programId, "projectionMatrix")
        pAttrPosition = GLES20.glGetAttribLocation(programId, "position")
        pAttrColor = GLES20.glGetAttribLocation(programId, "color")
        pAttrTextureCoordinate = GLES20.glGetAttribLocation(programId, "textureCoordinate")
        pAttrNormal = GLES20.glGetAttribLocation(programId, "normal")
    }
}
