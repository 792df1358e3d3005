/*
 * Holder for a possibly null value, where null means empty. ifPresent and map act only on a
 * non-null value, map turns a null function result into an empty holder, and orElse substitutes a
 * default.
 */
package unnamed;

public final class OptionalValue<T> {
  public final T value;

  public OptionalValue(T value) {
    this.value = value;
  }

  public static <T> OptionalValue<T> of(T value) {
    return new OptionalValue<>(value);
  }

  public T get() {

    return value;
  }

  public void ifPresent(ValueConsumer<? super T> consumer) {
    if (value != null) {
      consumer.accept(value);
    }
  }

  public <S> OptionalValue<S> map( MapFunction<? super T, ? extends S> function) {
    return new OptionalValue<>(value == null ? null : function.apply(value));
  }

  public T orElse(T defaultValue) {
    return value != null ? value : defaultValue;
  }

}
