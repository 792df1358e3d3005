/*
 * Splits a template string into literal text and $-delimited identifiers, then expand rebuilds it
 * with the representation id, segment number, bitrate or time in each identifier slot. literals
 * always has one more entry than types, so literal i comes before identifier i and the last one
 * trails, while formats runs parallel to types; for example seg-$Number%05d$.m4s parses to
 * literals seg- and .m4s with one Number slot and format %05d.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SegmentTemplate {

  public final List<String> literals;
  // Identifier types: 1 representation id, 2 number, 3 bandwidth, 4 time.
  public final List<Integer> types;
  public final List<String> formats;

  public SegmentTemplate(List<String> literals, List<Integer> types,
      List<String> formats) {
    this.literals = literals;
    this.types = types;
    this.formats = formats;
  }

  public static SegmentTemplate parse(String template) {
    List<String> literals = new ArrayList<>();
    List<Integer> types = new ArrayList<>();
    List<String> formats = new ArrayList<>();
    parseInto(template, literals, types, formats);
    return new SegmentTemplate(literals, types, formats);
  }

  public static void parseInto(String template, List<String> literals,
      List<Integer> types, List<String> formats) {
    int pos = 0;
    // Text always goes to literal index types.size(), the one after the latest identifier.
    literals.add("");
    while (pos < template.length()) {
      int dollarPos = template.indexOf("$", pos);
      if (dollarPos == -1) {
        literals.set(types.size(), literals.get(types.size()) + template.substring(pos));
        pos = template.length();
      } else if (dollarPos != pos) {
        literals
            .set(types.size(), literals.get(types.size()) + template.substring(pos, dollarPos));
        pos = dollarPos;
      } else if (template.startsWith("$$", pos)) {
        literals.set(types.size(), literals.get(types.size()) + "$");
        pos += 2;
      } else {
        // Without a closing $, indexOf returns -1 and the substring below throws.
        int endPos = template.indexOf("$", pos + 1);

        formats.add("");

        String identifier = template.substring(pos + 1, endPos);
        if (identifier.equals("RepresentationID")) {
          types.add(1);
        } else {
          String name = identifier;
          String format = "";
          // In Number%05d the tag starts at index 6, giving name Number and format %05d.
          int formatTagPos = identifier.indexOf("%0");
          if (formatTagPos != -1) {
            format = identifier.substring(formatTagPos);
            if (!format.endsWith("") && !format.endsWith("") && !format.endsWith("")) {
              format += "";
            }
            name = identifier.substring(0, formatTagPos);
          }

          switch (name) {
            case "Number":
              types.add(2);
              break;
            case "Bandwidth":
              types.add(3);
              break;
            case "Time":
              types.add(4);
              break;
            default:
              // Any other name rejects the whole template.
              throw new IllegalArgumentException("Invalid template: " + template);
          }

          // Same index as the type just added, keeping formats parallel to types.
          formats.set(types.size() - 1, format);
        }

        literals.add("");
        pos = endPos + 1;
      }
    }
  }

  public String expand(String representationId, long segmentNumber, int bitrate, long time) {
    StringBuilder urlBuilder = new StringBuilder();
    for (int i = 0; i < types.size(); i++) {
      urlBuilder.append(literals.get(i));
      if (types.get(i) == 1) {
        urlBuilder.append(representationId);
      } else if (types.get(i) == 2) {
        // Locale.US keeps the digits ASCII; with format %05d and segment 42 this appends 00042.
        urlBuilder.append(String.format(Locale.US, formats.get(i) ,segmentNumber));
      } else if (types.get(i) == 3) {
        urlBuilder.append(String.format(Locale.US, formats.get(i), bitrate));
      } else if (types.get(i) == 4) {
        urlBuilder.append(String.format(Locale.US, formats.get(i), time));
      }
    }
    urlBuilder.append(literals.get(types.size()));
    return urlBuilder.toString();
  }
}
