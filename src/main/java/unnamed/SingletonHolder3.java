package unnamed;

public final class SingletonHolder3 {
    /**
     * Refers to the single object instance, so every reader shares this object.
     */
    public static final SharedInstance INSTANCE = SharedInstance.INSTANCE;
}
