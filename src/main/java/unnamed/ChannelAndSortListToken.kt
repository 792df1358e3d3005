/*
 * Gson TypeToken subclass that keeps the nullable ChannelAndSortListBean type at runtime.
 */
package unnamed

import com.rentetia.m.group.model.ChannelAndSortListBean
import com.google.gson.reflect.TypeToken

class ChannelAndSortListToken : TypeToken<ChannelAndSortListBean?>()
