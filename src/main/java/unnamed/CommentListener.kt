package unnamed

/**
 * Adds no members of its own beyond those of BoundsAware.
 */
interface CommentListener : BoundsAware
