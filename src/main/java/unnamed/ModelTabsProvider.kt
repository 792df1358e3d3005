/*
 * Supplies a mutable list of ModelDetailTab entries on request.
 */
package unnamed

import com.rentetia.modulemodel.module.modeldetail.data.ModelDetailTab
import java.util.ArrayList

interface ModelTabsProvider {
    fun getTabs(): ArrayList<ModelDetailTab>
}
