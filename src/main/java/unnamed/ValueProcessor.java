/*
 * Abstract base with two operations: consume takes a value, process maps one to a result.
 */
package unnamed;

public abstract class ValueProcessor {
    public ValueProcessor() {
    }

    public abstract void consume(Object obj);

    public abstract Object process(Object obj);
}
