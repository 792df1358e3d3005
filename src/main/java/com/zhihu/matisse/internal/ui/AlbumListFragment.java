/*
 * Shows albums from a cursor as a vertical list and reports the user's pick to the host. The host
 * activity must implement AlbumListListener, which onAttach checks, and it supplies the cursor
 * that loadAlbums and refreshAlbums swap into the adapter. Setup follows the fragment lifecycle:
 * onAttach stores the listener, onCreateView inflates the layout, onViewCreated finds the
 * RecyclerView, and onActivityCreated builds the adapter and does the first load. A tapped album
 * goes through handleAlbumClick to the listener, and the remaining overrides forward lifecycle
 * events to the Sensors analytics helpers.
 */
package com.zhihu.matisse.internal.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhihu.matisse.R;
import com.zhihu.matisse.internal.entity.Album;

import unnamed.AlbumAdapter;
import com.zhihu.matisse.internal.entity.SelectionSpec;

public class AlbumListFragment extends Fragment {
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public AlbumListListener listener;

    /**
     * Attaches an empty arguments bundle, so the fragment reads no arguments and gets its data
     * only through the listener.
     */
    public static AlbumListFragment newInstance() {
        Bundle args = new Bundle();
        AlbumListFragment fragment = new AlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshAlbums() {
        // Returns quietly while detached or before onActivityCreated has built the adapter, so an
        // early call loads nothing.
        if (getActivity() == null || adapter == null) return;
        adapter.swapCursor(listener.getAlbumCursor());
    }

    public final void loadAlbums() {
        if (getActivity() == null || adapter == null) return;
        adapter.swapCursor(listener.getAlbumCursor());
    }

    public final void handleAlbumClick(Album album) {
        // The capture count goes up only for the all-media album and only when SelectionSpec
        // enables capture; the listener then hears of the selection first and the list change
        // second.
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount();
        }
        listener.onAlbumSelected(album);
        listener.onAlbumListChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter starts with no cursor; data arrives through loadAlbums at the end of this
        // method, once the RecyclerView found in onViewCreated is wired up.
        adapter = new AlbumAdapter(getContext(), null);
        adapter.setOnAlbumClickListener(album -> handleAlbumClick(album)); // 关键：设置点击回调
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        loadAlbums();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the listener fails here at attach time rather than at the first click or
        // load.
        if (context instanceof AlbumListListener) {
            listener = (AlbumListListener) context;
        } else {
            throw new IllegalStateException("Context must implement AlbumListListener.");
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_list, container, false);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can fire before the view exists; loadAlbums then does nothing because the adapter
        // is still null.
        if (getUserVisibleHint()) {
            loadAlbums();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public interface AlbumListListener {
        void onAlbumSelected(Album album);
        void onAlbumListChanged();
        Cursor getAlbumCursor();
    }
}
