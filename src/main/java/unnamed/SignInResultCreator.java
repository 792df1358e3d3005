/*
 * Rebuilds a sign-in result object from a safe-parcel. It reads the object header to learn where
 * the object ends, then reads field headers until that point. Field 1 is kept as a string list,
 * field 2 as a string, and any other field is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInResultCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // k is the end position of this object in the parcel.
        int k = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> arraylist = null;
        String s = null;
        do
        {
            if (parcel.dataPosition() < k)
            {
                int j = SafeParcelReader.readHeader(parcel);
                // The field id is taken from the header; the full header is passed on so the
                // readers know the field's size.
                int i = SafeParcelReader.getFieldId(j);
                if (i == 1)
                {
                    arraylist = SafeParcelReader.createStringList(parcel, j);
                    continue;
                }
                if (i == 2)
                {
                    s = SafeParcelReader.createString(parcel, j);
                    continue;
                }
                SafeParcelReader.skipUnknownField(parcel, j);
                continue;
            }
            // Throws if reading did not stop exactly at the end position.
            SafeParcelReader.ensureAtEnd(parcel, k);
            // A field that never appeared in the parcel stays null.
            return new com.google.android.gms.signin.internal.zag(arraylist, s);
        } while (true);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Entries start out null.
        return new com.google.android.gms.signin.internal.zag[i];
    }
}
