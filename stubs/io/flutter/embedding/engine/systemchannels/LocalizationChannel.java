// Stand-in for Flutter's LocalizationChannel: keeps the message handler and the locales last sent to the engine.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalizationChannel {
    public interface LocalizationMessageHandler {
        String getStringResource(String key, String locale);
    }

    private LocalizationMessageHandler handler;
    private List<Locale> locales = new ArrayList<>();

    public void setLocalizationMessageHandler(LocalizationMessageHandler handler) {
        this.handler = handler;
    }

    public LocalizationMessageHandler getLocalizationMessageHandler() {
        return handler;
    }

    public void sendLocales(List<Locale> locales) {
        this.locales = new ArrayList<>(locales);
    }

    public List<Locale> getLocales() {
        return locales;
    }
}
