/*
 * Immutable value holding the photo and video offsets and sizes plus the photo's presentation
 * timestamp; as a SegmentSink it adds nothing to the metadata builder, and equals, hashCode and
 * toString all cover the same five fields.
 */
package unnamed;

/**
 * Byte positions and sizes of the photo and video sections of a motion photo.
 */
public final class MotionPhotoMetadata implements SegmentSink {

  public final long photoStartPosition;
  public final long photoSize;
  public final long photoPresentationTimestampUs;
  public final long videoStartPosition;
  public final long videoSize;

  public MotionPhotoMetadata(
      long photoStartPosition, long photoSize,
      long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
    this.photoStartPosition = photoStartPosition;
    this.photoSize = photoSize;
    this.photoPresentationTimestampUs = photoPresentationTimestampUs;
    this.videoStartPosition = videoStartPosition;
    this.videoSize = videoSize;
  }

  @Override
  public final void populateMediaMetadata(SegmentContext mediaMetadataBuilder) {
    // Do nothing.
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing exact classes instead of using instanceof keeps equals symmetric; with the class
    // final the two tests agree.
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
    return photoStartPosition == other.photoStartPosition
        && photoSize == other.photoSize
        && photoPresentationTimestampUs == other.photoPresentationTimestampUs
        && videoStartPosition == other.videoStartPosition
        && videoSize == other.videoSize;
  }

  @Override
  public final int hashCode() {
    int result = 17;
    // Each long is folded to an int by XORing its high and low 32 bits, the same fold
    // Long.hashCode uses, and mixed in with multiplier 31 from seed 17, so objects equal under
    // equals get equal hashes.
    result = 31 * result + (int) (photoStartPosition ^ (photoStartPosition >>> 32));
    result = 31 * result + (int) (photoSize ^ (photoSize >>> 32));
    result = 31 * result + (int) (photoPresentationTimestampUs ^ (photoPresentationTimestampUs >>> 32));
    result = 31 * result + (int) (videoStartPosition ^ (videoStartPosition >>> 32));
    result = 31 * result + (int) (videoSize ^ (videoSize >>> 32));
    return result;
  }

  @Override
  public final String toString() {
    return "Motion photo metadata: photoStartPosition="
        + photoStartPosition
        + ", photoSize="
        + photoSize
        + ", photoPresentationTimestampUs="
        + photoPresentationTimestampUs
        + ", videoStartPosition="
        + videoStartPosition
        + ", videoSize="
        + videoSize;
  }
}
