package com.rentetia.baselibrary.events

import com.rentetia.baselibrary.common.HomeTabIndex
import java.io.Serializable

/**
 * Something changed for one of the home tabs (e.g. its unread messages); subscribers refresh that tab.
 */
class TabMsgEvent(val type: HomeTabIndex) : Serializable
