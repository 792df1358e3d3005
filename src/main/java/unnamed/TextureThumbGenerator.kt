/*
 * Queues thumbnail tasks first in, first out, and drains them with one coroutine in the given
 * scope. Each render runs on the IO dispatcher, and its result is reported through onGenerated.
 * The off-screen renderer is created on the first render and reused until release.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import com.rentetia.jni.ModelOffScreenRender
import com.rentetia.mainjni.OsgNativeLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Renders the thumbnail of a downloaded (textured) model off screen into the "thumbs" folder beside
 * the model file, one task at a time. A task is (model id, model file path, (time, colour));
 * onGenerated gets the task back and whether a png came out.
 */
class TextureThumbGenerator(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onGenerated: (Triple<String, String, Pair<Long, Int>>, Boolean) -> Unit
) {
    private val tasks = ArrayDeque<Triple<String, String, Pair<Long, Int>>>()
    private var job: Job? = null
    private var renderer: ModelOffScreenRender? = null

    fun addTask(task: Triple<String, String, Pair<Long, Int>>) {
        tasks.addLast(task)
        // A new job starts only when none is active. A task added during a drain is picked up by
        // the loop's next poll, and the loop ends once the queue is empty.
        if (job?.isActive != true) {
            job = scope.launch {
                while (true) {
                    val next = tasks.removeFirstOrNull() ?: break
                    // render runs on IO; onGenerated runs back in the scope's context.
                    val success = withContext(Dispatchers.IO) { render(next) }
                    onGenerated(next, success)
                }
            }
        }
    }

    fun generate(task: Triple<String, String, Pair<Long, Int>>) = addTask(task)

    fun isGenerating(): Boolean = job?.isActive == true

    fun release() {
        // The queue is cleared before cancelling, and the renderer is dropped, so the next render
        // builds a new one.
        tasks.clear()
        job?.cancel()
        renderer?.stopRender()
        renderer = null
    }

    /**
     * Any exception makes the result false.
     */
    private fun render(task: Triple<String, String, Pair<Long, Int>>): Boolean = runCatching {
        val model = File(task.second)
        val thumbs = File(model.parentFile, "thumbs")
        // The folder is emptied first, so the png check at the end only sees this run's output.
        thumbs.deleteRecursively()
        thumbs.mkdirs()
        val offScreen = renderer ?: run {
            // The native library object is constructed before the first renderer and is not
            // stored.
            OsgNativeLib(context.applicationContext, AppConfigStore.getNativeLibConfig(), OsgNativeListener())
            ModelOffScreenRender { }.also {
                it.setBackColor(floatArrayOf(0f, 0f, 0f, 0f))
                renderer = it
            }
        }
        // The colour int becomes four floats from 0 to 1. For example, 0xFF808080 gives about
        // 0.502 for red, green and blue and 1.0 for alpha. The output is 1000 by 1000.
        val color = task.third.second
        offScreen.postOneTaskSync(
            model.absolutePath,
            floatArrayOf(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f),
            thumbs.absolutePath, 1000, 1000
        )
        // Success means any file name ends with "png", ignoring case; a null listing counts as
        // false.
        thumbs.listFiles()?.any { it.name.endsWith("png", true) } == true
    }.getOrDefault(false)
}
