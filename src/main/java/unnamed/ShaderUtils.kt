package unnamed

import android.content.Context
import android.content.res.Resources
import android.opengl.GLES20
import com.rentetia.libutils.LogUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Every call goes through GLES20, so it needs a current GL context on the calling thread.
 */
internal object ShaderUtils {

    /**
     * compiles vertex shader
     * @param shaderCode shader code
     * @return shader id
     */
    fun compileVertexShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_VERTEX_SHADER, shaderCode)
    }

    /**
     * compiles a fragment shader
     * @param shaderCode shader code
     * @return shader id
     */
    fun compileFragmentShader(shaderCode: String): Int {
        return compileShader(GLES20.GL_FRAGMENT_SHADER, shaderCode)
    }

    /**
     * Compiles a shader
     *
     * @param shaderType shader identifier
     * @param shaderCode shader source code
     * @return shader identifier
     */
    fun compileShader(shaderType: Int, shaderCode: String): Int {
        // create new shader
        val shaderObjectId = GLES20.glCreateShader(shaderType)
        // 0 is never a valid shader name, so callers must treat a 0 return as failure.
        if (shaderObjectId == 0) {
            LogUtils.d("compileShader Could not create new Shader. $shaderType")
            return 0
        }
        // attach the shader source code
        GLES20.glShaderSource(shaderObjectId, shaderCode)
        // compile the shader
        GLES20.glCompileShader(shaderObjectId)
        // get the compile status
        val compileStatusArgs = IntArray(1)
        GLES20.glGetShaderiv(
            shaderObjectId,
            GLES20.GL_COMPILE_STATUS,
            compileStatusArgs,
            0
        )
        // if compileStatusArgs is not OK
        if (compileStatusArgs[0] == 0) {
            // Only a failed shader is deleted here. On success the caller owns the returned shader
            // and must delete it.
            GLES20.glDeleteShader(shaderObjectId)
            LogUtils.d("Compilation of Shader failed. "+GLES20.glGetError())
            return 0
        }
        return shaderObjectId
    }

    /**
     * Links a vertex and a fragment shader together into a program
     * @param vertexShaderId shader identifier
     * @param fragmentShaderId shader identifier
     * @return program shader program identifier
     */
    fun linkProgram(vertexShaderId:Int, fragmentShaderId:Int): Int {
        // create a program object
        val programObjectId = GLES20.glCreateProgram()
        // As with shaders, 0 means no program was created.
        if (programObjectId == 0) {
            LogUtils.d("Could not create new program")
            return 0
        }
        // attach the vertex shader to program
        GLES20.glAttachShader(programObjectId, vertexShaderId)
        // attach the fragment shader to program
        GLES20.glAttachShader(programObjectId, fragmentShaderId)
        // link the two shaders together into a program
        GLES20.glLinkProgram(programObjectId)
        // get the link status
        val compileStatusArgs = IntArray(1)
        GLES20.glGetProgramiv(
            programObjectId,
            GLES20.GL_LINK_STATUS,
            compileStatusArgs, 0
        )
        if (compileStatusArgs[0] == 0) {
            // On link failure only the program is deleted; the attached shaders are left alive.
            GLES20.glDeleteProgram(programObjectId)
            LogUtils.d("linkProgram Linking of program failed.")
            return 0
        }
        return programObjectId
    }

    /**
     * Reads raw resource to string
     *
     * @param context      context
     * @param resourceId raw resource identifier
     * @return resource text
     */
    fun readRawResource(context: Context, resourceId:Int): String {
        val body = StringBuilder()
        try {
            val inputStream: InputStream =
                context.resources.openRawResource(resourceId)
            val inputStreamReader =
                InputStreamReader(inputStream)
            val bufferedReader =
                BufferedReader(inputStreamReader)
            // readLine strips line terminators, so every line, the last included, is re-ended with
            // '\n'. An empty resource gives an empty string.
            bufferedReader.use {
            while (true) {
                val nextLine = bufferedReader.readLine()
                if (nextLine == null) {
                    break
                }
                body.append(nextLine).append('\n')
            }
            }
        } catch (e: IOException) {
            throw RuntimeException("Could not open resource: $resourceId", e)
        } catch (nfe: Resources.NotFoundException) {
            // Resources.NotFoundException is not an IOException, so the first catch would not see
            // it.
            throw RuntimeException("Resource not found: $resourceId", nfe)
        }
        return body.toString()
    }

    /**
     * Validates linked program
     *
     * @param programObjectId shader program identifier
     * @return true if the program is valid
     */
    fun validateProgram(programObjectId:Int): Boolean {
        // validate the shader program
        GLES20.glValidateProgram(programObjectId)
        // read the validation status
        val validateStatus = IntArray(1)
        // Validation is done against the current GL state, so the result can differ as bindings
        // change.
        GLES20.glGetProgramiv(
            programObjectId,
            GLES20.GL_VALIDATE_STATUS,
            validateStatus, 0
        )
        LogUtils.d(
            "validateProgram Results of validating program " +
                    programObjectId + " : " + validateStatus[0]
        )
        return validateStatus[0] != 0
    }
}
