// Stand-in for the WindMill ad SDK (com.velrilio.sdk), an internal of its adcontrol package: the privacy settings the app gives the SDK.
package com.velrilio.sdk.adcontrol;

public class PrivacyConfig {
    private static final PrivacyConfig instance = new PrivacyConfig();
    private boolean adult = true;
    private boolean personalized = true;

    public static PrivacyConfig getInstance() {
        return instance;
    }

    public static boolean isGdprAllowed() {
        return true;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }

    public boolean isAdult() {
        return adult;
    }

    public boolean isMinor() {
        return !adult;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public boolean isUnpersonalized() {
        return !personalized;
    }
}
