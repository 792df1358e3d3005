/*
 * Connects Flutter's localization channel with Android resources and locales. The constructor
 * registers messageHandler, which looks up string resources by name, optionally in a requested
 * locale. resolveLocale picks one of the app's locales against the device locales, and
 * sendConfigurationLocales forwards a Configuration's locales over the channel.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import io.flutter.embedding.engine.systemchannels.LocalizationChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationManager {
  @SuppressLint({"AppBundleLocaleChanges", "DiscouragedApi"})
  public final LocalizationChannel.LocalizationMessageHandler messageHandler =
          new LocalizationChannel.LocalizationMessageHandler() {
            @Override
            public String getStringResource(String key, String localeString) {
              // The outer context is read at call time, so the handler works even though this
              // field is initialized before the constructor assigns context.
              Context context = LocalizationManager.this.context;
              if (localeString != null) {
                Locale locale = parseLocale(localeString);
                Configuration newConfiguration =
                        new Configuration(
                                LocalizationManager.this.context.getResources().getConfiguration());
                newConfiguration.setLocale(locale);
                context = LocalizationManager.this.context.createConfigurationContext(newConfiguration);
              }
              // The package name always comes from the base context. getIdentifier returns 0 when
              // no string resource has that name, and that case yields null.
              String packageName = LocalizationManager.this.context.getPackageName();
              int id = context.getResources().getIdentifier(key, "string", packageName);
              if (id != 0) {
                return context.getResources().getString(id);
              }
              return null;
            }
          };
  public final Context context;
  public final LocalizationChannel channel;

  public LocalizationManager(
          Context context, LocalizationChannel localizationChannel) {
    this.context = context;
    this.channel = localizationChannel;
    localizationChannel.setLocalizationMessageHandler(this.messageHandler);
  }


  /**
   * Returns null for a null or empty list; otherwise it returns an entry of preferredLocales,
   * falling back to the first entry when no device locale matches.
   */
  public Locale resolveLocale(List<Locale> preferredLocales) {
    if (preferredLocales == null || preferredLocales.isEmpty()) {
      return null;
    }

    if (Build.VERSION.SDK_INT >= 26) {
      // On API 26 and up, each device locale adds three ranges in device order: its full tag, its
      // bare language, and its language followed by -*. For example, zh-Hant-TW adds zh-Hant-TW,
      // zh and zh-*.
      List<Locale.LanguageRange> languageRanges = new ArrayList<>();
      LocaleList systemLocales = context.getResources().getConfiguration().getLocales();
      int localeCount = systemLocales.size();
      for (int i = 0; i < localeCount; i++) {
        Locale locale = systemLocales.get(i);
        String localeString = locale.getLanguage();
        if (!locale.getScript().isEmpty()) {
          localeString += "-" + locale.getScript();
        }
        if (!locale.getCountry().isEmpty()) {
          localeString += "-" + locale.getCountry();
        }

        languageRanges.add(new Locale.LanguageRange(localeString));
        languageRanges.add(new Locale.LanguageRange(locale.getLanguage()));
        languageRanges.add(new Locale.LanguageRange(locale.getLanguage() + "-*"));
      }
      Locale result = Locale.lookup(languageRanges, preferredLocales);
      if (result != null) {
        return result;
      }
    } else {
      // Below API 26, each device locale in order gets three passes over the app list: exact
      // equality, then its language equal to the app locale's full tag, then language only. An
      // earlier device locale therefore beats a closer match for a later one.
      LocaleList systemLocales = context.getResources().getConfiguration().getLocales();
      for (int i = 0; i < systemLocales.size(); ++i) {
        Locale systemLocale = systemLocales.get(i);
        for (Locale appLocale : preferredLocales) {
          if (systemLocale.equals(appLocale)) {
            return appLocale;
          }
        }
        for (Locale appLocale : preferredLocales) {
          if (systemLocale.getLanguage().equals(appLocale.toLanguageTag())) {
            return appLocale;
          }
        }
        for (Locale appLocale : preferredLocales) {
          if (systemLocale.getLanguage().equals(appLocale.getLanguage())) {
            return appLocale;
          }
        }
      }
    }

    return preferredLocales.get(0);
  }

  public void sendConfigurationLocales(Configuration configuration) {
    List<Locale> locales = new ArrayList<>();
    LocaleList packedLocales = configuration.getLocales();
    int localeCount = packedLocales.size();
    for (int i = 0; i < localeCount; i++) {
      locales.add(packedLocales.get(i));
    }
    channel.sendLocales(locales);
  }

  public static Locale parseLocale(String languageTag) {
    Locale.Builder localeBuilder =
            new Locale.Builder();
    // After '_' becomes '-', the first part is the language. A 4-character second part becomes the
    // script, and the next part becomes the region only if it has 2 or 3 characters; zh_Hant_TW
    // gives zh, Hant and TW, while en-POSIX gives just en.
    String[] localeTags = languageTag.replace('_', '-').split("-"); // Normalize and separate tags
    localeBuilder.setLanguage(localeTags[0]);
    int index = 1;
    if (localeTags.length > index && localeTags[index].length() == 4) {
      localeBuilder.setScript(localeTags[index]);
      index++;
    }
    if (localeTags.length > index
            && localeTags[index].length() >= 2
            && localeTags[index].length() <= 3) {
      localeBuilder.setRegion(localeTags[index]);
    }
    return localeBuilder.build();
  }
}
