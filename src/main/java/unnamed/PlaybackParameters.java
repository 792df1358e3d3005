package unnamed;

/**
 * Parameters that apply to playback: speed and pitch.
 */
public final class PlaybackParameters {

	/** Normal playback at 1x speed and pitch. */
	public static final PlaybackParameters DEFAULT = new PlaybackParameters(/* speed= */ 1f);

	public static final String FIELD_SPEED = MediaUtil.fieldKey(0);
	public static final String FIELD_PITCH = MediaUtil.fieldKey(1);

	/**
	 * The factor by which playback will be sped up. Must be greater than zero.
	 */
	public final float speed;
	/**
	 * The factor by which the audio pitch will be scaled. Must be greater than zero.
	 */
	public final float pitch;

	/** The speed multiplied by 1000 and rounded. */
	public final int speedMillis;

	/**
	 * Creates new playback parameters with the given speed. The instance will have its pitch set to
* 1.
	 *
	 * @param speed The factor by which playback will be sped up. Must be greater than zero.
	 */
	public PlaybackParameters(float speed) {
		this(speed, /* pitch= */ 1f);
	}

	/**
	 * Creates new playback parameters with the given speed and pitch.
	 *
	 * @param speed The factor by which playback will be sped up. Must be greater than zero.
	 * @param pitch The factor by which the audio pitch will be scaled. Must be greater than zero.
	 */
	public PlaybackParameters(float speed, float pitch) {
		NotificationManagerWrapper.checkArgument(speed > 0);
		NotificationManagerWrapper.checkArgument(pitch > 0);
		this.speed = speed;
		this.pitch = pitch;
		speedMillis = Math.round(speed * 1000f);
	}

	/**
	 * Returns {@code timeMs} scaled by {@link #speedMillis}, i.e. the time scaled by the playback
* speed, in thousandths of a millisecond.
	 */
	public long scaleDuration(long timeMs) {
		return timeMs * speedMillis;
	}

	/** Returns a copy of these parameters with the specified {@link #speed}. */
	public PlaybackParameters withSpeed(float speed) {
		return new PlaybackParameters(speed, this.pitch);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		PlaybackParameters other = (PlaybackParameters) obj;
		return this.speed == other.speed && this.pitch == other.pitch;
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + Float.floatToRawIntBits(speed);
		result = 31 * result + Float.floatToRawIntBits(pitch);
		return result;
	}

	@Override
	public String toString() {
		return MediaUtil.formatInvariant("PlaybackParameters(speed=%.2f, pitch=%.2f)", speed, pitch);
	}
}
