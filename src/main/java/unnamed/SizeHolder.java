/*
 * Captures LevelBuilder.getLevel for the given builder once, as final size.
 */
package unnamed;

public final class SizeHolder {
    public final int size;
    public SizeHolder(LevelBuilder levelBuilder, BuilderToken token) {
        size = LevelBuilder.getLevel(levelBuilder);
    }
}
