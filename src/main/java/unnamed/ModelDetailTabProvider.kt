/*
 * Supplies the model detail screen's four tabs in fixed order: detail, file, example, comment.
 */
package unnamed

import com.rentetia.modulemodel.module.modeldetail.data.ModelDetailTab

class ModelDetailTabProvider: ModelTabsProvider {

    private val tabs = ArrayList<ModelDetailTab>()

    override fun getTabs(): ArrayList<ModelDetailTab> {
        // The same list instance is cleared and refilled on each call, so repeated calls never
        // duplicate tabs, and every caller shares one list.
        tabs.clear()
        tabs.add(ModelDetailTab.DETAIL)
        tabs.add(ModelDetailTab.FILE)
        tabs.add(ModelDetailTab.EXAMPLE)
        tabs.add(ModelDetailTab.COMMENT)
        return tabs
    }
}
