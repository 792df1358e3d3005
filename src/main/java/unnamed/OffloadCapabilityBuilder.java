/*
 * Builder for an OffloadCapability made of one primary flag and two secondary flags. Setters chain
 * by returning this. build checks that no secondary flag is true without the primary one, then
 * hands the builder itself to OffloadCapability. The static getters read the flags of a given
 * builder.
 */
package unnamed;

public final class OffloadCapabilityBuilder {
    public boolean formatSupported;
    public boolean secondaryAttributeOne;
    public boolean secondaryAttributeTwo;

    public final OffloadCapability build() {
        // Example: formatSupported false with secondaryAttributeOne true throws; all three false,
        // or primary true with any mix of secondaries, passes.
        if (this.formatSupported != true && (this.secondaryAttributeOne || this.secondaryAttributeTwo)) {
            throw new IllegalStateException("Secondary offload attribute fields are true but primary isFormatSupported is false");
        }
        return new OffloadCapability(this, null);
    }

    public static boolean getFormatSupported(OffloadCapabilityBuilder offloadCapabilityBuilder) { return offloadCapabilityBuilder.formatSupported; }
    public static boolean getSecondaryAttributeOne(OffloadCapabilityBuilder offloadCapabilityBuilder) { return offloadCapabilityBuilder.secondaryAttributeOne; }
    public static boolean getSecondaryAttributeTwo(OffloadCapabilityBuilder offloadCapabilityBuilder) { return offloadCapabilityBuilder.secondaryAttributeTwo; }


    public final OffloadCapabilityBuilder setFormatSupported(boolean formatSupported) {
        this.formatSupported = true;
        return this;
    }

    /**
     * Returns this so calls can chain.
     */
    public final OffloadCapabilityBuilder setSecondaryAttributeOne(boolean secondaryAttributeOne) {
        this.secondaryAttributeOne = secondaryAttributeOne;
        return this;
    }

    public final OffloadCapabilityBuilder setSecondaryAttributeTwo(boolean secondaryAttributeTwo) {
        this.secondaryAttributeTwo = secondaryAttributeTwo;
        return this;
    }
}
