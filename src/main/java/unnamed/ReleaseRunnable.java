/*
 * Runnable that works only while H of the target is non-null: it calls E and then J with true when
 * L is false, and always calls D afterwards.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcaa;

public final class ReleaseRunnable implements Runnable {
    public final zzcaa target;

    public ReleaseRunnable(zzcaa target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if (zzcaa.H(this.target) != null) {
            if (!zzcaa.L(this.target)) {
                zzcaa.H(this.target).E();
                zzcaa.J(this.target, true);
            }
            zzcaa.H(this.target).D();
        }
    }
}
