/*
 * Parameter bundle that adds a JoinGroupObject to BaseParams. The object is read in fromBundle and
 * written in toBundle after the base fields.
 */
package unnamed;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.base.JoinGroupObject;

public class JoinGroupParams extends BaseParams {
    public JoinGroupObject joinGroup;

    public JoinGroupParams(Bundle bundle) {
        super(bundle);
        fromBundle(bundle);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        this.joinGroup = JoinGroupObject.unserialize(bundle);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        JoinGroupObject joinGroupObject = this.joinGroup;
        // A null joinGroup writes nothing, so the bundle then carries only the base fields.
        if (joinGroupObject != null) {
            joinGroupObject.serialize(bundle);
        }
    }
}
