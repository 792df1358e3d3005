/*
 * Provides two method orderings. nameHashOrder sorts by the String hash of each name and breaks
 * ties with nameThenSignatureOrder. nameThenSignatureOrder compares names alphabetically, then the
 * full Method.toString signature, so overloads still get a fixed order.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Comparator;

public class MethodComparators {

  public static final Comparator<Method> nameHashOrder =
      new Comparator<>() {
        @Override
        public int compare(Method first, Method second) {
          int firstHash = first.getName().hashCode();
          int secondHash = second.getName().hashCode();
          if (firstHash != secondHash) {
            // Compares with < rather than subtracting, which avoids int overflow; for example,
            // MIN_VALUE minus 1 would wrap to a positive value.
            return firstHash < secondHash ? -1 : 1;
          }
          // The field is read at compare time, so it is already set even though it is declared
          // below.
          return nameThenSignatureOrder.compare(first, second);
        }
      };
  public static final Comparator<Method> nameThenSignatureOrder =
      new Comparator<>() {
        @Override
        public int compare(Method first, Method second) {
          int compareNames = first.getName().compareTo(second.getName());
          if (compareNames != 0) {
            return compareNames;
          }
          return first.toString().compareTo(second.toString());
        }
      };
}
