package unnamed;

public final class ValueExtractor implements MappingFunction {
    @Override
    public final Object apply(Object obj) {
        // Throws ClassCastException if the argument is not a ContentHolder.
        ContentHolder photonContent = (ContentHolder) obj;
        // reading the static field makes sure its class is initialized
        ContentDefaults defaults = ContentDefaults.INSTANCE;
        return photonContent.content;
    }
}
