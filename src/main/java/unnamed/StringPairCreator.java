/*
 * Rebuilds a zzav from a parcel by reading two optional strings by field id, 1 and 2, and passing
 * every other field to SafeParcelReader.I; newArray gives typed arrays for the Parcelable
 * contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzav;

public final class StringPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.J(parcel);
        String first = null;
        String second = null;
        // Fields may come in any order; a field that never appears leaves its string null, so zzav
        // can receive null for either value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.A(parcel);
            int fieldId = SafeParcelReader.v(header);
            if (fieldId == 1) {
                first = SafeParcelReader.p(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.I(parcel, header);
            } else {
                second = SafeParcelReader.p(parcel, header);
            }
        }
        // u is called with the same end position that bounded the loop.
        SafeParcelReader.u(parcel, end);
        return new zzav(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzav[size];
    }
}
