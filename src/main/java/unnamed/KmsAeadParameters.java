/*
 * Holds KMS AEAD key parameters as an immutable value: a key URI and a variant. Two instances are
 * equal when both fields are equal. The hash code mixes in the class so that other parameter types
 * with the same fields hash differently. hasVariant is true for any variant except NONE.
 */
package unnamed;

import java.util.Objects;

public final class KmsAeadParameters extends KeyParameters {
  public final String keyUri;
  public final KmsVariant variant;

  public KmsAeadParameters(String keyUri, KmsVariant variant) {
    this.keyUri = keyUri;
    this.variant = variant;
  }

  public static KmsAeadParameters create(String keyUri, KmsVariant variant) {
    // Creates the object through the constructor, with no checks.
    return new KmsAeadParameters(keyUri, variant);
  }

  @Override
  public final boolean hasVariant() {
    return this.variant != KmsVariant.NONE;
  }

  public final KmsVariant getVariant() {
    return this.variant;
  }

  public final String getKeyUri() {
    return this.keyUri;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof KmsAeadParameters)) {
      return false;
    } else {
      KmsAeadParameters other = (KmsAeadParameters) o;
      // Compares other's fields against this one's, so a null keyUri or variant on the other
      // object throws NullPointerException.
      return other.keyUri.equals(this.keyUri) && other.variant.equals(this.variant);
    }
  }

  @Override
  public final int hashCode() {
    return Objects.hash(KmsAeadParameters.class, this.keyUri, this.variant);
  }

  @Override
  public final String toString() {
    // String.valueOf prints a null variant as "null" instead of throwing.
    String variantText = String.valueOf(this.variant);
    return "LegacyKmsAead Parameters (keyUri: " + this.keyUri + ", variant: " + variantText + ")";
  }
}
