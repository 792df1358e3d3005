package unnamed;

import java.util.Objects;

/**
 * XChaCha20-Poly1305 というアルゴリズムの Parameters を表すクラス.
 */
public final class XChaCha20Poly1305Parameters extends KeyParameters {

  /**
   * XChaCha20-Poly1305 の プレフィックス.
   */
  public final XChaCha20Poly1305Variant variant;

  /**
   * XChaCha20Poly1305Parameters のインスタンスを生成する.
   *
   * @param variant 暗号テキストの形式
   */
  public XChaCha20Poly1305Parameters(XChaCha20Poly1305Variant variant) {
    this.variant = variant;
  }

  /**
   * Does no checking, so a null variant is accepted and kept.
   */
  public static XChaCha20Poly1305Parameters create(XChaCha20Poly1305Variant variant) {
    return new XChaCha20Poly1305Parameters(variant);
  }

  /**
   * キーに ID 要件があるかを判定する.
   *
   * XChaCha20-Poly1305 のプレフィックスが NO_PREFIX の場合は ID 要件無し。
   *
   * @return ID 要件があるかどうか
   */
  @Override
  public final boolean hasIdRequirement() {
    // Any variant other than NO_PREFIX counts as needing an ID, and so does a null variant.
    return this.variant != XChaCha20Poly1305Variant.NO_PREFIX;
  }

  /**
   * XChaCha20-Poly1305 のプレフィックスを取得する.
   *
   * @return XChaCha20-Poly1305 のプレフィックス
   */
  public final XChaCha20Poly1305Variant getVariant() {
    return this.variant;
  }

  /**
   * オブジェクト同士が等しいかどうかを判定します.
   *
   * XChaCha20-Poly1305 のプレフィックスの値が同じかどうかで判定します。
   *
   * @param o 同じかどうかを判定するオブジェクト
   * @return 等しい場合は true
   */
  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof XChaCha20Poly1305Parameters)) {
      return false;
    }
    XChaCha20Poly1305Parameters that = (XChaCha20Poly1305Parameters) o;
    // Compares by reference, so only the same variant instance counts as equal.
    return that.getVariant() == this.getVariant();
  }

  /**
   * オブジェクトのハッシュ値を返します.
   *
   * @return このオブジェクトのハッシュ値
   */
  @Override
  public final int hashCode() {
    // The class is mixed in along with the variant; equal objects share a variant, so they hash
    // alike.
    return Objects.hash(XChaCha20Poly1305Parameters.class, variant);
  }

  /**
   * このオブジェクトを表す文字列を返します.
   *
   * @return このオブジェクトを表す文字列
   */
  @Override
  public final String toString() {
    return "XChaCha20Poly1305 Parameters"
      + " (variant: "
      + String.valueOf(variant)
      + ")";
  }
}
