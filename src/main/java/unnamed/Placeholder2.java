package unnamed;

/**
 * Empty class
 */
public final class Placeholder2 { }
