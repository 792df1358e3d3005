package unnamed;

public final class SharedInstanceHolder {
  public static final SharedService sharedInstance;

  static {
    // Reading the field makes sure LibraryInit is initialized first.
    int initToken = LibraryInit.token;
    // Created once, when this class is first initialized.
    sharedInstance = new SharedService();
  }

  public static SharedService getSharedInstance() {
    return sharedInstance;
  }
}
