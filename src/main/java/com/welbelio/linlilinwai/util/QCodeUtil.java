/*
 * Encodes the text into a ZXing bit matrix, copies it into a black-and-white bitmap, optionally
 * paints a scaled logo on its centre and compresses the result to the file. It returns false on
 * empty text or on any encoding or file error.
 */
package com.welbelio.linlilinwai.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Writes a QR code of the text (with an optional logo in its middle) as a JPEG file. */
public class QCodeUtil {

    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        if (content == null || content.isEmpty()) return false;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's highest error correction, which leaves the code readable while
            // the logo hides its middle.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixel array is row-major: for width 200, pixel (3, 2) sits at 2 * 200 + 3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                Canvas canvas = new Canvas(bitmap);
                int size = width / 5;
                // The logo's width is a fifth of the code's, and its height keeps the aspect
                // ratio: width 300 with a 100x50 logo gives 60x30. Math.max avoids dividing by
                // zero.
                Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size * logo.getHeight() / Math.max(1, logo.getWidth()), false);
                canvas.drawBitmap(scaled, (width - scaled.getWidth()) / 2f, (height - scaled.getHeight()) / 2f, null);
            }
            // try-with-resources closes the stream; the return value is whether compress
            // succeeded.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
