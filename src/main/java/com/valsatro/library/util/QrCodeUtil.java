/*
 * Renders a text string into a QR code bitmap with ZXing and can centre a logo on it. The short
 * createQrCode overload fills in UTF-8, error correction H, margin "0", black on white and no
 * images, then delegates to the full overload. The full overload builds encoding hints and asks
 * QRCodeWriter for a BitMatrix of the requested size. It copies that matrix cell by cell into an
 * ARGB pixel array, and hands the finished bitmap to overlayLogo only when a logo is given. Empty
 * content, a width or height of zero or less, or a WriterException from the encoder all yield
 * null.
 */
package com.valsatro.library.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    @Nullable
    public static Bitmap createQrCode(@Nullable String contents_content, int desiredIWidth, int desiredHeight) {
        // Because the logo is null on this path, overlayLogo is never reached and the zoom of 0
        // has no effect.
        return createQrCode(contents_content, desiredIWidth, desiredHeight,
                "UTF-8", "H", "0",
                Color.BLACK, Color.WHITE, null, null, 0);
    }

    /**
     * @param contents_content   字符串内容
     * @param desiredIWidth      生成图片的宽
     * @param desiredHeight      生成图片的高
     * @param characterSet       字符集编码类型 默认为 utf-8
     * @param errorCorrectionLevel 容错率 默认为 H
     * @param margin          空白边距 默认为0
     * @param foregroundColor      前景色
     * @param backgroundColor      背景色
     * @param foregroundImage       前景色图  默认为null 全部显示前景色
     * @param logo         图片
     * @param logoZoom     图片的缩放大小(0~1) 默认0.2
     * @return Bitmap
     */
    @Nullable
    public static Bitmap createQrCode(@Nullable String contents_content, int desiredIWidth, int desiredHeight,
                                      @Nullable String characterSet, @Nullable String errorCorrectionLevel, @Nullable String margin,
                                      @ColorInt int foregroundColor, @ColorInt int backgroundColor, @Nullable Bitmap foregroundImage,
                                      @Nullable Bitmap logo, float logoZoom) {
        // Checked before the size, so null or empty content returns null without allocating
        // anything.
        if (TextUtils.isEmpty(contents_content))
            return null;
        // A zero or negative width or height skips encoding entirely and falls through to the
        // final null.
        if (desiredIWidth > 0 && desiredHeight > 0) {
            try {
                // A hint is added only for a non-empty string, so passing null or "" for any of
                // the three leaves the encoder's default for that hint in place.
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                // 字符集
                if (!TextUtils.isEmpty(characterSet))
                    hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                // 容错率
                if (!TextUtils.isEmpty(errorCorrectionLevel))
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
                // 空白边距
                if (!TextUtils.isEmpty(margin))
                    hints.put(EncodeHintType.MARGIN, margin);
                // The loops below read this matrix with one cell per output pixel, at coordinates
                // inside the requested width and height.
                BitMatrix bitMatrix = new QRCodeWriter().encode(contents_content, BarcodeFormat.QR_CODE,
                        desiredIWidth, desiredHeight, hints);
                if (foregroundImage != null) {
                    // 按照二维码的大小，把背影图画缩放为一样大小
                    foregroundImage = Bitmap.createScaledBitmap(foregroundImage, desiredIWidth, desiredHeight, false);
                }
                // The buffer is row-major, so pixel (x, y) sits at y * width + x; with width 300,
                // cell (5, 2) lands at index 605.
                int[] pixels = new int[desiredIWidth * desiredHeight];
                for (int y = 0; y < desiredHeight; y++) {
                    for (int x = 0; x < desiredIWidth; x++) {
                        // Set cells take the matching image pixel or the foreground colour, while
                        // unset cells always take the background colour, so a foreground image
                        // only fills the dark modules.
                        if (bitMatrix.get(x, y)) {
                            if (foregroundImage != null) {
                                pixels[y * desiredIWidth + x] = foregroundImage.getPixel(x, y);// 前景色图
                            } else {
                                pixels[y * desiredIWidth + x] = foregroundColor;// 前景色
                            }
                        } else {
                            pixels[y * desiredIWidth + x] = backgroundColor;// 背影色
                        }
                    }
                }
                // ARGB_8888 keeps any alpha in the chosen colours or image, and setPixels copies
                // the whole buffer using a stride equal to the width.
                Bitmap bitmap = Bitmap.createBitmap(desiredIWidth, desiredHeight, Bitmap.Config.ARGB_8888);
                // 设置二维码的像素
                bitmap.setPixels(pixels, 0, desiredIWidth, 0, 0, desiredIWidth, desiredHeight);
                if (logo != null) {
                    return overlayLogo(bitmap, logo, logoZoom);
                }
                return bitmap;
            } catch (WriterException e) {
                // Only WriterException is caught; it is printed and the method falls through to
                // null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 二维码添加Logo图片
     *
     * @param qrBitmap 二维码图像
     * @param logo     Logo图像
     * @param logoZoom logo图片缩放比,默认0.2
     * @return Bitmap
     */
    @Nullable
    private static Bitmap overlayLogo(@Nullable Bitmap qrBitmap, @Nullable Bitmap logo, float logoZoom) {
        // A null QR returns null and a null logo returns the input unchanged, so this can take
        // createQrCode's nullable result directly.
        if (qrBitmap == null) {
            return null;
        }
        if (logo == null) {
            return qrBitmap;
        }
        // A zoom outside 0 to 1 is replaced by 0.2, while 0 itself is kept as given.
        if (logoZoom < 0 || logoZoom > 1) {
            logoZoom = 0.2f;
        }
        // widthQr 与 heightQr 为将要生成的二维码的宽高
        int widthQr = qrBitmap.getWidth();
        int heightQr = qrBitmap.getHeight();
        // widthLogo 与 heightLogo 为logo图片的宽高
        int widthLogo = logo.getWidth();
        int heightLogo = logo.getHeight();
        // The QR is drawn onto a new bitmap, so the logo is painted on that copy and not on
        // qrBitmap.
        Bitmap bitmap = Bitmap.createBitmap(widthQr, heightQr, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(qrBitmap, 0, 0, null);
        // 开始绘制
        int sx = widthQr / 2;
        int sy = heightQr / 2;
        // The scale is taken about the centre, so the logo ends up at logoZoom of the QR's width
        // and height whatever its own size. For example, a 300 by 300 QR, a 100 by 50 logo and a
        // zoom of 0.2 give scales of 0.6 and 1.2, which produce a 60 by 60 logo.
        canvas.scale(widthQr * logoZoom / widthLogo, heightQr * logoZoom / heightLogo, sx, sy);
        // The logo's top-left is offset from the pivot by half its unscaled size, so its centre
        // stays at (sx, sy) after scaling; integer division drops half a pixel on odd sizes.
        canvas.drawBitmap(logo, sx - widthLogo / 2, sy - heightLogo / 2, null);
        return bitmap;
    }


}
