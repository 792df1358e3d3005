/*
 * Registered as a BoxUpdater service, it parses the group JSON into a model and opens the order
 * confirmation screen with it.
 */
package unnamed

import android.content.Context
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.modulemodel.module.shoppingcart.ConfirmOrdersActivity
import com.didi.drouter.annotation.Service
import com.google.gson.Gson

@Service(function = [BoxUpdater::class])
class ConfirmOrdersService : BoxUpdater {
    override fun purModel(
        context: Context,
        groupGson: String,
        childGson: String,
        requestCode: Int?,
    ) {
        // The TypeToken subclass keeps the SimpleUserInfo type argument, which a plain class
        // reference would lose to erasure.
        val type = ModelInfoType().type
        val model: SimpleModelInfo<SimpleUserInfo> = Gson().fromJson(groupGson, type)
        ConfirmOrdersActivity.start(context, model, null)
    }
}
