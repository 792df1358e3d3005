package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * A helper class that handles logic for loading the consent form.
 */
public final class ConsentFormManager {

  public final Application application;
  public final ConsentInfoStore consentInformation;

  /**
   * Construct a new ConsentFormManager.
   */
  public ConsentFormManager(Application application, ConsentInfoStore consentInformation) {
    this.application = application;
    this.consentInformation = consentInformation;
  }

  /** Returns the application of the given manager. */
  public static Application getApplication(ConsentFormManager manager) {
    return manager.application;
  }

  /** Returns the consent information of the given manager. */
  public static ConsentInfoStore getConsentInformation(ConsentFormManager manager) {
    return manager.consentInformation;
  }

  /**
   * Loads a consent form, building default settings from the application when the request
   * carries none.
   */
  public final LoadedConsentForm loadConsentForm(Activity activity, ConsentRequest activityContext) throws com.google.android.gms.internal.consent_sdk.zzg {
    ConsentSettings consentRequestParameters = activityContext.getSettings();
    // When the request carries no settings, defaults come from the application rather than the
    // activity.
    if (consentRequestParameters == null) {
      Application app = application;
      consentRequestParameters = new ConsentSettings.Builder(app).build();
    }
    // The loader receives both the resolved settings and the original request.
    return ConsentFormLoader.load(new ConsentFormLoader(this, activity, consentRequestParameters, activityContext, null));
  }
}
