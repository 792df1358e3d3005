/*
 * Pairs an AdFormat with a Bundle of extras in two final fields.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;

public class ImageRequest {
	public final AdFormat format;
	public final Bundle extras;
	
	public ImageRequest(AdFormat format, Bundle extras) {
		this.format = format;
		this.extras = extras;
	}
}
