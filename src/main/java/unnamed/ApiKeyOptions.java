/*
 * Holds an optional API name, built through a small builder. toBundle writes the name under the
 * key "api" only when it is non-null. Equality and hash code depend on the name alone, so two
 * instances with the same name, or with no name, compare equal.
 */
package unnamed;

import android.os.Bundle;

public class ApiKeyOptions implements com.google.android.gms.common.api.a.d {
    public static final ApiKeyOptions NO_OPTIONS;
    public final String apiName;

    public static class ApiKeyOptionsBuilder {
        public String apiName;

        /**
         * The marker argument only selects this constructor and is not stored.
         */
        public ApiKeyOptionsBuilder(BuilderConstructorMarker marker) {}

        public ApiKeyOptions build() {
            // A builder that never had setApiName called produces an instance whose name is null.
            return new ApiKeyOptions(this.apiName, null);
        }

        public ApiKeyOptionsBuilder setApiName(String name) {
            this.apiName = name;
            return this;
        }
    }

    public static ApiKeyOptionsBuilder builder() {
        return new ApiKeyOptionsBuilder(null);
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String str = this.apiName;
        if (str != null) {
            bundle.putString("api", str);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKeyOptions)) {
            return false;
        }
        // Null names are compared with a null-tolerant helper, so two null names count as equal.
        return NullSafeObjects.equal(this.apiName, ((ApiKeyOptions) obj).apiName);
    }

    @Override
    public final int hashCode() {
        return NullSafeObjects.hash(this.apiName);
    }

    public ApiKeyOptions(String apiName, OptionsConstructorMarker marker) {
        this.apiName = apiName;
    }

    static {
        // NO_OPTIONS has a null name, so its bundle is empty.
        ApiKeyOptions apiKeyOptions = builder().build();
        NO_OPTIONS = apiKeyOptions;
    }
}
