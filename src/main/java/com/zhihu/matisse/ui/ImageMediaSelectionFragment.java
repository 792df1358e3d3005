/*
 * Displays one album's media in a grid and relays grid events to its host. The album arrives
 * through the newInstance arguments. Once the activity exists, the fragment binds to the
 * activity-scoped selection view model, builds the grid adapter and layout, and starts the media
 * loader, whose load and reset callbacks swap the adapter's cursor. Selection count changes redraw
 * the whole grid. Check-state and click events are forwarded to the attached context when it
 * implements the matching listener, and switchAlbum restarts the loader for another album without
 * recreating the fragment.
 */
package com.zhihu.matisse.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;

import unnamed.ColumnCounter;
import unnamed.ImageSelectViewModel;
import com.zhihu.matisse.internal.model.AlbumMediaCollection;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import unnamed.GridSpacingItemDecoration;

/**
 * Shows the media of one album in a grid and forwards selection changes and item clicks
 * to the hosting activity.
 */
public class ImageMediaSelectionFragment extends Fragment implements AlbumMediaCollection.AlbumMediaCallbacks,
        MediaGridAdapter.CheckStateListener, MediaGridAdapter.OnMediaClickListener {

    /**
     * Bound in onViewCreated, which runs before onActivityCreated uses it.
     */
    public RecyclerView          recyclerView;
    /**
     * Passed to the loader with every album; false until onActivityCreated sets it from the spec's
     * captureEnabled.
     */
    public Boolean  countable;
    public MediaGridAdapter                 adapter;
    public ImageSelectViewModel            selectionViewModel;
    public     final    AlbumMediaCollection mediaLoader      = new AlbumMediaCollection();
    public MediaGridAdapter.CheckStateListener selectionCallback;
    public MediaGridAdapter.OnMediaClickListener itemCallback;
    public ImageMediaSelectionFragment() {
        countable = Boolean .FALSE;
    }

    public static ImageMediaSelectionFragment newInstance(Album album) {
        ImageMediaSelectionFragment fragment = new ImageMediaSelectionFragment();
        Bundle        args     = new Bundle();
        args.putParcelable("extra_album", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this grid and the activity share one selection state.
        selectionViewModel = new ViewModelProvider(requireActivity()).get(ImageSelectViewModel.class);
        selectionViewModel.getCountLiveData().observe(getViewLifecycleOwner(), integer -> ImageMediaSelectionFragment.this.onSelectionChanged(integer));
        Album album = getArguments() .getParcelable("extra_album");
        adapter = new MediaGridAdapter(getContext(), selectionViewModel, recyclerView);
        adapter.setCheckStateListener(this);
        adapter.setOnMediaClickListener(this);
        recyclerView.setHasFixedSize(true);
        SelectionSpec         selectionConfig = SelectionSpec.getInstance();
        int              spanCount;
        // A positive grid width derives the column count through ColumnCounter; otherwise the
        // spec's fixed column count is used.
        if (selectionConfig.gridWidth > 0) {
            spanCount = ColumnCounter.calculateColumnCount(getContext(), selectionConfig.gridWidth);
        } else {
            spanCount = selectionConfig.columnCount;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        countable=selectionConfig.captureEnabled;
        int spacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        // The spacing decoration uses the same span count as the layout manager, so the gaps match
        // the columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        recyclerView.setAdapter(adapter);
        // The loader is given the activity and this fragment as its callback before the first
        // load.
        mediaLoader.onCreate( getActivity(), this);
        mediaLoader.load(album,countable);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners are optional; when the context lacks one, the matching events are
        // dropped.
        if (context instanceof MediaGridAdapter.CheckStateListener) {
            selectionCallback = (MediaGridAdapter.CheckStateListener) context;
        }
        if (context instanceof MediaGridAdapter.OnMediaClickListener) {
            itemCallback = (MediaGridAdapter.OnMediaClickListener) context;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerview);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_selection, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader along with the view whose adapter it feeds.
        mediaLoader.onDestroy();
    }

    public final void onSelectionChanged(Integer integer) {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        if (itemCallback != null) {
            // The album reported is the one from the fragment arguments, which switchAlbum does
            // not change.
            itemCallback.onMediaClick((Album) getArguments() .getParcelable("extra_album"), item, adapterPosition);
        }
    }

    @Override
    public void onUpdate() {
        if (selectionCallback != null) {
            selectionCallback.onUpdate();
        }
    }

    public void switchAlbum(Album newAlbum) {
           // Reuses the same countable flag as the first load.
           mediaLoader.restartLoader(newAlbum,countable);
    }

    @Override
    public void onAlbumMediaReset() {
        adapter.swapCursor(null);
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    public void refreshMediaGrid() {
        adapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}
