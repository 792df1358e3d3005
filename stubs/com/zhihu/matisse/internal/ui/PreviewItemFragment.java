// Stand-in for Matisse's PreviewItemFragment: shows one item (image by its uri) in a preview pager.
package com.zhihu.matisse.internal.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.zhihu.matisse.internal.entity.Item;

public class PreviewItemFragment extends Fragment {
    private static final String ARGS_ITEM = "args_item";

    private ImageView imageView;
    private Bitmap bitmap;

    public static PreviewItemFragment newInstance(Item item) {
        PreviewItemFragment fragment = new PreviewItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public Item getItem() {
        return getArguments() == null ? null : getArguments().getParcelable(ARGS_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Item item = getItem();
        if (item != null && item.getContentUri() != null) {
            try {
                imageView.setImageURI(item.getContentUri());
            } catch (RuntimeException e) {
                // an unreadable uri leaves the page empty
            }
        }
        if (bitmap != null) imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /** Shows a bitmap loaded by the host in place of the item's uri (kept until the view exists). */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (imageView != null && bitmap != null) imageView.setImageBitmap(bitmap);
    }

    /** Puts the image back to its unzoomed state when the page is left. */
    public void resetView() {
        if (imageView != null) {
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);
            imageView.setTranslationX(0f);
            imageView.setTranslationY(0f);
        }
    }
}
