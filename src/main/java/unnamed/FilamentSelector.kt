package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.cloudslice.model.bean.MaterialBean

interface FilamentSelector : BaseView3<MultiItemEntity> {
    /**
     * Sets the given MaterialBean as the current filament selection.
     */
    fun setFilament(filament: MaterialBean)

    fun getSelectedIndex() : Int
}
