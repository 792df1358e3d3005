/*
 * Builds the STL viewer page: the factory stores the file path in the arguments, and the fragment
 * builds its views in code with no layout. Once the view exists, the presenter is tied to the view
 * lifecycle, started and asked to load the path. It calls back with progress, a finished model or
 * a message resource. The controller draws on the GL surface and is paused and released with the
 * view.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.rentetia.renderlibrary.R
import com.rentetia.renderlibrary.stl.MyGLSurfaceView
import com.rentetia.renderlibrary.stl.STLObject
import com.rentetia.renderlibrary.stl.StlRenderPresenter

/** Makes the page that shows the STL file at a path (StlRenderActivity's content). */
object RenderFragmentFactory {
    /**
     * The "filePath" key must match the one read in onViewCreated, or the page loads an empty
     * path.
     */
    fun create(path: String): Fragment = StlRenderFragment().apply { arguments = bundleOf("filePath" to path) }
}

/** Loads the "filePath" argument through StlRenderPresenter and draws it on a MyGLSurfaceView, with the load progress above it. */
class StlRenderFragment : Fragment(), StlRenderContract.View {
    /**
     * The presenter is created with the fragment as its view, so it outlives each view and is
     * attached to every new view lifecycle in onViewCreated.
     */
    private val presenter = StlRenderPresenter(this)
    private var controller: StlRenderController? = null
    private var progressView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val glView = MyGLSurfaceView(context, null)
        controller = StlRenderController(1, context, glView)
        progressView = TextView(context)
        return FrameLayout(context).apply {
            // The GL view fills the frame, and the progress text is added after it at its own
            // size, centred, so it draws on top.
            addView(glView, FrameLayout.LayoutParams(-1, -1))
            addView(progressView, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The presenter observes the view lifecycle before start and loadFile run; a missing
        // argument becomes an empty path.
        viewLifecycleOwner.lifecycle.addObserver(presenter)
        presenter.start()
        presenter.loadFile(arguments?.getString("filePath").orEmpty())
    }

    override fun setProgress(progress: Int) {
        progressView?.visibility = View.VISIBLE
        // Joins the title with the percent, for example 45 shows the title followed by " 45%".
        progressView?.text = getString(R.string.lb_render_stl_load_progress_title) + " $progress%"
    }

    override fun showModel(stlObject: STLObject) {
        progressView?.visibility = View.GONE
        // Does nothing if the view was already destroyed, because the controller is then null.
        controller?.render(stlObject)
    }

    override fun showMessage(resId: Int) {
        progressView?.visibility = View.GONE
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    override fun showMessageRes(resId: Int) = showMessage(resId)

    override fun onDestroyView() {
        // Pauses, then releases the GL controller before the view goes away; clearing the field
        // makes any later showModel skip rendering.
        controller?.pause()
        controller?.release()
        controller = null
        super.onDestroyView()
    }
}
