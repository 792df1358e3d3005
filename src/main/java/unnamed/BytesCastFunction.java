/*
 * Casts its input to byte[]; other types throw ClassCastException and null passes through.
 */
package unnamed;

public final class BytesCastFunction implements MappingFunction {

   @Override
   public final Object apply(Object o) {
      return (byte[])o;
   }
}
