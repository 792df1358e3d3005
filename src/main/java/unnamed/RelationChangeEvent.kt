package unnamed

import com.rentetia.account.model.SimpleUserInfo

/** Posted on the EventBus when the relationship with [userInfo] (its relationship field) changed. */
class RelationChangeEvent(val userInfo: SimpleUserInfo)
