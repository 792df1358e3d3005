/*
 * Hosts a two-tab picker that returns chosen media to its caller. The first tab is a media grid
 * for the chosen album and the second is a separate image fragment. On create, the activity
 * applies the shared selection spec, binds its views and observes the activity-scoped view model's
 * selection count so the bottom toolbar stays in step. It then gets media permission before
 * loading albums. Each album load stores its cursor in albumCursor and posts a selection restore
 * to the main thread; the first restore builds the pager and its tabs, and later ones only switch
 * the grid's album. Apply and camera capture finish with RESULT_OK and the chosen URIs and paths,
 * while back marks the result as cancelled.
 */
package com.zhihu.matisse.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.ui.AlbumListFragment;
import com.zhihu.matisse.internal.ui.widget.CheckRadioView;

import java.util.ArrayList;
import java.util.Map;

import com.zhihu.matisse.internal.model.AlbumCollection;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.CouponPagerAdapter;
import unnamed.DensityUtils;
import unnamed.ImageSelectViewModel;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import permissions.dispatcher.PermissionRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.PermissionDialogController;
import unnamed.PermissionRequester;
import permissions.dispatcher.PermissionUtils;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;
import unnamed.PreviewRouter;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.didi.drouter.api.DRouter;
import com.zhihu.matisse.internal.utils.SingleMediaScanner;
import unnamed.ToastUtils;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowCompat;

/**
 * Main Activity to display albums and media content (images/videos) in each album
 * and also support media selecting operations.
 */
public class ImageMatisseActivity extends AppCompatActivity implements
        AlbumListFragment.AlbumListListener, View.OnClickListener,
        MediaGridAdapter.CheckStateListener, MediaGridAdapter.OnMediaClickListener, MediaGridAdapter.OnPhotoCapture {

    /**
     * Loads the album list; its current selection index is saved and restored with the instance
     * state and used to reposition albumCursor after each load.
     */
    public final AlbumCollection albumLoader = new AlbumCollection();
    public AppCompatTextView undoTextView;
    /**
     * Pager adapter over mFragments; created once, on the first non-empty album selection, and
     * notified after every later album selection.
     */
    public CouponPagerAdapter adapter;
    public QMUISmoothTagSegment             tabSegment;
    public NoScrollViewPager                viewPager;
    /**
     * Pager pages in tab order: index 0 is the album media grid, which is cast back to that type
     * on album switches, and index 1 is the image fragment. It stays empty until the first album
     * is shown, which is how onAlbumSelected tells first setup from a switch.
     */
    public final ArrayList<Fragment>        mFragments   = new ArrayList<>();
    public SelectionSpec selectionSpec;
    public ImageSelectViewModel selectionViewModel;
    public TextView                         mButtonPreview;
    public TextView                         mButtonApply;
    public View                             mEmptyView;
    public LinearLayout                     originalLayout;
    public CheckRadioView                   originalCheckView;
    public AppCompatImageView               cancelButton;
    /**
     * Whether the user chose original-size files; toggled by the original row, kept across
     * recreation under the "checkState" key and sent with the apply results.
     */
    public     boolean                      mOriginalEnable;
    public PermissionDialogController       permissionHelper;
    public MediaStoreCompat captureHelper;
    /**
     * Registered lazily in requestMediaPermissions, which is reached from onCreate, where
     * registering for a result is still allowed; answers go to onPermissionResult.
     */
    public ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Sent with tab analytics reports; at the end of onCreate it is replaced by the intent's
     * "toolsId" extra, which is null when the extra is absent.
     */
    public String toolsId = "";
    /**
     * Cursor from the last album load, or null after a reset; restoreAlbumSelection reads it.
     */
    public Cursor albumCursor;

    /**
     * Creates the dialog controller on first use so later callers share the same instance.
     */
    private PermissionDialogController getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionDialogController();
        }
        return permissionHelper;
    }

    private void setupTabs() {
        // Stores the configured maximum as the selection target; updateBottomToolbar enables
        // preview and apply only when the selected count equals this value.
        selectionViewModel.setSelectedIndex(SelectionSpec.getInstance().maxSelectable);
        undoTextView.setText(String.format(getResources().getString(R.string.title_3d_count), SelectionSpec.getInstance().maxSelectable));
        viewPager.setNoScroll(false);
        // Links the tabs to the pager now, but the tabs themselves are only added in
        // onAlbumSelected once an album is shown.
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setMode(1);
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(this, com.rentetia.baselibrary.R.drawable.bg_indicator_fliter));
        tabSegment.setIndicatorBottomOffset(DensityUtils.dp2px(15.0F));
        tabSegment.setItemSpaceInScrollMode(DensityUtils.dp2px(25.0F));
        tabSegment.setTabTextSize(DensityUtils.dp2px(15.0F));
        tabSegment.setTabSelectTextSize(DensityUtils.dp2px(16.0F));
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textNormalColor));
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textNormalColor));
        // No custom typeface is supplied, and only the selected tab is drawn bold.
        tabSegment.setTypefaceProvider(new QMUISmoothTagSegment.TypefaceProvider() {
            @Override
            public Typeface getTypeface() {
                return null;
            }

            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        tabSegment.addOnTabSelectedListener(new QMUISmoothTagSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int p1) {
                // Reports the picked tab together with toolsId: position 0 is sent as "1" and
                // position 1 as "2"; any other position reports nothing.
                switch (p1) {
                    case 0:
                        DRouter.build(PreviewRouter.class).getService().reportTab(toolsId, "1");
                        break;
                    case 1:
                        DRouter.build(PreviewRouter.class).getService().reportTab(toolsId, "2");
                        break;
                }
            }

            @Override
            public void onTabUnselected(int p1) {
            }

            @Override
            public void onTabReselected(int p1) {
            }

            @Override
            public void onDoubleTap(int p1) {
            }
        });

    }

    private void syncOriginalCheckState() {
        originalCheckView.setChecked(mOriginalEnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // programmatically set theme before super.onCreate()
        selectionSpec = SelectionSpec.getInstance();
        setTheme(selectionSpec.themeId);
        super.onCreate(savedInstanceState);
        // A disabled spec closes the picker at once with a cancelled result, before any layout is
        // inflated.
        if (!selectionSpec.enabled) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // On API 35 and above the window draws behind the system bars, and the listener pads the
        // content root by the bar insets each time they are applied.
        if (Build.VERSION.SDK_INT >= 35) {
     WindowCompat.setDecorFitsSystemWindows(getWindow(),false);
    ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
        @Override
        public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 统一做 padding，避免状态栏/导航栏挡住 UI
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // The insets are returned unchanged so they still pass on to child views.
            return insets;
        }
    });
}
        setContentView(R.layout.activity_image_matisse);

        if (selectionSpec .needOrientationRestriction()) {
            setRequestedOrientation(selectionSpec.screenOrientation);
        }

        // Capture needs a capture strategy; a missing one fails here with a RuntimeException
        // instead of at capture time.
        if (selectionSpec.captureEnabled) {
            captureHelper = new MediaStoreCompat(this);
            if (selectionSpec.captureStrategy == null)
                throw new RuntimeException("Don't forget to set CaptureStrategy.");
            captureHelper.setCaptureStrategy(selectionSpec.captureStrategy);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        undoTextView = findViewById(R.id.countTv);
        tabSegment = findViewById(R.id.tabSegment);
        viewPager = findViewById(R.id.viewPager);
        mButtonPreview = findViewById(R.id.button_preview);
        mButtonApply = findViewById(R.id.button_apply);
        mButtonPreview.setOnClickListener(this);
        mButtonApply.setOnClickListener(this);
        mEmptyView = findViewById(R.id.empty_view);
        originalLayout = findViewById(R.id.originalLayout);
        originalCheckView = findViewById(R.id.original);
        originalLayout.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancelTv);
        cancelButton.setOnClickListener(this);
        // Restores the original-size toggle after recreation; on a fresh start it stays false.
        if (savedInstanceState != null) {
            mOriginalEnable = savedInstanceState.getBoolean("checkState");
        }

        // Order matters: the view model must exist before setupTabs and updateBottomToolbar read
        // it, and the views above must be bound before a permission path can show the empty view.
        observeSelection();
        setupTabs();
        updateBottomToolbar();
        initMediaPermissions(savedInstanceState);
        if (getIntent() != null) {
            toolsId = getIntent().getStringExtra("toolsId");
        }
    }

    /**
     * On API 34 and above the Activity Result permission flow is used. Below that, albums load at
     * once if storage permission is already held; otherwise the request starts and the empty view
     * shows in the meantime.
     */
    public final void initMediaPermissions(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requestMediaPermissions(savedInstanceState);
        } else if (checkStoragePermission(1000)) {
            loadAlbums(savedInstanceState);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void requestMediaPermissions(Bundle savedInstanceState) {
        if (permissionLauncher == null) {
            permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult);
        }

        String[] requiredPerms = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        };

        String[] requiredPermsForSelectedImage = {
            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        };

        // Full media access loads the albums at once.
        if (PermissionUtils.hasSelfPermissions(this, requiredPerms)) {
            loadAlbums(savedInstanceState);
            return;
        }

        // On a fresh start all three permissions are requested, and the answer arrives in
        // onPermissionResult.
        if (savedInstanceState == null) {
            permissionLauncher.launch(requiredPerms);
            return;
        }

        // After recreation the request is not launched again; user-selected access alone is enough
        // to load albums, otherwise the empty view shows.
        if (PermissionUtils.hasSelfPermissions(this, requiredPermsForSelectedImage)) {
            loadAlbums(savedInstanceState);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    public final void postAlbumSelect() {
        // Posting to the main looper runs the album restore after the load callback has returned
        // rather than inside it.
        new Handler(Looper.getMainLooper()).post(ImageMatisseActivity.this::restoreAlbumSelection);
    }

    public final void loadAlbums(Bundle savedInstanceState) {
        // Load results store the cursor and trigger the album restore; a reset clears the stored
        // cursor.
        albumLoader.onCreate(this, new AlbumCollection.AlbumCallbacks() {
            @Override
            public void onAlbumReset() {
                    albumCursor = null;
            }

            @Override
            public void onAlbumLoad(Cursor cursor) {
                albumCursor = cursor;
               postAlbumSelect();
            }
        });
        // Restores the saved album selection index before loading, so the same album is reselected
        // after recreation.
        albumLoader.onRestoreInstanceState(savedInstanceState);
        albumLoader.loadAlbums();
    }

    public final void observeSelection() {
        selectionViewModel = new ViewModelProvider(this).get(ImageSelectViewModel.class);
        // Every count change redraws the toolbar through UpdateToolbarRunnable.
        selectionViewModel.getCountLiveData().observe(this, integer -> ImageMatisseActivity.this.onSelectionCountChanged(integer));
    }

    @Override
    public void onUpdate() {
        updateBottomToolbar();
    }

    /**
     * Only the READ_MEDIA_VISUAL_USER_SELECTED entry is acted on: other entries are skipped, and
     * the loop stops after that one. A grant loads albums. A denial shows a toast when a rationale
     * should be shown, and otherwise offers the settings dialog.
     */
    public final void onPermissionResult(Map<String, Boolean> result) {
        for (Map .Entry<String,Boolean> entry:result.entrySet()){
            String permission=entry.getKey();
            Boolean isGranted=entry.getValue();
            if(!permission.equals(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)){
                continue;
            }
            if(isGranted){
                loadAlbums(null);
            }else{
                if (ActivityCompat.shouldShowRequestPermissionRationale(ImageMatisseActivity.this, permission)) {
                    ToastUtils.show(com.rentetia.baselibrary.R.string.text_per_file_storage_rationale);
                } else {
                    getPermissionHelper().showSettingsDialog(getString(com.rentetia.baselibrary.R.string.text_per_picture_ask_again),
                    ImageMatisseActivity.this, null);
                }
            }
            break;
        }
    }

    @Override
    public Cursor getAlbumCursor() {
        return albumCursor;
    }

    @Override
    public void onAlbumSelected(Album album) {
        this.resolveAlbumName(album);
        // Only an empty all-media album counts as no media; an empty ordinary album still shows
        // the grid.
        if (album.isAll() && album.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            // The first selection builds the pager: the adapter, both fragments and both tabs.
            // Later selections only switch the album in the grid fragment at index 0.
            if (mFragments.size() == 0) {
                // Keeps up to two pages on each side alive, so both pages stay alive off screen.
                viewPager.setOffscreenPageLimit(2);
                adapter = new CouponPagerAdapter(getSupportFragmentManager(), mFragments);
                viewPager.setAdapter(adapter);
                mFragments.add(ImageMediaSelectionFragment.newInstance(album));
                mFragments.add(ImageFragment.Companion.newInstance());
                tabSegment.addTab(new QMUISmoothTagSegment.Tab(getString(R.string.title_3d_left)));
                tabSegment.addTab(new QMUISmoothTagSegment.Tab(getString(R.string.title_3d_right)));
                tabSegment.notifyDataChanged();
            } else {
                ((ImageMediaSelectionFragment) mFragments.get(0)).switchAlbum(album);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final void resolveAlbumName(Album album) {
        album.getDisplayName(this);
    }

    @Override
    public void onAlbumListChanged() {

    }

    @Override
    public void capture() {
        requestCameraPermission(0);
    }

    /**
     * Shows the camera explanation dialog and then starts the request with the action passed
     * through. The dialogs are dismissed in onRequestPermissionsResult.
     */
    public final void requestCameraPermission(int action) {
        ArrayList<String> per = new ArrayList<>();
        per.add(Manifest.permission.CAMERA);
        getPermissionHelper().showPermissionDialog(per);
        PermissionRequester.requestCamera(this, action);
    }

    /**
     * Grant callback for the camera request; the action is forwarded unchanged to openCamera.
     */
    public void onCameraPermissionGranted(int action) {
        openCamera(action);
    }

    public void showCameraDenied() {
        ToastUtils.show(com.rentetia.baselibrary.R.string.text_per_camera_denied);
    }

    public void reloadAlbums(int action) {
        loadAlbums(null);
    }

    @TargetApi(33)
    public void reloadAlbumsApi33(int action) {
        loadAlbums(null);
    }

    public void runPermissionGrant(PermissionRequest callback) {
        callback.proceed();
    }

    public void runPermissionCallback(PermissionRequest callback) {
        callback.proceed();
    }

    @TargetApi(33)
    public void runPermissionCallbackApi33(PermissionRequest callback) {
        callback.proceed();
    }

    public void showStorageRationale() {
        ToastUtils.show(com.rentetia.baselibrary.R.string.text_per_file_storage_rationale);
    }

    @TargetApi(33)
    public void showStorageRationaleApi33() {
        ToastUtils.show(com.rentetia.baselibrary.R.string.text_per_file_storage_rationale);
    }

    public void askAgainForStorage() {
        permissionHelper.showSettingsDialog(getResources().getString(com.rentetia.baselibrary.R.string.text_per_file_storage_ask_again), this, null);
    }

    @TargetApi(33)
    public void askAgainForStorageApi33() {
        permissionHelper.showSettingsDialog(getResources().getString(com.rentetia.baselibrary.R.string.text_per_file_storage_ask_again), this, null);
    }

    public void askAgainForPictures() {
        getPermissionHelper().showSettingsDialog(getString(com.rentetia.baselibrary.R.string.text_per_picture_ask_again), this, null);
    }

    /**
     * captureHelper is null when capture is disabled, and then nothing happens.
     */
    public void openCamera(int action) {
        if (captureHelper != null) {
            // True when the spec allows all mime types, or when it does not include MP4. For
            // example, an image-only spec gives true, and a spec with MP4 but not every type gives
            // false.
            boolean isAllOrImage = !selectionSpec.mimeTypes.containsAll(MimeType.ofAll())
                    ? !selectionSpec.mimeTypes.contains(MimeType.MP4)
                    : true;
            // Request code 24 is the one matched in onActivityResult to return the captured file.
            captureHelper.dispatchCaptureIntent(this, isAllOrImage, 24);
        }
    }

    public final void onSelectionCountChanged(Integer integer) {
        // Toolbar updates are run on the UI thread whatever thread delivered the count.
        runOnUiThread(new UpdateToolbarRunnable(this));
    }

    public final void restoreAlbumSelection() {
         // Moves to the loader's remembered selection index and opens the album at that row.
         albumCursor.moveToPosition(albumLoader.getCurrentSelection());
         onAlbumSelected(Album.valueOf(albumCursor));
     }

    /**
     * Returns true only when the needed permissions are already held. Otherwise it shows the
     * explanation dialog, starts the request and returns false. Above API 32 (S_V2) the needed set
     * is READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; at or below it, WRITE_EXTERNAL_STORAGE.
     */
    public final boolean checkStoragePermission(int action) {
        boolean hasPermission = true;
        ArrayList<String> per = new ArrayList<>();
        int              sdkInt = Build.VERSION.SDK_INT;

        //Android 13以上OS
        if (sdkInt > Build.VERSION_CODES.S_V2) {
            per.add(Manifest.permission.READ_MEDIA_IMAGES);
            per.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            per.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Copies the list into the array form that PermissionUtils.hasSelfPermissions takes.
        String[] perArray   = new String[per.size()];
        for (int i = 0; i < per.size(); i++) {
            perArray[i] = per.get(i);
        }
        if (!PermissionUtils.hasSelfPermissions(this, perArray)) {
            hasPermission = false;
        } else {
            return true;
        }

        if (!hasPermission) {
            getPermissionHelper().showPermissionDialog(per);
            if (sdkInt > Build.VERSION_CODES.S_V2) {
                PermissionRequester.requestMedia(this, action);
            } else {
                PermissionRequester.requestLegacyStorage(this, action);
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 23 results carry a selection bundle. The apply flag decides whether to
            // finish with those items, or to stay and refresh the grid and toolbar.
            if (requestCode == 23) {
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                mOriginalEnable = data.getBooleanExtra("extra_result_original_enable", false);
                resultBundle.getInt("state_collection_type", 0);
                if (data.getBooleanExtra("extra_result_apply", false)) {
                    Intent result = new Intent();
                    ArrayList<Uri> selectedUris = new ArrayList<>();
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    // Each selected item adds its content URI; a null list gives an empty
                    // selection.
                    if (selected != null) {
                        for (Item item : selected) {
                            selectedUris.add(item.getContentUri());
                        }
                    }
                    result.putParcelableArrayListExtra("extra_result_selection", selectedUris);
                    result.putStringArrayListExtra("extra_result_selection_path",  selectedPaths);
                    result.putExtra("extra_result_original_enable", mOriginalEnable);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    // Looks up the grid fragment by its class simple name; the instanceof check
                    // also covers a lookup that finds nothing.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(ImageMediaSelectionFragment.class.getSimpleName());
                    if (fragment instanceof ImageMediaSelectionFragment) {
                        ((ImageMediaSelectionFragment) fragment).refreshMediaGrid();
                    }

                    updateBottomToolbar();
                }

            } else if (requestCode == 24) {
                // Without a capture helper there is no photo to read, so the activity just closes.
                if (captureHelper == null) {
                    finish();
                } else {
                    Uri uri = captureHelper.getCurrentPhotoUri();
                    String path = captureHelper.getCurrentPhotoPath();
                    // Each list holds at most one entry: the captured URI if present, and the path
                    // if it is non-empty.
                    ArrayList<Uri> selected = new ArrayList<>();
                    if (uri != null) {
                        selected.add(uri);
                    }
                    ArrayList<String> selectedPath = new ArrayList<>();
                    if (path != null && path.length() > 0) {
                        selectedPath.add(path);
                    }
                    Intent result = new Intent();
                    result.putParcelableArrayListExtra("extra_result_selection", selected);
                    result.putStringArrayListExtra("extra_result_selection_path", selectedPath);
                    setResult(RESULT_OK, result);

                    if (path==null || TextUtils.isEmpty(path)){
                         // path为空，使用uri作为path
                         if (uri!=null && !TextUtils.isEmpty(uri.toString())){
                          path=uri.toString();
                         }else {
                             path="";
                         }
                    }
                    // The result was already set above, so the URI fallback only affects the media
                    // scan. The scan is skipped when neither a path nor a URI string exists.
                    if (!TextUtils.isEmpty(path)) {
                        // Let the system media scanner pick up the captured file
                        new SingleMediaScanner(getApplicationContext(), path, new SingleMediaScanner.ScanListener() {
                            @Override
                            public void onScanFinish() {
                                Log.i("SingleMediaScanner", "scan finish!");
                            }
                        });
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back; both branches record the menu click for analytics before returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the loader's album selection so loadAlbums can restore it after recreation.
        albumLoader.onSaveInstanceState(outState);
        outState.putBoolean("checkState", mOriginalEnable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        albumLoader.onDestroy();
    }

    /**
     * The label is plain when nothing is selected, or when one item is selected in
     * single-selection mode. Otherwise it shows the selected count and the target, for example 2
     * and 3. Preview and apply are enabled only when the count equals the target, so with a target
     * of 3, two selected items leave both disabled.
     */
    public final void updateBottomToolbar() {
        if (selectionViewModel.getSelectedItems().size() == 0) {
            mButtonApply.setText(getString(R.string.button_sure_default));
        } else if (selectionViewModel.getSelectedItems().size() == 1 && selectionSpec.isSingleSelection()) {
            mButtonApply.setText(R.string.button_sure_default);
        } else {
            mButtonApply.setText(getString(R.string.button_sure, selectionViewModel.getSelectedItems().size(), selectionViewModel.getSelectedIndex()));
        }
        if (selectionViewModel.getSelectedItems().size() == selectionViewModel.getSelectedIndex()) {
            mButtonPreview.setEnabled(true);
            mButtonApply.setEnabled(true);
        } else {
            mButtonPreview.setEnabled(false);
            mButtonApply.setEnabled(false);
        }

        // When original size is off the row is INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if (selectionSpec.showOriginal) {
            originalLayout.setVisibility(View.VISIBLE);
            syncOriginalCheckState();
        }else {
            originalLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int         id = v.getId();
        if (id == R.id.button_preview) {
            // Opens preview through the router service with the selected URIs, starting at index
            // 0.
            DRouter.build(PreviewRouter.class).getService().openPreview(0, ImageMatisseActivity.this, selectionViewModel.getSelectedUris());
        } else if (id == R.id.button_apply) {
            Intent result = new Intent();
            // The casts assume the view model returns ArrayList instances for both the content
            // URIs and the original URLs.
            ArrayList<Uri> selectedUris = (ArrayList<Uri>) selectionViewModel.getContentUris();
            ArrayList<String> selectedPaths = (ArrayList<String>) selectionViewModel.getOriginalUrls();
            result.putParcelableArrayListExtra("extra_result_selection", selectedUris);
            result.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
            result.putExtra("extra_result_original_enable", mOriginalEnable);
            setResult(RESULT_OK, result);
            finish();
        } else if (id == R.id.originalLayout) {
            mOriginalEnable=!mOriginalEnable;
            originalCheckView.setChecked(mOriginalEnable);
        } else if (id == R.id.cancelTv) {
            // Finishes without calling setResult here, so the caller gets the default cancelled
            // result.
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any open explanation dialog is dismissed before the requester routes the grant results.
        getPermissionHelper().dismissDialogs();
        PermissionRequester.handleResult(this, requestCode, grantResults);
    }
}
