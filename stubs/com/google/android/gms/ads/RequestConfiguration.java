// Stand-in for Google Mobile Ads' RequestConfiguration: the request settings the code reads (publisher privacy state).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public enum PublisherPrivacyPersonalizationState {
        DEFAULT(0), ENABLED(1), DISABLED(2);

        private final int value;

        PublisherPrivacyPersonalizationState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private PublisherPrivacyPersonalizationState publisherPrivacyPersonalizationState = PublisherPrivacyPersonalizationState.DEFAULT;

    public PublisherPrivacyPersonalizationState getPublisherPrivacyPersonalizationState() {
        return publisherPrivacyPersonalizationState;
    }
}
