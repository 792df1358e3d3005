package unnamed

import com.rentetia.account.model.SimpleUserInfo

/** Posted on the EventBus after a follow or unfollow went through: the user with the new relationship. */
class FollowChangedEvent(val info: SimpleUserInfo)
