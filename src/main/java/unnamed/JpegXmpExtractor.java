/*
 * Works as a state machine driven by repeated h calls. It walks JPEG markers and reads each
 * segment's length, and it parses XMP only from the first APP1 segment whose namespace matches. At
 * start of scan it either finishes or moves on to the offset taken from the XMP. From there, an
 * ind reader is fed through p3i starting at that offset, and any seek it requests is shifted back
 * to an absolute position. Call b before reading starts. Calling a with position 0 restarts at
 * marker reading.
 */
package unnamed;

import androidx.media3.common.Format;

import java.io.IOException;

/**
 * Reads JPEG input, parses the XMP metadata found in its APP1 segment and passes the media
 * embedded after the image to an inner extractor.
 */
public final class JpegXmpExtractor implements dg6 {

  private static final String XMP_NAMESPACE = "http://ns.adobe.com/xap/1.0/";

  /**
   * Every accepted input must begin with this two-byte marker.
   */
  private static final int START_MARKER = 0xFFD8;

  /** The marker denoting the presence of an APP1 segment. */
  private static final int APP1_MARKER = 0xFFE1;

  /** The marker denoting the start of the scan. */
  private static final int START_OF_SCAN_MARKER = 0xFFDA;

  private static final int STATE_READING_MARKER = 0;
  private static final int STATE_READING_SEGMENT_LENGTH = 1;
  private static final int STATE_READING_APP1_SEGMENT = 2;
  private static final int STATE_BEFORE_INFO_BOX = 4;
  private static final int STATE_READING_INNER_IMAGE_INFO = 5;
  private static final int STATE_DONE = 6;

  private static final int RESULT_END_OF_INPUT = -1;
  private static final int RESULT_CONTINUE = 0;
  private static final int RESULT_SEEK = 1;

  /**
   * A single scratch buffer shared by sniffing and marker parsing. Each read first calls S with
   * the byte count it needs, either 2 or 6.
   */
  public final zke scratchBuffer = new zke(6);

  public fg6 trackOutput;

  public int state;
  public qmd xmpMetadata;
  public int segmentLength;
  public int marker;
  /**
   * Stays -1 until parsed XMP supplies an offset. At start of scan, this value decides between
   * seeking to the embedded media and finishing.
   */
  public long xmpEndPosition = -1L;

  public ind jpegInfoReader;
  public p3i bufferedInput;
  public eg6 input2;

  /**
   * Accepts only input that starts with the start marker, optionally followed by one APP0 segment,
   * then an APP1 segment whose first six payload bytes pass the check below.
   */
  @Override
  public boolean i(eg6 input) throws IOException {
    // Check for JPEG header flag
    int startMarker = readUnsignedShort(input);
    if (startMarker != START_MARKER) {
      return false;
    }
    // Read next flag
    marker = readUnsignedShort(input);
    // Skip APP0 segment if present
    if (marker == 0xFFE0) {
      skipSegment(input);
      marker = readUnsignedShort(input);
    }
    if (marker != APP1_MARKER) {
      return false;
    }
    // Skips the two-byte APP1 length, so the six bytes read next are the segment's first payload
    // bytes.
    input.Y(2);
    scratchBuffer.S(6);
    input.U(scratchBuffer.e(), 0, 6);
    // "Exif" followed by two zero bytes
    return scratchBuffer.J() == 0x45786966L && scratchBuffer.P() == 0;
  }

  @Override
  public void b(fg6 output) {
    this.trackOutput = output;
  }

  /**
   * A seek to position 0 restarts at marker reading and drops the inner reader so it is rebuilt.
   * Any other seek is forwarded to the inner reader, but only while it is active.
   */
  @Override
  public void a(long position, long timeUs) {
    if (position == 0) {
      this.state = STATE_READING_MARKER;
      jpegInfoReader = null;
      return;
    }
    if (state == STATE_READING_INNER_IMAGE_INFO) {
      f80.e(jpegInfoReader).a(position, timeUs);
    }
  }

  @Override
  public int h(eg6 input, nhf seekPosition) throws IOException {
    switch (state) {
      case STATE_READING_MARKER:
        readMarker(input);
        return RESULT_CONTINUE;
      case STATE_READING_SEGMENT_LENGTH:
        readSegmentLength(input);
        return RESULT_CONTINUE;
      case STATE_READING_APP1_SEGMENT:
        readApp1Segment(input);
        return RESULT_CONTINUE;
      case STATE_BEFORE_INFO_BOX:
        long currentPosition = input.getPosition();
        // If the input is not already at the media offset, the caller is asked to seek there. The
        // next h call lands in this same state with matching positions and starts the inner
        // reader.
        if (currentPosition != xmpEndPosition) {
          // Seek to where the embedded media starts
          seekPosition.a = xmpEndPosition;
          return RESULT_SEEK;
        }
        initInnerExtractor(input);
        return RESULT_CONTINUE;
      case STATE_READING_INNER_IMAGE_INFO:
        // A new wrapper is made whenever the caller passes a different input object, such as after
        // a seek, so that the inner reader's positions stay relative to the media offset.
        if (bufferedInput == null || input != input2) {
          input2 = input;
          bufferedInput = new p3i(input, xmpEndPosition);
        }
        int result =
            f80.e(jpegInfoReader).h(bufferedInput, seekPosition);
        if (result == RESULT_SEEK) {
          // The inner reader's seek targets are relative to the offset, so they are made absolute
          // here. Example: with an offset of 5000, an inner seek to 200 becomes 5200.
          seekPosition.a += xmpEndPosition;
        }
        return result;
      case STATE_DONE:
        return RESULT_END_OF_INPUT;
      default:
        // Reached only if state holds a value none of the cases handle.
        throw new IllegalStateException();
    }
  }

  @Override
  public void release() {
    if (jpegInfoReader != null) {
      jpegInfoReader.release();
    }
  }

  /**
   * The format is published before the state changes, so the output knows the track format before
   * the inner reader writes any samples.
   */
  public final void startImageDecoding() {
    outputTrackFormat(f80.e(xmpMetadata));
    state = STATE_READING_INNER_IMAGE_INFO;
  }

  public final void outputTrackFormat(qmd xmpMetadata) {
    final String mimeType = "image/jpeg";
    // Declares a track on the output given to b and gives it a JPEG Format whose metadata is the
    // single parsed XMP entry.
    f80.e(trackOutput)
        .b(1024, 4)
        .f(
            new Format.Builder()
                .U(mimeType)
                .setMetadata(new z9c(new z9c.a[] {xmpMetadata}))
                .build());
  }

  /**
   * The stored length counts its own two bytes, so only length − 2 more bytes are skipped. For
   * example, a stored length of 16 skips 14 bytes.
   */
  public final void skipSegment(eg6 input) throws IOException {
    scratchBuffer.S(2);
    input.U(scratchBuffer.e(), 0, 2);
    int segmentLength = scratchBuffer.P();
    input.Y(segmentLength - 2);
  }

  /**
   * Ends the output's tracks, reports a seek map, and switches to the done state, so every later h
   * call returns end of input.
   */
  public final void finishExtraction() {
    f80.e(trackOutput).o();
    trackOutput.l(new d2h.b(-9223372036854775807L));
    state = STATE_DONE;
  }

  /**
   * Reads through U, as sniffing does, whereas marker parsing during h reads with readFully.
   */
  public final int readUnsignedShort(eg6 input) throws IOException {
    scratchBuffer.S(2);
    input.U(scratchBuffer.e(), 0, 2);
    return scratchBuffer.P();
  }

  public final void readMarker(eg6 input) throws IOException {
    scratchBuffer.S(2);
    input.readFully(scratchBuffer.e(), 0, 2);
    marker = scratchBuffer.P();
    // At start of scan, a known media offset leads on to the seek step. Without one, there is
    // nothing more to extract.
    if (marker == START_OF_SCAN_MARKER) {
      if (xmpEndPosition != -1L) {
        state = STATE_BEFORE_INFO_BOX;
        return;
      }
      finishExtraction();
      return;
    }

    // Markers without a segment are followed directly by the next marker
    if ((marker < 0xFFD0 || marker > 0xFFD9) && marker != 0xFF01) {
      state = STATE_READING_SEGMENT_LENGTH;
    }
  }

  public final void readSegmentLength(eg6 input) throws IOException {
    scratchBuffer.S(2);
    input.readFully(scratchBuffer.e(), 0, 2);
    // The length counts its own two bytes
    segmentLength = scratchBuffer.P() - 2;
    state = STATE_READING_APP1_SEGMENT;
  }

  private void readApp1Segment(eg6 input) throws IOException {
    // Only APP1 payloads are read into memory. Every other segment is passed over with Z by the
    // same length.
    if (marker == APP1_MARKER) {
      zke segmentDirectory = new zke(segmentLength);
      input.readFully(segmentDirectory.e(), 0, segmentLength);
      // The payload must begin with the XMP namespace string, and the string that follows it is
      // parsed as XMP. Once metadata is set, later APP1 segments are only read and then dropped.
      if (xmpMetadata == null
          && XMP_NAMESPACE.equals(segmentDirectory.B())) {
        String xmpString = segmentDirectory.B();
        if (xmpString != null) {
          // An input of unknown length gives null here, which leaves the offset at -1, so start of
          // scan then finishes extraction.
          qmd metadata = parseXmpMetadata(xmpString, input.getLength());
          xmpMetadata = metadata;
          if (metadata != null) {
            xmpEndPosition = metadata.d;
          }
        }
      }
    } else {
      input.Z(segmentLength);
    }
    state = STATE_READING_MARKER;
  }

  public final void initInnerExtractor(eg6 input) throws IOException {
    // If V cannot supply one byte at the media offset, there is nothing to hand on and extraction
    // ends.
    if (!input.V(scratchBuffer.e(), 0, 1, true)) {
      finishExtraction();
      return;
    }
    input.W();
    if (jpegInfoReader == null) {
      // The reader is kept across calls and rebuilt only after a restart from position 0 clears
      // it.
      jpegInfoReader = new ind(nbi.a.a, 8);
    }
    bufferedInput = new p3i(input, xmpEndPosition);
    // The inner reader sniffs the data from the offset onward. On success its output goes through
    // q3i, which carries the same offset, and on failure extraction ends.
    if (jpegInfoReader.i(bufferedInput)) {
      jpegInfoReader.b(new q3i(xmpEndPosition, f80.e(trackOutput)));
      startImageDecoding();
    } else {
      finishExtraction();
    }
  }

  /**
   * Parses XMP metadata into {@link qmd}. Returns null for input of unknown length or when the
   * XMP can't be parsed.
   */
  public static qmd parseXmpMetadata(
      String xmpString, long inputLength)
      throws IOException {
    if (inputLength == -1L) {
      return null;
    }
    pmd xmpParser = dkk.a(xmpString);
    if (xmpParser == null) {
      return null;
    }
    return xmpParser.a(inputLength);
  }
}
