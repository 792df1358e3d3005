/*
 * Turns a configuration record into profile, level and a codec string.
 */
package unnamed;

public final class CodecConfigInfo {

  public final int profile;
  public final int level;
  public final String codecString;

  public CodecConfigInfo(int profile, int level, String codecString) {
    this.profile = profile;
    this.level = level;
    this.codecString = codecString;
  }
  
  /** Reads profile and level from the configuration bytes; returns null for an unknown profile. */
  public static CodecConfigInfo parseConfig(ByteReader data) {
    data.skipBytes(2);
    
    int byte1 = data.readUnsignedByte();
    // The third byte holds the profile in its upper seven bits and the level's top bit in its
    // lowest; 0x12 gives profile 9 and level bit 0.
    int profile = byte1 >> 1;
    int level = (byte1 & 0x1) << 5;
    
    // The upper five bits of the next byte finish the six-bit level (0 to 63); 0x28 adds 5.
    level |= (data.readUnsignedByte() >> 3) & 0x1F;
    
    String profileString = "";
    if (profile == 4 || profile == 5 || profile == 7 || profile == 8) {
      profileString = "";
    } else if (profile == 9) {
      profileString = "dvav";
    } else if (profile == 10) {
      profileString = "";
    } else {
      return null;
    }
    // Values under 10 get a leading zero, so profile 9 with level 5 yields dvav.09.05.
    String codecString = profileString + (profile < 10 ? ".0" : ".") + profile + (level < 10 ? ".0" : ".") + level;
    
    return new CodecConfigInfo(profile, level, codecString);
  }
}
