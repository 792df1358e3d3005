/*
 * Names an entry that has a name and a short type code.
 */
package unnamed;

public interface TypeCodeEntry extends EntryBase {
  String getName();

  short getTypeCode();
}
