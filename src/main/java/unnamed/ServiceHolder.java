/*
 * Holds one SharedService, created when this class is first initialized.
 */
package unnamed;

public final class ServiceHolder {

    public static final SharedService instance = new SharedService();
}
