/*
 * Immutable value holding an optional integer code, a required payload and a required priority.
 * Equality is defined against any TransportEvent through its getters.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public final class CodedEvent<T> extends TransportEvent<T> {

  public final Integer code;

  public final T payload;

  public final Priority priority;

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  public CodedEvent(Integer code, T payload, Priority priority) {
    this.code = code;
    // A null code is allowed, but a null payload or priority fails here, so equals and hashCode
    // can call them without checks.
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through getters rather than by class, so a different TransportEvent subclass with
    // equal values counts as equal.
    if (o instanceof TransportEvent) {
      TransportEvent<?> that = (TransportEvent<?>) o;
      return (this.code == null ? that.getCode() == null : this.code.equals(that.getCode()))
          && this.payload.equals(that.getPayload())
          && this.priority.equals(that.getPriority());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash; a null code
    // contributes 0.
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    h *= 1000003;
    h ^= payload.hashCode();
    h *= 1000003;
    h ^= priority.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code + ", "
        + "payload=" + payload + ", "
        + "priority=" + priority
        + "}";
  }

}
