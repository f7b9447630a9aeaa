// Stands in for the host application: draws a QR code with ZXing.
package com.ur.swing.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;

public final class QRCodeGenerator {
    private QRCodeGenerator() {
    }

    public static BufferedImage getQRCode(String text, int width, int height) {
        try {
            return MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
