/*
 * Holds the brake recovery article address and a 200 by 200 QR code image of it, generated once
 * when the class loads.
 */
package com.ur.polyscope.initializerobot.impl.safebrake;

import com.ur.swing.qrcode.QRCodeGenerator;

import java.awt.image.BufferedImage;

public class WebPageLink {

    public static final String BRAKE_PIN_RECOVERY_ARTICLE = "https://www.vendor.example/articles/safety/safe-brake-system";

    private WebPageLink() {
    }

    public static final BufferedImage QR_CODE = QRCodeGenerator.getQRCode(BRAKE_PIN_RECOVERY_ARTICLE, 200, 200);

}
