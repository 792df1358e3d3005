/*
 * Holds one shared DefaultHandler, created when the class is first initialized.
 */
package unnamed;

public final class DefaultInstances2 {
  public static final DefaultHandler DEFAULT = new DefaultHandler();
}
