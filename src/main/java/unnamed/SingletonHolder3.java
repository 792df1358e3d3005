package unnamed;

public final class SingletonHolder3 {
    /**
     * Created eagerly, once, when this holder class is initialized.
     */
    public static final SharedInstance INSTANCE = new SharedInstance();
}
