package unnamed

/**
 * Posted on the EventBus when the relationship with a user changed: the event that a follow or unfollow posts
 * (FollowUserCallback, UserRepository.followUser), the user with the new relationship in its userInfo.
 */
typealias RelationChangeEvent = SimpleUserInfoHolder
