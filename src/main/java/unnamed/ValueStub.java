/*
 * Both equals and hashCode throw a NullPointerException on every call.
 */
package unnamed;

public final class ValueStub {
      @Override
      public final boolean equals(Object rhs){ throw null; }
      @Override
      public final int hashCode(){ throw null; }
}
