/*
 * Interface joining BaseComponent and ComponentExtension without adding any members.
 */
package unnamed;

public interface StatefulComponent extends BaseComponent, ComponentExtension {
}
