/*
 * Presenter contract and lifecycle observer that lists filament items, accepts a chosen
 * MaterialBean, reports the selected index and can be released.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.bean.MaterialBean

interface FilamentSelector : BasePresenter<MultiItemEntity>, DefaultLifecycleObserver {
    fun getFilaments(): List<MultiItemEntity>

    fun release()

    fun setFilament(filament: MaterialBean)

    fun getSelectedIndex() : Int
}
