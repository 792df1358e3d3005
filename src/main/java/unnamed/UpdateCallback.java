/*
 * Callback interface with one method that receives an UpdateResult.
 */
package unnamed;

public interface UpdateCallback {
  void onUpdate(UpdateResult result);
}
