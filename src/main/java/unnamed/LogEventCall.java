/*
 * Carries a name/value pair and, when invoked on a StringPairCallback target, passes both to
 * onResult; a target of any other type fails the cast.
 */
package unnamed;

import android.os.RemoteException;

public final class LogEventCall
  implements RemoteCall
{
  public final String name;
  public final String value;
  
  public LogEventCall(String name, String value)
  {
    this.name = name;
    this.value = value;
  }
  
  @Override
  public final void invoke(Object object)
    throws RemoteException
  {
    ((StringPairCallback)object).onResult(name, value);
  }
}
