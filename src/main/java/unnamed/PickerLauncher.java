/*
 * Holds the activity, and optionally the fragment, that a Matisse picker request starts from, and
 * reads the picked paths or URIs back from the result intent. Both are weak references, so
 * getActivity or getFragment can return null once the host is gone.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class PickerLauncher {

    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public PickerLauncher(Activity activity) {
        this(activity, null);
    }

    public PickerLauncher(Fragment fragment) {
        // The activity is read only once, here; a fragment not yet attached gives a null activity
        // reference.
        this(fragment.getActivity(), fragment);
    }

    public PickerLauncher(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public static PickerLauncher ofActivity(Activity activity) {
        return new PickerLauncher(activity);
    }

    public static PickerLauncher ofFragment(Fragment fragment) {
        return new PickerLauncher(fragment);
    }

    public static List<String> getPathResult(Intent result) {
        // Returns null when the intent carries no extra under this key.
        return result.getStringArrayListExtra("extra_result_selection_path");
    }

    public static List<Uri> getUriResult(Intent result) {
        return result.getParcelableArrayListExtra("extra_result_selection");
    }

    public MatisseSelectionBuilder choose(Set<MimeType> mimeTypes) {
        return choose(mimeTypes, true);
    }

    public MatisseSelectionBuilder choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new MatisseSelectionBuilder(this, mimeTypes, mediaTypeExclusive);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public Fragment getFragment() {
        // An activity-only launcher holds a weak reference to null, so this returns null.
        return fragmentRef != null ? fragmentRef.get() : null;
    }
}
