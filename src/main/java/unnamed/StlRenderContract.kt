package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.renderlibrary.stl.STLObject

/** The STL preview page (the fragment RenderFragmentFactory makes, and StlRenderPresenter). */
interface StlRenderContract {

    interface View {
        fun setProgress(progress: Int)

        fun showModel(stlObject: STLObject)

        fun showMessage(resId: Int)

        fun showMessageRes(resId: Int)
    }

    interface Presenter : DefaultLifecycleObserver {
        fun start()

        fun loadFile(filePath: String)
    }
}
