package unnamed;

public class ComponentLoader implements ComponentRegistry {

  // Forces both key holders to be initialized together with this class.
  static {
    // The locals are never read. Touching INSTANCE is what runs each holder's static
    // initialization.
    ConfigKeys configKeys = ConfigKeys.INSTANCE;
    ServiceKeys serviceKeys = ServiceKeys.INSTANCE;
  }
}
