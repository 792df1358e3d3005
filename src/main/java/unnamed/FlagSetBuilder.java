/*
 * Collects integer flags into a bits builder and turns them into a FlagSet. Every add method
 * returns this so calls chain, and build hands the collected bits to a new FlagSet.
 */
package unnamed;

public final class FlagSetBuilder {

    public final FlagBitsBuilder values;

    public FlagSetBuilder() {
        this.values = new FlagBitsBuilder();
    }

    public final FlagSetBuilder addFlag(int i) {
        this.values.add(i);
        return this;
    }

    public final FlagSetBuilder addFlagsFrom(FlagSet other) {
        FlagBits flagBits = FlagSet.bitsOf(other);
        // Copies the other set's flags one by one in index order; an empty set adds nothing.
        for (int index = 0; index < flagBits.size(); index++) {
            this.values.add(flagBits.get(index));
        }
        return this;
    }

    // Reads every entry from the given array.
    public final FlagSetBuilder addFlags(int... flags) {
        for (int i = 0; i < flags.length; i++) {
            this.values.add(flags[i]);
        }
        return this;
    }

    /**
     * Adds the flag only when condition is true, so conditional flags can be added without
     * breaking a call chain.
     */
    public final FlagSetBuilder addFlagIf(int i, boolean condition) {
        if (condition) {
            this.values.add(i);
        }
        return this;
    }

    public final FlagSet build() {
        FlagBitsBuilder builder = this.values;
        return new FlagSet(builder.build(), null);
    }

}
