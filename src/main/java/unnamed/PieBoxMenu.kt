package unnamed

/** The menu of a Raspberry Pi box. */
class PieBoxMenu : DefaultBoxMenu()
