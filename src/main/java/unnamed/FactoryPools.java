package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a number of common {@link InstanceMatcher} implementations.
 */
public final class FactoryPools {

    /**
     * Returns a new {@link InstanceMatcher} that generates instances using the given factory.
     *
     * @param ifactory   The factory.
     * @param <T>         The type of objects the pool will generate.
     */
    public static <T extends Poolable> InstanceMatcher<T> createFixedPool(int size,
                                                                          Factory<T> ifactory) {
        // Fixed-size synchronized pool with a no-op resetter, so released objects keep whatever
        // state they had.
        InstanceMatcher<T> pool = new SynchronizedPool<T>(size);
        return createPool(pool, ifactory);
    }
    
    /**
     * Returns a new {@link InstanceMatcher} of ArrayLists that holds up to 20 lists.
     */
    public static <T> InstanceMatcher<List<T>> createDefaultListPool() {
      // Holds up to 20 idle lists. Beyond that, a released list is left to the pool's own
      // handling.
      return createListPool(20);
    }

    public static <T> InstanceMatcher<List<T>> createListPool(int poolSize) {
        InstanceMatcher<List<T>> pool = new SynchronizedPool<>(poolSize);
        Factory<List<T>> factory =
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                };

        Resetter<List<T>> resetter =
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Cleared on release, so a list handed out again always starts empty.
                        object.clear();
                    }
                };

        return wrapPool(pool, factory, resetter);
    }

    public static <T extends Poolable> InstanceMatcher<T> createPool(InstanceMatcher<T> pool,
                                                                     Factory<T> ifactory) {
        // No resetter here. A Poolable only gets its released flag toggled.
        return wrapPool(pool, ifactory, FactoryPools.<T>getNoopResetter());
    }

    public static <T> InstanceMatcher<T> wrapPool(InstanceMatcher<T> pool, Factory<T> factory,
                                                  Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> getNoopResetter() {
        // The unchecked cast can't fail at use because reset never touches its argument.
        return (Resetter<T>) noopResetter;
    }

    // Shared no-op Resetter.
    public static final Resetter<Object> noopResetter =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Allows transient state to be cleared from instances before they are returned to the pool.
     *
     * @param <T> The type of object that can be reset.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Used to create new instances when the pool is empty.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Objects implementing this interface will be able to reset their state when released back into
     * an {@link InstanceMatcher}.
     */
    public interface Poolable {
        /**
         * Returns the {@link StateHolder} for this object.
         */
        StateHolder getStateHolder();
    }

    public static final class FactoryPool<T> implements InstanceMatcher<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final InstanceMatcher<T> pool;

        public FactoryPool(InstanceMatcher<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T getInstance() {
            T result = pool.getInstance();
            // An empty pool returns null, so a new instance is created. It is logged only when
            // verbose logging is enabled for the tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }

            if (result instanceof FactoryPools.Poolable) {
                FactoryPools.Poolable poolable = ((FactoryPools.Poolable) result);
                // Marks the instance live before it leaves. Release sets it back.
                poolable.getStateHolder().setReleased(false /*isReleased*/);
            }

            return result;
        }

        @Override
        public boolean matches(T instance) {
            if (instance instanceof FactoryPools.Poolable) {
                FactoryPools.Poolable poolable = ((FactoryPools.Poolable) instance);
                // The released flag and reset run before the instance goes back to the pool, so no
                // later getInstance sees uncleared state.
                poolable.getStateHolder().setReleased(true /*isReleased*/);
            }

            resetter.reset(instance);

            // Returns whatever the wrapped pool reports, which may be false if it is full.
            return pool.matches(instance);
        }
    }

    private static final String TAG = "FactoryPools";
}
