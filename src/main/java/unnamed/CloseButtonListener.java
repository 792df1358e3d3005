/*
 * Click listener that, on any click, writes 2 into the overlay's field v and then calls finish()
 * on its field a.
 */
package unnamed;

import android.view.View;

public final class CloseButtonListener implements View.OnClickListener
{
    public final com.google.android.gms.ads.internal.overlay.a overlay;

    public CloseButtonListener(com.google.android.gms.ads.internal.overlay.a overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(final View view) {
        final com.google.android.gms.ads.internal.overlay.a overlay = this.overlay;
        overlay.v = 2;
        overlay.a.finish();
    }
}
