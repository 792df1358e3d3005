/*
 * Keeps three lists of flag keys and reads their current values from the FlagProvider singleton.
 * The string value lists contain the non-empty values of the registered keys followed by the
 * DefaultFlags defaults. getAllStringValues extends the primary list with the secondary keys'
 * values and their defaults. writeFlagConfiguration parses a JSON configuration into the editable
 * keys of type 1 and stores the raw JSON under "flag_configuration". It only writes into the
 * editor and never commits it.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RemoteFlagStore {
    public final List editableFlags = new ArrayList();
    public final List stringFlags = new ArrayList();
    public final List secondaryStringFlags = new ArrayList();
    /**
     * Builds a new list on each call. Registered values come first and defaults after, with no
     * removal of duplicates.
     */
    public final List getStringValues() {
        List stringValues = new ArrayList();
        for(FlagKey flag : (List<FlagKey>) stringFlags){
            final String value = (String) FlagProvider.getInstance().getValue(flag);
            if(!TextUtils.isEmpty(value)){
                stringValues.add(value);
            }
        }
        stringValues.addAll(DefaultFlags.getDefaultStringValues());
        return stringValues;
    }

    public final List getAllStringValues() {
        // Starts from a fresh getStringValues list, so appending to it leaves the primary result
        // of other calls untouched.
        List allValues = getStringValues();
        for(FlagKey flag : (List<FlagKey>) secondaryStringFlags){
            final String value = (String) FlagProvider.getInstance().getValue(flag);
            if(!TextUtils.isEmpty(value)){
                allValues.add(value);
            }
        }
        allValues.addAll(DefaultFlags.getDefaultSecondaryStringValues());
        return allValues;
    }

    public final void addStringFlag(FlagKey flag) {
        stringFlags.add(flag);
    }

    public final void addEditableFlag(FlagKey flag) {
        editableFlags.add(flag);
    }

    public final void writeFlagConfiguration(SharedPreferences.Editor editor, int unused, JSONObject configuration) {
        for(FlagKey flag : (List<FlagKey>) editableFlags){
            // Only keys whose type is 1 are written. Others in the editable list are skipped.
            if(flag.getType()==1){
                flag.save(editor,flag.parse(configuration));
            }
        }

        // A null configuration writes no JSON entry but still runs the loop above.
        if(configuration!=null){
            editor.putString("flag_configuration",configuration.toString());
        }else{
            FlagLogger.debug("Flag Json is null.");
        }
    }
}
