package unnamed;

import com.google.android.gms.internal.ads.zzftf;

public final class PresentOptional extends zzftf {
    private final Object value;

    /**
     * A null value makes equals, hashCode and toString throw NullPointerException.
     */
    public PresentOptional(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof PresentOptional) {
            PresentOptional other = (PresentOptional) object;
            // Equal only to another PresentOptional holding an equal value.
            return this.value.equals(other.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Offset by a fixed constant, so equal values still give equal hashes.
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        String valueString = this.value.toString();
        return "Optional.of(" + valueString + ")";
    }

    @Override
    public final zzftf zza(MappingFunction function) {
        Object value = this.value;
        Object result = function.apply(value);
        // A null result from the function is rejected here with this message.
        Checks.checkNotNull(result, "the Function passed to Optional.transform() must not return null.");
        return new PresentOptional(result);
    }

    @Override
    public final Object zzb(Object object) {
        // The argument is ignored because a value is always present.
        return this.value;
    }
}
