/*
 * Typed reader over SharedPreferences that tolerates values stored under a different type than
 * requested. Each typed getter first tries the native accessor and, on a ClassCastException, reads
 * the value in a fallback form.
 */
package unnamed;

import android.content.SharedPreferences;

public final class SharedPreferencesStore implements PreferenceReader {

    public final SharedPreferences preferences;

    public SharedPreferencesStore(PreferenceStoreProvider provider, SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    @Override
    public final Boolean getBoolean(String key, boolean def) {
        try {
            return Boolean.valueOf(this.preferences.getBoolean(key, def));
        } catch (ClassCastException ex) {
            // A value stored as text is parsed, e.g. "true" yields TRUE; Boolean.valueOf gives
            // false for any other text.
            return Boolean.valueOf(this.preferences.getString(key, String.valueOf(def)));
        }
    }

    @Override
    public final Double getDouble(String key, double def) {
        try {
            // Values are stored as float, so a double passes through float precision on both the
            // default and the result.
            return Double.valueOf(this.preferences.getFloat(key, (float) def));
        } catch (ClassCastException ex) {
            // The fallback parses a stored string with Double.valueOf.
            return Double.valueOf(this.preferences.getString(key, String.valueOf(def)));
        }
    }

    @Override
    public final Long getLong(String key, long def) {
        try {
            return Long.valueOf(this.preferences.getLong(key, def));
        } catch (ClassCastException ex) {
            // The fallback reads an int and widens it; the default is narrowed with an int cast.
            return Long.valueOf(this.preferences.getInt(key, (int) def));
        }
    }

    @Override
    public final String getString(String key, String def) {
        return this.preferences.getString(key, def);
    }
}
