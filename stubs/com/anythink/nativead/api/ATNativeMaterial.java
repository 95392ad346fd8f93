/* Stand-in for the TopOn (com.anythink) ad SDK, which no registry serves: a native ad's material. */
package com.anythink.nativead.api;

public class ATNativeMaterial {
    private final String title, descriptionText, callToActionText, iconImageUrl, mainImageUrl, adType;

    public ATNativeMaterial(String title, String descriptionText, String callToActionText, String iconImageUrl, String mainImageUrl, String adType) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
        this.iconImageUrl = iconImageUrl;
        this.mainImageUrl = mainImageUrl;
        this.adType = adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getAdType() {
        return adType;
    }
}
