/*
 * Axis-aligned box stored as its four edges plus an int type tag. The constructor takes origin and
 * size and derives the far edges, so width and height are not kept.
 */
package unnamed;

public final class ViewBounds {
    public final float left;
    public final float right;
    public final float top;
    public final float bottom;
    public final int type;
    
    public ViewBounds(final float left, final float top, final float width, final float height, final int type) {
        this.left = left;
        this.top = top;
        // Example: left 10 and width 5 give right 15; a negative width gives a right edge smaller
        // than left.
        this.right = left + width;
        this.bottom = top + height;
        this.type = type;
    }
    public final int getType() {
        return this.type;
    }
    public final float getLeft() {
        return this.left;
    }
    public final float getRight() {
        return this.right;
    }
    public final float getTop() {
        return this.top;
    }
    
    public final float getBottom() {
        return this.bottom;
    }
}
