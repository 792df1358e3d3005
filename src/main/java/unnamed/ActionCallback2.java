/*
 * Callback interface with one no-argument execute() method that returns nothing.
 */
package unnamed;

public interface ActionCallback2 {
    void execute();
}
