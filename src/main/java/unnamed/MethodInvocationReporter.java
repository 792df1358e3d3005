/*
 * Reports one API call's outcome and timing to ApiManager for telemetry. create runs before the
 * call. It returns null when telemetry or the call's method key is not permitted, may count the
 * invocation against the connection's limit, and records wall-clock and elapsed start times only
 * when timing is enabled. The returned object listens for task completion. onComplete repeats the
 * permission checks against the current configuration, maps the task outcome to status codes,
 * computes the duration and passes a MethodInvocation to ApiManager.reportMethodInvocation.
 * getConnectionTelemetry holds the allowlist, disallowlist and capacity rules shared by both
 * paths.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;

/**
 * Internal helper class to report API invocation metrics.
 */
public final class MethodInvocationReporter implements TaskCompleteListener {

  public final ApiManager client;
  public final int methodKey;
  public final ApiClientKey apiKey;
  /**
   * 0 when timing was off at creation; onComplete treats a value above 0 as proof that a start
   * time was recorded.
   */
  public final long startWallTimeMillis;
  public final long startElapsedRealtime;

  public MethodInvocationReporter(ApiManager googleApi, int methodKey, ApiClientKey bridgeApi,
      long startWallTimeMillis, long startElapsedRealtime, String accountName,
      String packageName) {
    this.client = googleApi;
    this.methodKey = methodKey;
    this.apiKey = bridgeApi;
    this.startWallTimeMillis = startWallTimeMillis;
    this.startElapsedRealtime = startElapsedRealtime;
  }

  /**
   * Creates a reporter if the current telemetry configuration allows this invocation to be
   * reported, recording the start time of the call when method timing is enabled.
   *
   * @param client API manager instance.
   * @param methodKey identifier of the invoked method.
   * @param bridgeApi key of the invoked API.
   *
   * @return {@link MethodInvocationReporter} instance, or null if the invocation is not reported.
   */
  public static MethodInvocationReporter create(ApiManager client, int methodKey,
      ApiClientKey bridgeApi) {
    // A null return means no reporter exists for this call.
    if (!client.isTelemetryAllowed()) {
      return null;
    }
    boolean invocationTimingEnabled;
    RootTelemetryConfiguration telemetryConfiguration =
        RootTelemetrySource.getInstance().getConfiguration();
    // With no root configuration, timing defaults to on and no connection checks are made.
    if (telemetryConfiguration != null) {
      if (!telemetryConfiguration.getMethodInvocationTelemetryEnabled()) {
        return null;
      }
      invocationTimingEnabled = telemetryConfiguration.getMethodTimingTelemetryEnabled();

      // Check capacity, static method list and dynamic method list.
      ApiConnection status = client.getApiConnection(bridgeApi);
      // A missing connection still yields a reporter that uses the root timing flag. A connection
      // whose client is not a com.google.android.gms.common.internal.b yields null.
      if (status != null) {
        if (!(status.getClient() instanceof com.google.android.gms.common.internal.b)) {
          return null;
        }
        com.google.android.gms.common.internal.b api =
            (com.google.android.gms.common.internal.b) status.getClient();

        // The connection configuration is consulted only when api.F() is true and the client is
        // not connecting; otherwise the root timing flag stands.
        if (api.F() && !api.isConnecting()) {
          ConnectionTelemetryConfiguration connectionTelemetryConfiguration =
              MethodInvocationReporter.getConnectionTelemetry(status, api, methodKey);
          if (connectionTelemetryConfiguration == null) {
            return null;
          }

          // Once we successfully got the connection telemetry configuration we can count this
          // invocation.
          status.incrementInvocationCount();
          // The connection configuration's timing flag overrides the root one.
          invocationTimingEnabled =
              connectionTelemetryConfiguration.getMethodTimingTelemetryEnabled();
        }
      }
    } else {
      invocationTimingEnabled = true;
    }

    // Both start times are 0 when timing is off, which is how onComplete later knows not to
    // compute a duration.
    return new MethodInvocationReporter(client,
        methodKey,
        bridgeApi,
        invocationTimingEnabled ? System.currentTimeMillis() : 0L,
        invocationTimingEnabled ? SystemClock.elapsedRealtime() : 0L,
        /* accountName */ null,
        /* packageName */ null);
  }

  // Returns null if access is not allowed.
  public static ConnectionTelemetryConfiguration getConnectionTelemetry(ApiConnection status,
      com.google.android.gms.common.internal.b api, int methodKey) {
    // A null connection configuration or disabled invocation telemetry means the call may not be
    // reported.
    ConnectionTelemetryConfiguration configuration = api.D();

    if (configuration != null) {
      if (configuration.getMethodInvocationTelemetryEnabled()) {
        int[] methodInvocationMethodKeyAllowList = configuration
            .getMethodInvocationMethodKeyAllowlist();

        // A non-null allowlist decides alone: the method key must be in it, and the disallowlist
        // is not consulted. The disallowlist applies only when there is no allowlist.
        if (methodInvocationMethodKeyAllowList != null) {
          boolean contains = (IntArrays.contains(methodInvocationMethodKeyAllowList, methodKey));
          if (!contains) {
            return null;
          }
        } else {
          int[] methodInvocationMethodKeyDisallowList = configuration
              .getMethodInvocationMethodKeyDisallowlist();

          if (methodInvocationMethodKeyDisallowList != null
              && IntArrays.contains(methodInvocationMethodKeyDisallowList, methodKey)) {
            return null;
          }
        }

        // Capacity check: with a maximum of 10, a count of 9 passes and create raises it to 10. At
        // a count of 10 this returns null.
        if (status.getInvocationCount() < configuration.getMaxMethodInvocationsLogged()) {
          // Did not achieve capacity.
          return configuration;
        }
      }
    }

    return null;
  }

  /**
   * Report an API invocation metric when the task marked complete.
   */
  @Override
  public final void onComplete(Task2 task) {
    // The checks from create run again here, so if telemetry was disabled after creation, the
    // report is dropped.
    if (!client.isTelemetryAllowed()) {
      return;
    }
    RootTelemetryConfiguration telemetryConfiguration =
        RootTelemetrySource.getInstance().getConfiguration();
    if (telemetryConfiguration != null
        && !telemetryConfiguration.getMethodInvocationTelemetryEnabled()) {
      return;
    }
    ApiConnection status = client.getApiConnection(apiKey);
    if (status == null || !(status.getClient() instanceof com.google.android.gms.common.internal.b)) {
      return;
    }
    com.google.android.gms.common.internal.b api =
        (com.google.android.gms.common.internal.b) status.getClient();
    // Timing is only possible if a start time was recorded.
    boolean isInvocationTimingEnabled = startWallTimeMillis > 0L;
    int apiVersion = api.v();

    int methodInvocationTelemetryConfigVersion;
    int batchPeriodMillis;
    int maxMethodInvocationsInBatch;
    if (telemetryConfiguration != null) {
      // Non-short-circuit & of two booleans: timing survives only if a start time was recorded and
      // the root configuration still allows it.
      isInvocationTimingEnabled =
          isInvocationTimingEnabled & telemetryConfiguration.getMethodTimingTelemetryEnabled();
      batchPeriodMillis = telemetryConfiguration.getBatchPeriodMillis();
      maxMethodInvocationsInBatch = telemetryConfiguration.getMaxMethodInvocationsInBatch();
      methodInvocationTelemetryConfigVersion = telemetryConfiguration.getVersion();

      // Under the same condition as in create, the connection configuration can veto the report.
      // It also replaces the timing flag, and its maximum logged invocations becomes the batch
      // limit.
      if (api.F() && !api.isConnecting()) {
        ConnectionTelemetryConfiguration connectionTelemetryConfiguration =
            MethodInvocationReporter.getConnectionTelemetry(status, api, methodKey);

        if (connectionTelemetryConfiguration == null) {
          // Current client is not allowed to report.
          return;
        }

        isInvocationTimingEnabled =
            connectionTelemetryConfiguration.getMethodTimingTelemetryEnabled()
                && this.startWallTimeMillis > 0L;
        maxMethodInvocationsInBatch =
            connectionTelemetryConfiguration.getMaxMethodInvocationsLogged();
      }
    } else {
      // Defaults when there is no root telemetry configuration.
      methodInvocationTelemetryConfigVersion = 0;
      // Defaults are batches of up to 100 invocations every 5000 ms, with configuration version 0.
      maxMethodInvocationsInBatch = 100;
      batchPeriodMillis = 5000;
    }

    int statusCode;
    int connectionResultCode;
    // Outcome codes: success gives 0 and 0. An ApiException gives its status code and its
    // connection result's error code, or -1 when there is none. Any other exception gives 101, and
    // a canceled task gives 100. Success is tested first, then cancellation.
    if (task.isSuccessful()) {
      statusCode = 0;
      connectionResultCode = 0;
    } else if (!task.isCanceled()) {
      Exception exception = task.getException();
      if (exception instanceof ApiException) {
        Status apiStatus = ((ApiException) exception).getStatus();
        statusCode = apiStatus.getStatusCode();
        ConnectionResult connectionResult = apiStatus.getConnectionResult();
        if (connectionResult != null) {
          connectionResultCode = connectionResult.getErrorCode();
        } else {
          connectionResultCode = -1;
        }
      } else {
        statusCode = 101;
        connectionResultCode = -1;
      }
    } else {
      statusCode = 100;
      connectionResultCode = -1;
    }

    long startTimeMillis;
    long endTimeMillis;
    int durationMillis = -1;
    // The duration uses elapsedRealtime, so wall-clock changes do not affect it; starting at
    // elapsed 5000 and ending at 5320 gives 320 ms. Without timing, the duration stays -1 and both
    // timestamps are 0.
    if (isInvocationTimingEnabled) {
      startTimeMillis = this.startWallTimeMillis;
      long startElapsed = this.startElapsedRealtime;
      endTimeMillis = System.currentTimeMillis();
      durationMillis = (int) (SystemClock.elapsedRealtime() - startElapsed);
    } else {
      startTimeMillis = 0L;
      endTimeMillis = 0L;
    }

    MethodInvocation pendingReport = new MethodInvocation(this.methodKey,
        statusCode,
        connectionResultCode,
        startTimeMillis,
        endTimeMillis,
        null,
        null,
        apiVersion,
        durationMillis);

    // The batching values chosen above travel with the report.
    client.reportMethodInvocation(pendingReport, methodInvocationTelemetryConfigVersion,
        batchPeriodMillis, maxMethodInvocationsInBatch);
  }
}
