/*
 * When a result arrives, converts the held Bundle to JSON and stores it as parental_controls
 * inside the device.play_store object of that JSON result; onStart does nothing.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParentalControlsWriter implements ExtraBundleWriter {
   public final Bundle bundle;

   public ParentalControlsWriter(Bundle bundle) {
      this.bundle = bundle;
   }

   @Override
   public final void onStart(Object value) {
   }

   @Override
   public final void onSuccess(Object value) {
      JSONObject json = (JSONObject)value;
      // With a null bundle, the JSON object is left unchanged.
      if (this.bundle != null) {
         try {
            JsonHelper.getObject(JsonHelper.getObject(json, "device"), "play_store").put("parental_controls", AdsEnvironment.getCoreFactory().bundleToJson(this.bundle));
         } catch (JSONException e) {
            // A JSON failure is only logged, so onSuccess never passes a JSONException on to its
            // caller.
            LogTags.error("Failed putting parental controls bundle.");
         }
      }
   }
}
