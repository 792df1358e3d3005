package unnamed

/**
 * Adds no members of its own beyond those of ItemSpec.
 */
interface ListItemSpec : ItemSpec
