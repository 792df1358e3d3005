/*
 * A dependency node typed horizontal or vertical by whether its widget is HorizontalAnchorable;
 * resolving it stores the value and notifies each listener.
 */
package unnamed;

public class DimensionNode extends DependencyNode {
    public int dimensionValue;

    public DimensionNode(ConstraintWidget2 constraintWidget2) {
        super(constraintWidget2);
        type = constraintWidget2 instanceof HorizontalAnchorable ? DependencyNode.Type.HORIZONTAL_DIMENSION : DependencyNode.Type.VERTICAL_DIMENSION;
    }

    @Override
    public void resolve(int i) {
        // Only the first resolve takes effect; later values are ignored.
        if (!resolved) {
            resolved = true;
            value = i;
            for (DependencyListener dependencyListener : dependencies) {
                dependencyListener.update(dependencyListener);
            }
        }
    }
}
