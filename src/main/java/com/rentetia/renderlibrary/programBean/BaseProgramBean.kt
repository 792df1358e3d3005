/*
 * Builds a GL program from two raw-resource shader sources and records its handle. Each subclass
 * picks the two resources, calls initProgram from its init block, and fills its location fields in
 * readProgram only when isSuccess sees a positive handle.
 */
package com.rentetia.renderlibrary.programBean

import android.content.Context
import java.io.Serializable
import unnamed.ShaderUtils

abstract class BaseProgramBean(val context: Context) : Serializable {

    open var programId = 0

    /**
     * Returns 0 on any failure: either resource read throwing, or either compile yielding 0.
     * Otherwise the linked handle is returned whatever validateProgram reports.
     */
    open fun initProgram(): Int{
        val vertexShaderSource: String
        val fragmentShaderSource: String
        try {
            vertexShaderSource = ShaderUtils.readRawResource(context, vertexShaderGlslId)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return 0
        }
        try {
            fragmentShaderSource = ShaderUtils.readRawResource(context, fragmentShaderGlslId)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return 0
        }
        val vertexShader = ShaderUtils.compileVertexShader(vertexShaderSource)
        if (vertexShader == 0) {
            return 0
        }
        val fragmentShader = ShaderUtils.compileFragmentShader(fragmentShaderSource)
        if (fragmentShader == 0) {
            return 0
        }

        val program = ShaderUtils.linkProgram(vertexShader, fragmentShader)
        ShaderUtils.validateProgram(program)
        return program
    }

    open fun isSuccess(): Boolean {
        //如果pid小于等于0，说明创建失败
        return programId > 0
    }

    abstract val vertexShaderGlslId: Int

    abstract val fragmentShaderGlslId: Int

    abstract fun readProgram()
}
