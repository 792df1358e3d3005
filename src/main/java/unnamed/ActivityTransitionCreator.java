/*
 * Builds an ActivityTransition from a Parcel by walking its fields up to an end position. It keeps
 * the values of field ids 1 and 2 and hands any other field id to a separate call. A missing id
 * leaves its constructor argument at 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransition;

public final class ActivityTransitionCreator
    implements Parcelable.Creator
{
    @Override // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel)
    {
        // end bounds the loop below, and reading stops once the parcel position reaches it.
        int end = SafeParcelReader.J(parcel);
        int i = 0;
        int k = 0;

        // Fields may arrive in any order and each pass handles one header, so a repeated id keeps
        // its last value.
        while (parcel.dataPosition() < end)
        {
            int header = SafeParcelReader.A(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 1)
            {
                if (fieldId != 2)
                {
                    SafeParcelReader.I(parcel, header);
                }
                else
                {
                    k = SafeParcelReader.C(parcel, header);
                }
            }
            else
            {
                i = SafeParcelReader.C(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        // Field 1 becomes the first constructor argument and field 2 the second.
        return new ActivityTransition(i, k);
    }

    @Override // android.os.Parcelable$Creator
    public final Object[] newArray(int i)
    {
        return new ActivityTransition[i];
    }
}
