package com.rentetia.sdprinter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.ApiStandIn;
import com.rentetia.libutils.SharePreferenceUtils;
import unnamed.ApiUrlConfig;

/**
 * Starts the app under Robolectric as the system would: the manifest's Application, then the
 * launcher activity (or -Dstart=<activity class or DRouter path>), follows the activities it opens,
 * prints what the screen shows and writes a PNG of it (-Dpng=..., default target/screen.png). The app's
 * API is the stand-in server on 127.0.0.1, which the app_base_url preference points at.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")  // the 1080x1920 px screen the PNG draws
public class AppStart {
    /** The next activity the app started; an implicit intent (a web page, another app) has no target here. */
    private static Intent nextActivity(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() == null) {
            System.out.println("== not opened here: " + next);
        }
        return next;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiStandIn api = ApiStandIn.start(0);
        ApiUrlConfig.INSTANCE.setAppBaseUrl(api.baseUrl());
        new SharePreferenceUtils<>(app, "pic_cdn_base_url", "", "cxsw3d").setValue(api.baseUrl());  // the picture host
        new SharePreferenceUtils<>(app, "ping_host", "", "cxsw3d").setValue("127.0.0.1");  // the network check pings this machine
        String target = System.getProperty("start", "");
        Intent intent;
        if (target.startsWith("/")) {
            DRouter.build(target).start(app);
            intent = nextActivity(app);
        } else if (!target.isEmpty()) {
            intent = new Intent().setClassName(app, target);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        Activity shown = null;
        while (intent != null) {
            System.out.println("== start " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = nextActivity(app);
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== screen of " + shown.getClass().getName());
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog (the first start's privacy consent) is a window of its own over the activity's.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) drawOnTop(dialog, canvas);
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + png.getAbsolutePath());
        api.stop();
    }

    private static void drawOnTop(Dialog dialog, Canvas canvas) {
        System.out.println("== dialog on top: " + dialog.getClass().getName());
        View decor = dialog.getWindow().getDecorView();
        print(decor, "");
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        decor.measure(spec(params.width, 1080), spec(params.height, 1920));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
        }
        int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int y = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? 1920 - decor.getMeasuredHeight()
                : (1920 - decor.getMeasuredHeight()) / 2;
        canvas.save();
        canvas.translate((1080 - decor.getMeasuredWidth()) / 2f, y);
        decor.draw(canvas);
        canvas.restore();
    }

    /** A window's size as its layout parameters ask for it on a 1080 x 1920 screen. */
    private static int spec(int size, int screen) {
        if (size >= 0) return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0xFFFFFF ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
