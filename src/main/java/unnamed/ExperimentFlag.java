/*
 * Describes one typed setting: a key, a default value and a type code, with the four factories
 * boxing the default to match the code. getValue asks the PreferenceReader held by FlagRegistry
 * for the key, using the default as fallback. Without a reader it returns the default, first
 * starting the registry's loader if one exists, so stored values can appear only on later calls.
 */
package unnamed;

public class ExperimentFlag {
    public final String key;
    public final Object defaultValue;
    // 1 = boolean, 2 = long, 3 = double, 4 = string
    public final int type;
    public ExperimentFlag(String key, Object value, int type) {
        super();
        this.key = key;
        this.defaultValue = value;
        this.type = type;
    }

    public static ExperimentFlag ofDouble(String key, double v) {
        return new ExperimentFlag(key, v, 3);
    }

    public static ExperimentFlag ofLong(String key, long v) {
        return new ExperimentFlag(key, v, 2);
    }

    public static ExperimentFlag ofExperimentId(String key, String defaultValue) {
        return new ExperimentFlag(key, defaultValue, 4);
    }

    public static ExperimentFlag ofBoolean(String key, boolean defaultValue) {
        return new ExperimentFlag(key, defaultValue, 1);
    }

    public final Object getValue() {
        Object value;
        PreferenceReader reader = FlagRegistry.getReader();
        if(reader == null) {
            if(FlagRegistry.getLoader() == null) {
                value = this.defaultValue;
                return value;
            }
            FlagRegistry.getLoader().load();
        }
        else {
            // Codes 1 to 3 select boolean, long and double; 4 and any other code fall to
            // getString, whose String cast fails with ClassCastException if the default is not a
            // String.
            switch(this.type - 1) {
                case 0: {
                    return reader.getBoolean(this.key, ((Boolean)this.defaultValue));
                }
                case 1: {
                    return reader.getLong(this.key, ((Long)this.defaultValue));
                }
                case 2: {
                    return reader.getDouble(this.key, ((Double)this.defaultValue));
                }
                default: {
                    return reader.getString(this.key, ((String)this.defaultValue));
                }
            }
        }
        value = this.defaultValue;
        return value;
    }
}
