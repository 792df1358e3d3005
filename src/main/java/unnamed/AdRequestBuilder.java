/*
 * Collects ad request settings in mutable fields, with chained setters that each return the same
 * builder. build passes the current values into a new zzm together with fixed arguments. The
 * keywords, extras, raw extras and excluded-class containers have no setters, so callers fill them
 * through their public fields before calling build.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;
import java.util.List;

public final class AdRequestBuilder {
   public Bundle mediationExtras = new Bundle();
   public List testDeviceIds = new ArrayList();
   public boolean debugMode = false;
   /**
    * -1 is the starting value for both orientation and priority; no setter checks the range of the
    * value it stores.
    */
   public int orientation = -1;
   public final Bundle extras = new Bundle();
   public final Bundle rawExtras = new Bundle();
   public final List keywords = new ArrayList();
   public int priority = -1;
   public String contentUrl = null;
   public final List excludedClasses = new ArrayList();
   /**
    * Stays 60000 unless setTimeoutMs replaces it.
    */
   public int timeoutMs = 60000;
   /**
    * Fixed in the constructor to the value of the DEFAULT personalization state; no setter changes
    * it afterwards.
    */
   public final int privacyState;
   public long timestamp;

   public AdRequestBuilder() {
      this.privacyState = RequestConfiguration.PublisherPrivacyPersonalizationState.DEFAULT.getValue();
      this.timestamp = 0L;
   }

   public final AdRequestBuilder setTimestamp(final long timestamp) {
      this.timestamp = timestamp;
      return this;
   }

   public final AdRequestBuilder setTimeoutMs(final int timeoutMs) {
      this.timeoutMs = timeoutMs;
      return this;
   }

   public final AdRequestBuilder setPriority(final int priority) {
      this.priority = priority;
      return this;
   }

   public final AdRequestBuilder setContentUrl(final String contentUrl) {
      this.contentUrl = contentUrl;
      return this;
   }

   /**
    * Replaces the bundle reference itself, so a null argument is stored and later handed to build
    * as null.
    */
   public final AdRequestBuilder setMediationExtras(final Bundle mediationExtras) {
      this.mediationExtras = mediationExtras;
      return this;
   }

   /**
    * Replaces the list reference the same way setMediationExtras does, including a null argument.
    */
   public final AdRequestBuilder setTestDeviceIds(final List testDeviceIds) {
      this.testDeviceIds = testDeviceIds;
      return this;
   }

   public final AdRequestBuilder setOrientation(final int orientation) {
      this.orientation = orientation;
      return this;
   }

   public final AdRequestBuilder setDebugMode(final boolean debugMode) {
      this.debugMode = debugMode;
      return this;
   }

   /**
    * Reads every field at call time, so build can run again after more setter calls, and each call
    * creates a new zzm. The literal arguments (8, -1L, -1, false and the nulls) are the same on
    * every call.
    */
   public final com.google.android.gms.ads.internal.client.zzm build() {
      final Bundle extras = this.extras;
      final Bundle mediationExtras = this.mediationExtras;
      final Bundle rawExtras = this.rawExtras;
      final List testDeviceIds = this.testDeviceIds;
      final boolean debugMode = this.debugMode;
      final int orientation = this.orientation;
      final int priority = this.priority;
      final String contentUrl = this.contentUrl;
      final List excludedClasses = this.excludedClasses;
      final int privacyState = this.privacyState;
      final List keywords = this.keywords;
      final int timeoutMs = this.timeoutMs;
      final long timestamp = this.timestamp;
      return new com.google.android.gms.ads.internal.client.zzm(8, -1L, mediationExtras, -1, testDeviceIds, debugMode, orientation, false, null, null, null, null, extras, rawExtras, keywords, null, null, false, null, priority, contentUrl, excludedClasses, timeoutMs, null, privacyState, timestamp);
   }
}
