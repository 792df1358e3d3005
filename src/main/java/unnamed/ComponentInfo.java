/*
 * Abstract name-and-description value whose builder is a new ComponentInfoBuilderImpl.
 */
package unnamed;

public abstract class ComponentInfo {
    public static ComponentInfoBuilder create() {
        return new ComponentInfoBuilderImpl();
    }

    public abstract String getName();
    public abstract String getDescription();
}
