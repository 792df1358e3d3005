/*
 * Holds one shared ocq, created when the class is initialized.
 */
package unnamed;

public final class ProtoHolder {
  public static final ocq instance = new ocq();
}
