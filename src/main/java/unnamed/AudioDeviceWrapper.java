/*
 * Holds one AudioDeviceInfo in a final field fixed at construction.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioDeviceWrapper {
  public final AudioDeviceInfo device;

  public AudioDeviceWrapper(AudioDeviceInfo device) {
    this.device = device;
  }
}
