/*
 * Forwards getInstance to SingletonHolder2.getInstance.
 */
package unnamed;

public final class ServiceLocator3 {
    public static SingletonHolder2 getInstance() {
        return SingletonHolder2.getInstance();
    }
}
