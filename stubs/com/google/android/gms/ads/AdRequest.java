// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): no network, no ads.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/** What an ad load asks for: here only the test devices. */
public final class AdRequest {
    private final Set<String> testDevices;

    private AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final Set<String> testDevices = new HashSet<>();

        /** Adds a test device id. */
        public Builder b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashSet<>(testDevices));
        }
    }
}
