/*
 * Loads STL meshes for display. load cancels any earlier load, runs parse on one worker thread
 * shared by every loader, and routes progress and the outcome through a handler on the main
 * looper. Each load captures the generation number after cancel bumps it, and post delivers only
 * while that number is still current. parse picks the binary or ASCII layout by file size, and
 * fill stores the arrays, triangle count and bounds.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.rentetia.renderlibrary.stl.STLObject
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Reads a binary or ASCII STL file on a background thread into an STLObject: three vertices and
 * the facet normal repeated for each of them per triangle, with the bounds. Callbacks come on the
 * main thread; a cancelled load reports nothing more.
 */
class StlLoader {
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var current: Future<*>? = null

    @Volatile
    private var generation = 0

    fun load(filePath: String, callback: StlLoadCallback) {
        // Bumping the generation first drops anything the previous load still posts, even if its
        // task keeps running after cancel(true).
        cancel()
        val gen = generation
        // onStart runs on the caller's thread, before the task is queued.
        callback.onStart()
        current = executor.submit {
            val file = File(filePath)
            // A path that is not a file skips parsing and ends in onError(true); an exception or
            // OutOfMemoryError while parsing, or zero triangles, ends in onError(false).
            val result = if (!file.isFile) null else try {
                parse(file) { progress -> post(gen) { callback.onProgress(progress) } }
            } catch (e: Exception) {
                null
            } catch (e: OutOfMemoryError) {
                null
            }
            post(gen) {
                if (result != null && result.triangleCount > 0) callback.onSuccess(result)
                else callback.onError(!file.isFile)
            }
        }
    }

    fun cancel() {
        generation++
        current?.cancel(true)
        current = null
    }

    private fun post(gen: Int, action: () -> Unit) {
        // The check runs when the main thread handles the message, so a cancel made after posting
        // still suppresses it.
        mainHandler.post { if (gen == generation) action() }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()

        /** A file is binary when its size is 84 bytes plus 50 a triangle as its header counts them. */
        fun parse(file: File, onProgress: (Int) -> Unit = {}): STLObject {
            val bytes = file.readBytes()
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // Bytes 80 to 83 hold the triangle count as an unsigned little-endian 32-bit value;
            // files shorter than 84 bytes get -1 and go to the ASCII branch.
            val count = if (bytes.size >= 84) buffer.getInt(80).toLong() and 0xffffffffL else -1L
            val stl = STLObject()
            // E.g. a count of 2 needs exactly 84 + 2 * 50 = 184 bytes; any other size is read as
            // ASCII text.
            if (count >= 0 && 84 + count * 50 == bytes.size.toLong()) {
                val vertices = FloatArray((count * 9).toInt())
                val normals = FloatArray(vertices.size)
                var step = -1
                for (t in 0 until count.toInt()) {
                    val base = 84 + t * 50
                    for (v in 0 until 3) {
                        for (c in 0 until 3) {
                            // Each 50-byte record holds the normal (12 bytes), three vertices (36)
                            // and 2 trailing bytes; the one normal is copied to all three
                            // vertices.
                            normals[t * 9 + v * 3 + c] = buffer.getFloat(base + c * 4)
                            vertices[t * 9 + v * 3 + c] = buffer.getFloat(base + 12 + v * 12 + c * 4)
                        }
                    }
                    // Progress is reported only when the whole percent changes: with 3 triangles
                    // it goes 33, 66, 100.
                    val percent = ((t + 1) * 100L / count).toInt()
                    if (percent != step) {
                        step = percent
                        onProgress(percent)
                    }
                }
                fill(stl, vertices, normals)
            } else {
                val vertices = ArrayList<Float>()
                val normals = ArrayList<Float>()
                var normal = floatArrayOf(0f, 0f, 0f)
                // Only lines starting with facet or vertex count; a vertex takes the normal of the
                // latest facet line, and a malformed number throws out of parse.
                String(bytes).lineSequence().forEach { raw ->
                    val parts = raw.trim().split(Regex("\\s+"))
                    when (parts.firstOrNull()) {
                        "facet" -> if (parts.size >= 5) normal = floatArrayOf(parts[2].toFloat(), parts[3].toFloat(), parts[4].toFloat())
                        "vertex" -> if (parts.size >= 4) {
                            for (c in 1..3) vertices.add(parts[c].toFloat())
                            for (c in 0 until 3) normals.add(normal[c])
                        }
                    }
                }
                onProgress(100)
                // Coordinates short of a full triangle are cut: 7 vertex lines give 21 floats,
                // trimmed to 18, which is two triangles.
                val size = vertices.size - vertices.size % 9
                fill(stl, vertices.subList(0, size).toFloatArray(), normals.subList(0, size).toFloatArray())
            }
            return stl
        }

        private fun fill(stl: STLObject, vertices: FloatArray, normals: FloatArray) {
            stl.vertexArray = vertices
            stl.normalArray = normals
            stl.triangleCount = vertices.size / 9
            // Bounds are widened from whatever STLObject starts with, one vertex (three floats) at
            // a time.
            for (i in vertices.indices step 3) {
                stl.minX = minOf(stl.minX, vertices[i]); stl.maxX = maxOf(stl.maxX, vertices[i])
                stl.minY = minOf(stl.minY, vertices[i + 1]); stl.maxY = maxOf(stl.maxY, vertices[i + 1])
                stl.minZ = minOf(stl.minZ, vertices[i + 2]); stl.maxZ = maxOf(stl.maxZ, vertices[i + 2])
            }
            stl.calculate()
        }
    }
}
