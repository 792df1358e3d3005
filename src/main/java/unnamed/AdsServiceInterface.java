/*
 * Binder interface that adds no methods beyond those of IInterface.
 */
package unnamed;

import android.os.IInterface;

public interface AdsServiceInterface extends IInterface
{
}
