/*
 * Snapshot of request settings read from a RequestContextBuilder at construction and kept in final
 * fields. toBuilder hands all seven values back to a new builder, so a changed copy can be built
 * while this instance stays the same.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class RequestContext {
   public final int flags;
   public final Context context;
   public final Bundle extras;
   public final AdRequestInfo pushConfig;
   public final SessionState sessionState;
   public final RequestOptions options;
   public final RequestTracker tracker;

   /**
    * Reads each value through RequestContextBuilder's static accessors, so each field holds
    * whatever the builder had at this moment.
    */
   public RequestContext(RequestContextBuilder builder, ConstructorMarker marker) {
      this.context = RequestContextBuilder.contextOf(builder);
      this.pushConfig = RequestContextBuilder.adRequestInfoOf(builder);
      this.extras = RequestContextBuilder.extrasOf(builder);
      this.sessionState = RequestContextBuilder.sessionStateOf(builder);
      this.options = RequestContextBuilder.optionsOf(builder);
      this.tracker = RequestContextBuilder.trackerOf(builder);
      this.flags = RequestContextBuilder.flagsOf(builder);
   }

   public final int getFlags() {
      return this.flags;
   }

   /**
    * The argument is ignored, and the stored context is returned as is.
    */
   public final Context getContext(Context ignored) {
      return this.context;
   }

   public final Bundle getExtras() {
      return this.extras;
   }

   public final RequestOptions getOptions() {
      return this.options;
   }

   public final RequestContextBuilder toBuilder() {
      RequestContextBuilder builder = new RequestContextBuilder();
      builder.setContext(this.context);
      builder.setAdRequestInfo(this.pushConfig);
      builder.setExtras(this.extras);
      builder.setOptions(this.options);
      builder.setTracker(this.tracker);
      builder.setSessionState(this.sessionState);
      builder.setFlags(this.flags);
      return builder;
   }

   /**
    * When no tracker is stored, each call creates a new RequestTracker from name. Nothing is
    * cached, so two calls return distinct objects.
    */
   public final RequestTracker getTracker(String name) {
      return this.tracker != null ? this.tracker : new RequestTracker(name);
   }

   public final SessionState getSessionState() {
      return this.sessionState;
   }

   public final AdRequestInfo getPushConfig() {
      return this.pushConfig;
   }
}
