package unnamed

import com.rentetia.renderlibrary.stl.STLObject

/**
 * What StlLoader reports while it reads an STL file; notFound tells a missing file from a failed read.
 */
interface StlLoadCallback {
    fun onStart()

    fun onProgress(progress: Int)

    fun onSuccess(stlObject: STLObject)

    fun onError(notFound: Boolean)
}
