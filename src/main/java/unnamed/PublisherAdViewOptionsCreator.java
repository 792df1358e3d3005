/*
 * Rebuilds PublisherAdViewOptions from a parcel. createFromParcel reads headers in a loop until
 * the position returned by SafeParcelReader.J, choosing a field from the id that v derives from
 * each header: id 1 fills the boolean, 2 the first binder, 3 the second binder, and any other id
 * is passed to I. Fields may come in any order, a repeated id overwrites the earlier value, and a
 * missing one keeps its default.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.formats.PublisherAdViewOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PublisherAdViewOptionsCreator implements Parcelable.Creator<PublisherAdViewOptions> {
    @Override // android.os.Parcelable.Creator
    public final PublisherAdViewOptions[] newArray(int size) {
        return new PublisherAdViewOptions[size];
    }

    @Override // android.os.Parcelable.Creator
    public final PublisherAdViewOptions createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        // Defaults for absent fields are false and two null binders.
        boolean flag = false;
        IBinder firstBinder = null;
        IBinder secondBinder = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.A(parcel);
            int v = SafeParcelReader.v(header);
            if (v == 1) {
                flag = SafeParcelReader.w(parcel, header);
            } else if (v == 2) {
                firstBinder = SafeParcelReader.B(parcel, header);
            } else if (v != 3) {
                SafeParcelReader.I(parcel, header);
            } else {
                secondBinder = SafeParcelReader.B(parcel, header);
            }
        }
        // Called once the loop reaches the end position, before the options object is built.
        SafeParcelReader.u(parcel, end);
        return new PublisherAdViewOptions(flag, firstBinder, secondBinder);
    }
}
