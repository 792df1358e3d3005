// Stand-in for PermissionsDispatcher's permissions.dispatcher.PermissionRequest (the rationale callback).
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
