/*
 * Runnable that passes the media player and its owner to zzcaa.K, then calls zzf on the value
 * zzcaa.H returns, skipping that call when the value is null.
 */
package unnamed;

import android.media.MediaPlayer;

import com.google.android.gms.internal.ads.zzcaa;

public final class MediaPlayerStartTask implements Runnable {
    public final MediaPlayer player;
    public final zzcaa owner;

    public MediaPlayerStartTask(zzcaa owner, MediaPlayer mediaPlayer) {
        this.owner = owner;
        this.player = mediaPlayer;
    }

    @Override
    public final void run() {
        zzcaa.K(this.owner, this.player);
        if (zzcaa.H(this.owner) != null) {
            zzcaa.H(this.owner).zzf();
        }
    }
}
