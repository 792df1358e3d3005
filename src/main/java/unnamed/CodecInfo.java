package unnamed;

public final class CodecInfo {

  /** Codec string built from the profile and level, such as dvhe.05.06. */
  public final String codecString;

  public CodecInfo(int major, int level, String codecString) {
    this.codecString = codecString;
  }

  /**
   * Reads the profile and level bits and builds the codec string, or returns null for an
   * unsupported profile.
   */
  public static CodecInfo parse(ParsableBytes sps) {
    // Worked example: after two skipped bytes, 0x0A then 0x30 give profile 5 and level 6, so the
    // string is dvhe.05.06.
    sps.skipBytes(2);
    int firstByte = sps.readUnsignedByte();
    int profile = firstByte >> 1;
    int levelHighBit = firstByte & 1;
    int levelLowBits = sps.readUnsignedByte() >> 3;

    String prefix;
    switch (profile) {
      case 4:
      case 5:
      case 7:
      case 8:
        prefix = "dvhe";
        break;
      case 9:
        prefix = "dvav";
        break;
      case 10:
        prefix = "dav1";
        break;
      default:
        return null;
    }

    // Shift binds tighter than OR, so the high bit becomes bit 5 and level ranges from 0 to 63.
    int level = levelLowBits | levelHighBit << 5;

    // Values below 10 get a leading zero.
    String codecString = prefix + (profile < 10 ? ".0" : ".") + profile + (level < 10 ? ".0" : ".") + level;
    return new CodecInfo(profile, level, codecString);
  }
}
