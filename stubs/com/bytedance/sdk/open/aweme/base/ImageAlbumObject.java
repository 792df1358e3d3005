// Stand-in for the Douyin open SDK's ImageAlbumObject: image paths shared as an album.
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;
import java.util.ArrayList;

public class ImageAlbumObject implements IMediaObject {
    public ArrayList<String> mImagePaths;
    public boolean isImageAlbum;

    public ImageAlbumObject() {
    }

    public ImageAlbumObject(ArrayList<String> imagePaths, boolean isImageAlbum) {
        this.mImagePaths = imagePaths;
        this.isImageAlbum = isImageAlbum;
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putStringArrayList("_aweme_open_sdk_params_image_path", mImagePaths);
        bundle.putBoolean("_aweme_open_sdk_params_image_album", isImageAlbum);
    }

    @Override
    public void unserialize(Bundle bundle) {
        mImagePaths = bundle.getStringArrayList("_aweme_open_sdk_params_image_path");
        isImageAlbum = bundle.getBoolean("_aweme_open_sdk_params_image_album");
    }

    @Override
    public boolean checkArgs() {
        return mImagePaths != null && !mImagePaths.isEmpty();
    }
}
