/*
 * Holds app configuration: community, serving, privacy and terms links, the latest Android version
 * name and an ads frequency. Every field has a default, so each getter returns a non-null value
 * unless something outside these methods replaces it. resultCode is inherited from ResultBase.
 */
package ai.weng.mahjongbroker.network.entity;

import app.model.AppUtils;

public class AppConfig extends ResultBase {
    private String communityUrl = "https://m.app.example/";
    private String servingUrl = "https://a.app.example";
    private String privacyUrl = "https://app.example/privacy_policy.html";
    private String termsOfServiceUrl = "https://app.example/terms_of_service.html";
    /**
     * Evaluated on each construction, taking the running app's version name from AppUtils.
     */
    private String latestVersionAndroid = AppUtils.getVersionName();
    /**
     * Zero until replaced.
     */
    private int adsFrequency = 0;

    public String getCommunityUrl() {
        return communityUrl;
    }

    public String getServingUrl() {
        return servingUrl;
    }


    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    public String getLatestVersionAndroid() {
        return latestVersionAndroid;
    }

    public int getAdsFrequency() {
        return adsFrequency;
    }

    /**
     * adsFrequency is an int but is printed in quotes like the string fields.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "communityUrl='" + communityUrl + '\'' +
                ", servingUrl='" + servingUrl + '\'' +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", termsOfServiceUrl='" + termsOfServiceUrl + '\'' +
                ", latestVersionAndroid='" + latestVersionAndroid + '\'' +
                ", adsFrequency='" + adsFrequency + '\'' +
                ", resultCode='" + resultCode + '\'' +
                '}';
    }
}
