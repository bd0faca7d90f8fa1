/*
 * Stand-in for the QR-helper UI library: draws a QR code with the served zxing core, black on
 * white; the framed variant adds a white margin.
 */
package com.mining.app.zxing.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class BitmapUtil {

	public static Bitmap createQRCode(String contents, int size) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}

	public static Bitmap createBgFrameQRCode(String contents, int size) throws WriterException {
		Bitmap code = createQRCode(contents, size * 9 / 10);
		Bitmap framed = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		framed.eraseColor(Color.WHITE);
		int offset = (size - code.getWidth()) / 2;
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		framed.setPixels(pixels, 0, code.getWidth(), offset, offset, code.getWidth(), code.getHeight());
		return framed;
	}
}
