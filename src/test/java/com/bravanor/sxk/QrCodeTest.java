/*
 * Checks the member's QR screen with ZXing: after logging in, the test opens MyInfoActivity,
 * clicks a row to reach CreateBarcodeActivity, and decodes the shown bitmap. The decoded text must
 * equal server.authCodeOf for the member with "1". Clicking right_tv then both replaces the image
 * with the code for "0" and shares that code. decode copies the bitmap's ARGB pixels into ZXing's
 * luminance source.
 */
package com.bravanor.sxk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * NATIVE graphics draws real pixels into bitmaps, which the decoding relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest extends AppTestSupport {

	/** The screen shows a bare code, read as one; read as a photo, about one code in a hundred fails. */
	private static String decode(ImageView view) throws Exception {
		// The cast holds because the test waits until the drawable is a BitmapDrawable before
		// decoding.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// The stride is the bitmap width, so the array holds whole rows one after another.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
				java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	@Test
	public void theMembersQrCodeDecodesToTheCodeTheServerGaveAndTheOpenDoorCodeIsShared() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		logIn();
		MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		info.findViewById(R.id.my_infor_rl8).performClick();
		CreateBarcodeActivity qr = follow(info, CreateBarcodeActivity.class);
		ImageView image = qr.findViewById(R.id.iv_qr_image);
		// The code image appears asynchronously, so the test waits before decoding.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(server.authCodeOf("13800000001", "1"), decode(image));

		// One click both redraws the image with the "0" code and sends the share.
		qr.findViewById(R.id.right_tv).performClick();
		waitFor(() -> OnekeyShare.getLastShared() != null);
		String code = server.authCodeOf("13800000001", "0");
		assertEquals(code, decode(image));
		assertEquals("扫码开门", OnekeyShare.getLastShared().get("title"));
		// The id parameter is the Base64 of the code's bytes; for example, a code "AB" would give
		// id=QUI=.
		assertEquals("http://www.service.example:8088/erweima/QrCodeEncryption.html?id="
				+ java.util.Base64.getEncoder().encodeToString(code.getBytes()), OnekeyShare.getLastShared().get("url"));
	}
}
