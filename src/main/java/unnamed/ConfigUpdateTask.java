/*
 * Runnable that hands the wrapped request's update to the ConfigManager2 singleton's applyUpdate
 * when run.
 */
package unnamed;

public final class ConfigUpdateTask implements Runnable {

  public final UpdateRequest task;

  public ConfigUpdateTask(UpdateRequest updateTask) {
    this.task = updateTask;
  }

  @Override
  public final void run() {

    UpdateRequest request = this.task;

    ConfigManager2.getInstance().applyUpdate(request.getUpdate());
  }
}
