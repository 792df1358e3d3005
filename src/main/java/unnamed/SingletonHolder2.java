/*
 * Eagerly created single instance, built when the class initializes and returned by getInstance.
 */
package unnamed;

public final class SingletonHolder2 {
    public static final SingletonHolder2 instance = new SingletonHolder2();

    public static SingletonHolder2 getInstance() {
        return instance;
    }
}
