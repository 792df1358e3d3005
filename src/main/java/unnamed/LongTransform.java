/*
 * Single-method interface that maps one long value to another, so it can be written as a lambda.
 */
package unnamed;

public interface LongTransform {
    long apply(long input);
}
