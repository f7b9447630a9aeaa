/*
 * Builds the response banners for a brake pin failure by formatting the recovery article address
 * into one of two templates: one used while power is on, one used when the robot is powered off.
 */
package com.ur.polyscope.initializerobot.impl.safebrake;

final class CriticalWarningBannerResponse  {

    static final String BRAKE_PIN_BANNER = "CRITICAL - Brake system error: IMPORTANT - keep the power ON: Please contact Vendor local team > %s";
    static final String POWERED_OFF_BRAKE_PIN_BANNER = "CRITICAL - Brake system error: IMPORTANT - It is not possible to use the robot with a brake failure: Please contact Vendor local team > %s";

    public String createBanner() {
        return String.format(BRAKE_PIN_BANNER, WebPageLink.BRAKE_PIN_RECOVERY_ARTICLE);
    }

    public String createPoweredOffBanner() {
        return String.format(POWERED_OFF_BRAKE_PIN_BANNER, WebPageLink.BRAKE_PIN_RECOVERY_ARTICLE);
    }
}
