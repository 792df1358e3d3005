/*
 * Gson TypeToken keeping ArrayList of nullable ChannelBean as a runtime generic type.
 */
package unnamed

import com.rentetia.m.group.model.ChannelBean
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ChannelListToken : TypeToken<ArrayList<ChannelBean?>?>()
