package unnamed;

public interface BoundsListener {

    /**
     * Delivers the new position, scale and rotation together in one call.
     */
    void onBoundsChanged(float x, float y, float scale, float rotate);

}
