/*
 * Gives subclasses a shared logger and a loggable flag computed once, at class load, from
 * UnsafeAccess.hasUnsafeArrayOperations().
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggingBase extends ByteOutputBase {
  public static final Logger logger = Logger.getLogger(LoggingBase.class.getName());
  public static final boolean loggable = UnsafeAccess.hasUnsafeArrayOperations();
}
