// Stand-in for Tencent MMKV (a native key-value store whose .so can't load on the JVM host): the same calls, kept in SharedPreferences.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    private static Context context;
    private static String rootDir;
    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    /** The store under the context of the latest initialize (on the host, each test starts a new Application). */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The directory is only reported, since values live in SharedPreferences files named
        // "mmkv_" plus the id, not under this directory as MMKV's own files do.
        rootDir = new File(MMKV.context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(mmapID);
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }

    /**
     * Returns the stored map here, while MMKV throws UnsupportedOperationException for getAll.
     */
    @Override public Map<String, ?> getAll() { return prefs().getAll(); }
    @Override public String getString(String key, String defValue) { return prefs().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs().contains(key); }
    /**
     * Registering and unregistering listeners work here through SharedPreferences, while MMKV
     * throws UnsupportedOperationException for both.
     */
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { prefs().unregisterOnSharedPreferenceChangeListener(l); }

    /** As in MMKV, the store is its own editor and every put is written at once. */
    @Override public SharedPreferences.Editor edit() { return this; }

    private MMKV write(SharedPreferences.Editor change) {
        change.apply();
        return this;
    }

    @Override public SharedPreferences.Editor putString(String key, String value) { return write(prefs().edit().putString(key, value)); }
    @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) { return write(prefs().edit().putStringSet(key, values)); }
    @Override public SharedPreferences.Editor putInt(String key, int value) { return write(prefs().edit().putInt(key, value)); }
    @Override public SharedPreferences.Editor putLong(String key, long value) { return write(prefs().edit().putLong(key, value)); }
    @Override public SharedPreferences.Editor putFloat(String key, float value) { return write(prefs().edit().putFloat(key, value)); }
    @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { return write(prefs().edit().putBoolean(key, value)); }
    @Override public SharedPreferences.Editor remove(String key) { return write(prefs().edit().remove(key)); }
    @Override public SharedPreferences.Editor clear() { return write(prefs().edit().clear()); }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
