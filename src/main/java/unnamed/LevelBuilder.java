/*
 * Holds a mutable level, 2 until set, with a chaining setter and a static reader.
 */
package unnamed;

public final class LevelBuilder {
    public int level = 2;

    public static int getLevel(LevelBuilder builder) {
        return builder.level;
    }

    /**
     * 设置等级
     *
     * @param level 等级
     * @return this
     */
    public final LevelBuilder setLevel(int level) {
        this.level = level;
        return this;
    }
}
