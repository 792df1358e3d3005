/*
 * Full-screen pager that previews a list of media items passed in by intent and lets the user save
 * an image, act on text passed with a long press, or start an image search. onCreate reads the
 * items, start index and original flag from the intent or saved state, builds the pager and
 * toolbar, then calls updatePager and updateTitle; onPageSelected keeps currentIndex, the title
 * and the search button in step as pages change. A long press opens the save menu, and saving
 * stores the item in pendingSaveItem and runs through trySaveImage, the permission request with
 * code 100 and onRequestPermissionsResult before saveImage hands it to the image engine. Swipe
 * progress fades the background, and a finished swipe closes the activity.
 */
package com.zhihu.matisse.internal.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rentetia.baselibrary.R;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig3;
import unnamed.AnalyticsTracker;
import unnamed.ClipboardUtils;
import unnamed.MessageDialog2;
import unnamed.PreviewActionListener;
import com.zhihu.matisse.internal.ui.adapter.PreviewPagerAdapter;
import unnamed.RouteNavigator;
import unnamed.SaveCallback;
import unnamed.SaveOptionDialog;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

public class PicturePreviewActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, PreviewActionListener {

    public final List<Item> items = new ArrayList<>();
    public final boolean isSingleSelect = false;
    public final int  maxSelectable = Integer.MAX_VALUE;

    public ViewPager viewPager;
    public PreviewPagerAdapter adapter;

    public View rootLayout;
    public BarcodeScanner barcodeScanner;
    public Item pendingSaveItem; // 等待权限回调后继续保存的 Item

    /**
     * -1 marks no current page; onPageSelected skips the old-page reset while it holds.
     */
    public int currentIndex = -1;

    public boolean supportOriginal = false;

    public ConstraintLayout imageSearchLayout;
    public FrameLayout topToolbar;
    public TextView titleView;

    /**
     * Hands the whole list to the adapter and clamps currentIndex to 0 when it lies outside the
     * list, so an oversized index from the intent opens the first page; with an empty list the
     * search button keeps its previous visibility.
     */
    private void updatePager() {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        if (currentIndex < 0 || currentIndex >= items.size()) {
            currentIndex = 0;
        }

        viewPager.setCurrentItem(currentIndex);

        if (!items.isEmpty()) {
            Item currentItem = items.get(currentIndex);
            updateImageSearchVisibility(currentItem);
        }
    }

    private void updateTitle() {
        // The index is zero-based, so currentIndex 2 with 5 items shows 3/5.
        String title = (currentIndex + 1) + "/" + items.size();
        titleView.setText(title);
    }

    /**
     * The keys written here are the ones onCreate reads on a fresh start and onSaveInstanceState
     * writes, so all three places must change together.
     */
    public static Intent putPreviewExtras(Intent intent, ArrayList<Item> selectedItemCollection, int selectedIndex, boolean supportOriginal) {
        intent.putParcelableArrayListExtra("extra_select_bundle", selectedItemCollection);
        intent.putExtra("extra_select_index", selectedIndex);
        intent.putExtra("extra_support_original", supportOriginal);
        return intent;
    }

    public final void saveImage() {
        SaveCallback saveCallback = new SaveCallback() {
            @Override
            public void onSaveSuccess(Uri imageUri, String fileName) {
                Toast.makeText(PicturePreviewActivity.this, PicturePreviewActivity.this.getString(R.string.matisse_save_success), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSaveFailed(String errorMsg) {
                Toast.makeText(PicturePreviewActivity.this, PicturePreviewActivity.this
                        .getString(R.string.matisse_save_fail) + ": " + errorMsg, Toast.LENGTH_LONG).show();
            }
        };
        // Items with an empty local path are saved from their content URI; items with one are
        // loaded as a bitmap from that path, and both routes report through saveCallback. With no
        // pending item only the failure toast shows.
        if (pendingSaveItem != null) {
            if(TextUtils.isEmpty(pendingSaveItem.localPath)) {
                SelectionSpec.getInstance().imageEngine.saveImage(this, pendingSaveItem.getContentUri(), saveCallback);
            }else {
                SelectionSpec.getInstance().imageEngine.loadBitmap(this, pendingSaveItem.localPath, saveCallback);
            }
        } else {
            Toast.makeText(this, getString(R.string.matisse_save_fail), Toast.LENGTH_LONG).show();
        }

    }

    public BarcodeScanner getBarcodeScanner() {
        return barcodeScanner;
    }

    @SensorsDataInstrumented
    public final void onImageSearchClick(View view) {
        PreviewPagerAdapter pagerAdapter = (PreviewPagerAdapter) viewPager.getAdapter();
        // Acts only when the pager has an adapter and currentIndex points to an existing page;
        // otherwise only the click is tracked.
        if (pagerAdapter != null && currentIndex != -1 && currentIndex < pagerAdapter.getCount()) {
            Item item = pagerAdapter.getMediaItem(currentIndex);
            // Animated images get a tip and stop here; items for which isGif, isRes or isVideo is
            // true do nothing, while any other image opens the search with its local path.
            if (item.isAnimImage()) {
                ToastUtils.show(com.rentetia.ui.R.string.url_search_tip);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!item.isGif() && !item.isRes() && !item.isVideo()) {
                // A non-blank source extra is set on the analytics tracker before the search
                // opens.
                if (getIntent().hasExtra("source")) {
                    String source = getIntent().getStringExtra("source");
                    if (source != null && !source.isBlank()) {
                        AnalyticsTracker.Companion.getInstance().setSource(source);
                    }
                }
                RouteNavigator.INSTANCE.openSearch(PicturePreviewActivity.this, "all", "",
                        "", -1, false, item.localPath);

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public final void handleSaveDialogResult(final String text, final Item item, DialogInterface dialog, int which) {
        // Option 1 leads to the text handling and any other option saves the item; the item goes
        // into pendingSaveItem first because the save may have to wait for a permission callback.
        if (which == 1) {
            dialog.dismiss();
            if (text != null) {
                showTextDialog(text);
            }
        }else {
            pendingSaveItem = item;
            trySaveImage();
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    public final void onPermissionDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Request code 100 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    public final void showPermissionDeniedDialog(String rationale) {
        Dialog dialog = new MessageDialog2(this, rationale, "", null,
                null, getResources().getString(R.string.sure_text),
                (dialog1, which) -> {
                    dialog1.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                });
        // Not cancelable, so the user must press the single confirm button, which only dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void showTextDialog(final String text) {
        // Text starting with http, which includes https, is routed as a URI instead of being
        // shown; any other text gets a dialog whose copy button puts it on the clipboard and
        // confirms with a toast.
        if (text.startsWith("http")) {
            RouteNavigator.routeUri(this, "", Uri.parse(text), -1);
        } else {
            Dialog messageDialog = new MessageDialog2(this, text, "", getText(com.rentetia.libdialog.R.string.libdialog_cancel_text).toString(),
                    null, getString(R.string.copy),
                    new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ClipboardUtils.copyToClipboard(PicturePreviewActivity.this, text);
                            ToastUtils.show(R.string.text_successful_copy);
                            dialogInterface.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }
                    });
            messageDialog.show();
        }
    }

    @Override
    public void onDismiss() {
        // Closes the preview when the listener's dismiss event arrives.
        finish();
    }

    public final void requestStoragePermission() {
        // When the system asks for a rationale, the request waits behind the rationale dialog;
        // otherwise the permission is requested at once with the same code 100.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale(getResources().getString(R.string.text_per_file_storage_rationale));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    public final void showPreviewMenu(Context context, Item item, String text) {
        SaveOptionDialog dialog = new SaveOptionDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The option is enabled only when the text has non-whitespace characters; null, empty or
        // blank text hides it.
        dialog.setShowSaveOption(text != null && !text.trim().isEmpty());
        dialog.setOnOptionClickListener((dialogInterface, i) -> handleSaveDialogResult(text, item, dialogInterface, i));
        dialog.show();
    }

    public final void showPermissionRationale(String rationale) {
        // Deny only dismisses, leaving pendingSaveItem unsaved; Allow goes to
        // onPermissionDialogClick, which makes the request. Neither back nor an outside touch
        // closes it.
        Dialog dialog = new MessageDialog2(this, rationale, "",
                getResources().getString(R.string.text_deny),
                (dialog1, which) -> {
                    dialog1.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                }, getResources().getString(R.string.text_allow),
                this::onPermissionDialogClick);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void trySaveImage() {
        // From API 33 the storage write permission is not checked, so saving starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveImage();
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        } else {
            requestStoragePermission();
        }
    }

    public void updateImageSearchVisibility(Item item) {
        // The button shows only when the app config supports URL search, the intent carries a
        // supportUrlSearch extra (its value is not read) and the item is neither isRes nor a
        // video.
        imageSearchLayout.setVisibility(
                AppConfig3.INSTANCE.isSupportUrlSearch()
                        && getIntent().hasExtra("supportUrlSearch")
                        && !item.isRes()
                        && !item.isVideo()
                        ? View.VISIBLE : View.GONE
        );
    }

    @Override
    public void onItemLongPress(final Item item, final String text) {
        showPreviewMenu(this, item, text);
    }

    @Override
    public void onSwipeProgress(float progress) {
        // A progress of -1 means the swipe finished: the toolbar hides, the background clears and
        // the activity closes with no transition animation.
        if (progress == -1) {
            topToolbar.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.transparent));
            overridePendingTransition(0, 0);
            finish();
        } else {
            // 半透明黑色遮罩（拖动时变淡）
            float alpha = 1.0f - (progress > 0.9f ? 0.9f : progress);
            // Progress is capped at 0.9 so the mask keeps some opacity: 0.5 gives alpha 0.5,
            // alphaInt 127 and color 0x7F000000, while 0.95 is capped to 0.9, giving alphaInt 25.
            int alphaInt= (int) (alpha * 255);
            // Shifting the alpha into the top byte leaves the RGB bytes zero, so the mask is
            // always black.
            int color = alphaInt << 24;
            rootLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back takes the normal back handling and apply just finishes; every click, matched or
        // not, is tracked.
        if (id == com.zhihu.matisse.R.id.button_back) {
            onBackPressed();
        } else if (id == com.zhihu.matisse.R.id.button_apply) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // A failure setting the navigation bar color is printed and ignored so it cannot stop
            // the screen from opening.
            getWindow().setNavigationBarColor(Color.BLACK);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 35 and later the window draws edge to edge, and the content view is padded by
            // the system bar insets so the layout stays clear of the bars; the insets are returned
            // unconsumed.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(
                            systemBarsInsets.left,
                            systemBarsInsets.top,
                            systemBarsInsets.right,
                            systemBarsInsets.bottom
                    );

                    return insets;
                }
            });
        }


        setContentView(com.zhihu.matisse.R.layout.activity_picture_preview);
        if (StatusBarUtils.isSupported()) {
            StatusBarUtils.setLightStatusBar(this);
        }
        // Takes the orientation of the activity beneath it in the stack.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

        ArrayList<Item> bundle = null;
        // A fresh start reads the launch extras; a recreation reads the same keys from the saved
        // state, so the items and current page survive.
        if (savedInstanceState == null) {
            bundle = getIntent().getParcelableArrayListExtra("extra_select_bundle");
            supportOriginal = getIntent().getBooleanExtra("extra_support_original", false);
            currentIndex = getIntent().getIntExtra("extra_select_index", 0);
        } else {
            bundle = savedInstanceState.getParcelableArrayList("extra_select_bundle");
            supportOriginal = savedInstanceState.getBoolean("extra_support_original");
            currentIndex = savedInstanceState.getInt("extra_select_index", 0);
        }
        // A missing list leaves items empty rather than failing.
        if (bundle != null) {
            items.addAll(bundle);
        }

        rootLayout = findViewById(com.zhihu.matisse.R.id.root_layout);

        // 初始化条码扫描器（二维码、Code 128）
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                                256,
                                1)
                        .build();
        // The scanner is created once here, exposed through getBarcodeScanner and closed in
        // onDestroy.
        barcodeScanner = BarcodeScanning.getClient(options);

        viewPager = findViewById(com.zhihu.matisse.R.id.pager);
        viewPager.addOnPageChangeListener(this);
        adapter = new PreviewPagerAdapter(getSupportFragmentManager(), null, true);
        viewPager.setAdapter(adapter);

        topToolbar = findViewById(com.zhihu.matisse.R.id.top_toolbar);
        titleView = findViewById(com.zhihu.matisse.R.id.titleTv);
        imageSearchLayout = findViewById(com.zhihu.matisse.R.id.imageSearchModelCl);
        imageSearchLayout.setOnClickListener(this::onImageSearchClick);

        // These run last because they use the adapter, pager, search button and title view set up
        // above.
        updatePager();
        updateTitle();
    }

    @Override
    public void onDestroy() {
        barcodeScanner.close();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        // On a real page change the fragment at the old index is fetched from the adapter and
        // reset before the new item's search button is updated. A position at or past the
        // adapter's count returns early, leaving currentIndex and the title unchanged.
        if (currentIndex != -1 && currentIndex != position && adapter != null) {
            PreviewItemFragment oldFragment = (PreviewItemFragment) adapter.instantiateItem(viewPager, currentIndex);
            oldFragment.resetView();
            if (position >= adapter.getCount()) return;
            Item currentItem = adapter.getMediaItem(position);
            updateImageSearchVisibility(currentItem);
        }
        currentIndex = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Saving continues only when exactly one result comes back and it is granted;
            // pendingSaveItem, set before the request, supplies the item.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            } else {
                // A denial with no rationale to show gets a non-cancelable dialog with the
                // ask-again text; a denial that still allows a rationale gets a long toast
                // instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDeniedDialog(getString(R.string.text_per_file_storage_ask_again));
                } else {
                    Toast.makeText(this, getString(R.string.text_per_file_storage_denied),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast holds because items is created as an ArrayList.
        outState.putParcelableArrayList("extra_select_bundle", (ArrayList<Item>) items);
        outState.putBoolean("extra_support_original", supportOriginal);
        outState.putInt("extra_select_index", currentIndex);
        super.onSaveInstanceState(outState);
    }
}
