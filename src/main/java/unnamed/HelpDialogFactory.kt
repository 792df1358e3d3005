package unnamed

import android.content.Context
import com.didi.drouter.annotation.Service

/** The DRouter DialogFactory: the devices' help dialog of the type asked for (the scan page's "how to find the code" is 3). */
@Service(function = [DialogFactory::class])
class HelpDialogFactory : DialogFactory {
    override fun createDialog(context: Context, type: Int): HelpDialog = HelpDialog(context, type)
}
