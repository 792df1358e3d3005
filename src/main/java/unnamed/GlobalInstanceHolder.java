/*
 * Provides one shared instance, created when the interface initializes by wrapping a new
 * StaticMethodCallAdapter in GlobalInstanceHolderImpl.
 */
package unnamed;

/**
 * Global instance holder.
 */
public interface GlobalInstanceHolder {

    GlobalInstanceHolder INSTANCE = createInstance();

    static GlobalInstanceHolder createInstance() {
        StaticMethodCallAdapter staticMethodCallAdapter = new StaticMethodCallAdapter();
        return new GlobalInstanceHolderImpl(staticMethodCallAdapter);
    }

}
