/*
 * Routes to /scan/showCode with a text and a title, then reads the generated image back with ZXing
 * to confirm it encodes exactly that text. After the looper has laid out the page, window
 * positions show the logo below the code and the share row below the logo.
 */
package com.rentetia.scan.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import com.didi.drouter.api.DRouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentetia.scan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Session;

/** A code shown by route (/scan/showCode) is a QR code that reads back as the text it was given. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeShowActivityTest {

    @Test
    public void theCodeShownReadsBackAsTheTextGiven() throws Exception {
        String text = "https://www.printhub.example/device/share?code=SH-7Q2K";
        Application app = RuntimeEnvironment.getApplication();
        DRouter.init(app);
        // qrCode carries the text to encode and qr_title the heading shown above it.
        DRouter.build("/scan/showCode").putExtra("qrCode", text).putExtra("qr_title", "Share printer").start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        QRCodeShowActivity page = Robolectric.buildActivity(QRCodeShowActivity.class, started).setup().get();
        assertEquals("Share printer", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());

        ImageView code = page.findViewById(R.id.qrCodeShowIv);
        // The image may be set after setup returns, so the test waits for a drawable.
        Session.await(() -> code.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = shown.getWidth(), h = shown.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills w*h ARGB ints row by row with a stride of w, the layout
        // RGBLuminanceSource expects.
        shown.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the luminance into black and white for QRCodeReader, which throws
        // if it finds no code.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals(text, read);
        // the share row lies under the code and the app's logo, not over them
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] codeAt = new int[2], logoAt = new int[2], shareAt = new int[2];
        code.getLocationInWindow(codeAt);
        page.findViewById(R.id.logoIv).getLocationInWindow(logoAt);
        page.findViewById(R.id.qrCodeShareRv).getLocationInWindow(shareAt);
        // Index 1 of each location is y. The logo's top must be at or below the code's bottom;
        // e.g. a code at y 100 with height 300 needs the logo at y 400 or more.
        assertTrue(logoAt[1] + " under " + codeAt[1], logoAt[1] >= codeAt[1] + code.getHeight());
        // The share row must start strictly lower than the logo.
        assertTrue(shareAt[1] + " under " + logoAt[1], shareAt[1] > logoAt[1]);
    }
}
