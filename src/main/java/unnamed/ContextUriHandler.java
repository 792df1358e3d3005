/*
 * Contract for opening a Uri or a string URL from a Context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public interface ContextUriHandler {
  void openUri(Context context, Uri uri);

  void openUrl(Context context, String url);
}
