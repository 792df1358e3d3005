package com.rentetia.modulemodel.module.renderstl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.liulishuo.okdownload.OkDownload;
import com.rentetia.baselibrary.model.bean.SimpleModelInfo;
import com.rentetia.modulemodel.R;
import com.rentetia.renderlibrary.stl.MyGLSurfaceView;
import com.rentetia.renderlibrary.stl.STLObject;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import standin.OssStandIn;
import org.robolectric.Shadows;
import standin.Session;
import unnamed.ModelFileCache;

/**
 * The 3D preview page downloads the model's STL (a binary one here) from the object store address its model
 * info gives, parses it and shows it in the GL view it puts in its container; a file on the phone that holds no
 * model shows the failure text and the retry button. Nothing in the build opens ModelRenderActivity (the model pages
 * open /slice/render, the native viewer), so it is started with the sources its base page reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRenderActivityTest {
    /** A tetrahedron, 10 x 20 x 5 mm, as a binary STL: header, count, then normal, three vertices, attribute. */
    private static byte[] tetra() {
        float[][] triangles = {
            {0, 0, -1, 0, 0, 0, 10, 0, 0, 0, 20, 0},
            {0, -1, 0, 0, 0, 0, 10, 0, 0, 0, 0, 5},
            {-1, 0, 0, 0, 0, 0, 0, 20, 0, 0, 0, 5},
            {1, 1, 1, 10, 0, 0, 0, 20, 0, 0, 0, 5},
        };
        ByteBuffer stl = ByteBuffer.allocate(84 + 50 * triangles.length).order(ByteOrder.LITTLE_ENDIAN);
        stl.position(80);
        stl.putInt(triangles.length);
        for (float[] t : triangles) {
            for (float v : t) stl.putFloat(v);
            stl.putShort((short) 0);
        }
        return stl.array();
    }

    /** The model file put in the object store, as the upload does; its public address. */
    private static String store(String key, byte[] bytes) throws IOException {
        OssStandIn oss = Session.startApi().oss();
        String url = oss.bucketUrl("cxy-file") + key;
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("x-oss-security-token", oss.issueCredentials()[2]);
        try (OutputStream out = put.getOutputStream()) {
            out.write(bytes);
        }
        assertEquals(200, put.getResponseCode());
        return url;
    }

    /** The model page's preview: the model info with the file's address and size. */
    private static ModelRenderActivity openModel(String url, int size, String name) {
        return modelPage(url, size, name).setup().get();
    }

    /** The preview page of {@link #openModel}, not yet started. */
    private static ActivityController<ModelRenderActivity> modelPage(String url, int size, String name) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // What OkDownload's own manifest provider does on a device.
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).build());
        } catch (IllegalArgumentException setByAnEarlierTest) {
            // one OkDownload a process
        }
        // A phone with room for the file (OkDownload checks the free space before it writes).
        ShadowStatFs.registerStats(ModelFileCache.INSTANCE.getModelDir(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        SimpleModelInfo info = new SimpleModelInfo();
        info.setId("m-1");
        info.setName(name);
        info.setUrl(url);
        info.setFileSize(size);
        Intent intent = new Intent(app, ModelRenderActivity.class).putExtra("modelInfo", info);
        return Robolectric.buildActivity(ModelRenderActivity.class, intent);
    }

    /** A model file on the phone, opened as the file pickers hand one over (its path). */
    private ModelRenderActivity open(String name, byte[] content) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), content);
        Intent intent = new Intent(app, ModelRenderActivity.class).putExtra("fileLocalPath", file.getAbsolutePath());
        return Robolectric.buildActivity(ModelRenderActivity.class, intent).setup().get();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static MyGLSurfaceView glView(FrameLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof MyGLSurfaceView) return (MyGLSurfaceView) container.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theServedStlIsParsedAndShownInTheGlView() throws Exception {
        byte[] tetra = tetra();
        ModelRenderActivity page = openModel(store("j17/tetra.stl", tetra), tetra.length, "tetra.stl");
        FrameLayout container = page.findViewById(R.id.fl_container);
        Session.await(() -> glView(container) != null);

        // The renderer holds the parsed model: four triangles within their bounds.
        STLObject shown = (STLObject) field(field(page, "renderer"), "model");
        assertNotNull(shown);
        assertEquals(4, shown.getTriangleCount());
        assertEquals(10f, shown.getStlX(), 0.001f);
        assertEquals(20f, shown.getStlY(), 0.001f);
        assertEquals(5f, shown.getStlZ(), 0.001f);
        assertEquals(0f, shown.getMinZ(), 0.001f);
        // The loading overlay is gone.
        assertEquals(View.GONE, page.findViewById(com.rentetia.libstlfile.R.id.loading_layout).getVisibility());
    }

    @Test
    public void theModelIsStillShownAfterThePageIsPausedAndResumed() throws Exception {
        byte[] tetra = tetra();
        ActivityController<ModelRenderActivity> controller =
            modelPage(store("j17/tetra-resumed.stl", tetra), tetra.length, "tetra.stl").setup();
        ModelRenderActivity page = controller.get();
        FrameLayout container = page.findViewById(R.id.fl_container);
        Session.await(() -> glView(container) != null);

        // The user leaves the page for a moment and comes back: the renderer still holds the model.
        controller.pause().resume();
        Object renderer = field(page, "renderer");
        assertNotNull(renderer);
        STLObject shown = (STLObject) field(renderer, "model");
        assertNotNull(shown);
        assertEquals(4, shown.getTriangleCount());
    }

    @Test
    public void aFileWithNoModelShowsTheFailureAndRetry() throws IOException {
        ModelRenderActivity page = open("broken.stl", "this is not a model\n".getBytes(StandardCharsets.UTF_8));
        View retry = page.findViewById(com.rentetia.libstlfile.R.id.retryBtn);
        Session.await(() -> retry.getVisibility() == View.VISIBLE);

        TextView text = page.findViewById(com.rentetia.libstlfile.R.id.loadingText);
        assertEquals(page.getString(com.rentetia.libstlfile.R.string.l_stlfile_tip_load_model_fail),
                text.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(com.rentetia.libstlfile.R.id.loading_layout).getVisibility());
        assertNull(glView(page.findViewById(R.id.fl_container)));
        assertTrue(!page.isFinishing());
    }

    /** A shared file (a content Uri) whose provider gives its size as over 50 MB. */
    public static class BigFileProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{"big.stl", 60L * 1024 * 1024});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aSharedFileOverTheLimitShowsTheTooLargeTextAndNoModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://j17.shared/big.stl");
        Robolectric.setupContentProvider(BigFileProvider.class, "j17.shared");
        Shadows.shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(tetra()));
        Intent intent = new Intent(app, ModelRenderActivity.class).putExtra("model_path_uri", uri);
        ModelRenderActivity page = Robolectric.buildActivity(ModelRenderActivity.class, intent).setup().get();
        TextView text = page.findViewById(com.rentetia.libstlfile.R.id.loadingText);
        String tooLarge = page.getString(com.rentetia.libstlfile.R.string.l_stlfile_file_preview_count);
        Session.await(() -> tooLarge.contentEquals(text.getText()));

        // Time for the read of the file, had it gone on, to show the model.
        long end = System.currentTimeMillis() + 1500;
        Session.await(() -> System.currentTimeMillis() > end);
        assertNull(glView(page.findViewById(R.id.fl_container)));
        assertEquals(tooLarge, text.getText().toString());
    }
}
