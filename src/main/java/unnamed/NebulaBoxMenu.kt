package unnamed

/** The menu of a Nebula box. */
class NebulaBoxMenu : DefaultBoxMenu()
