package unnamed;

import java.util.List;

/**
 * Converts between a list of {@link String}s and a single {@link String}.
 */
public interface StringListCodec {

  /**
   * Decode a given {@link String} to a {@link List} of {@link String}s.
   */
  List<String> decode(String concatenatedString);

  /**
   * Join a {@link List} of {@link String}s into a single {@link String}.
   */
  String join(List<String> stringList);
}
