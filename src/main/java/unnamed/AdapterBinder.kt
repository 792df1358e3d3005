/*
 * Declares a binder whose companion bindItem takes a BaseViewHolder and a CommonAdapterItem.
 */
package unnamed

import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonAdapterItem

class AdapterBinder {

	companion object {
		fun bindItem(adapterBinder: AdapterBinder, helper: BaseViewHolder, item: CommonAdapterItem) {
			throw NullPointerException()
		}
	}
}
