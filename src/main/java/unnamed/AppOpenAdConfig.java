/*
 * App open ad request configuration built through its nested Builder, which stores the ad unit id
 * on the inherited requestBuilder and passes itself to the BaseAdRequest constructor.
 */
package unnamed;

public final class AppOpenAdConfig extends BaseAdRequest {


    public AppOpenAdConfig(Builder builder, ConfigToken token) {
        super(builder);
    }

    public static final class Builder extends BaseAdRequestBuilder {

        @Override
        public final BaseAdRequestBuilder self() {
            return this;
        }

        public AppOpenAdConfig build() {
            return new AppOpenAdConfig(this, null);
        }

        public Builder setAdUnitId(String adUnitId) {
            requestBuilder.setAdUnitId(adUnitId);
            return this;
        }
    }
}
