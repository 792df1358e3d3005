/*
 * Declares a register step and its matching unRegister step.
 */
package unnamed;

public interface Registrable {
    void register();
    void unRegister();
}
