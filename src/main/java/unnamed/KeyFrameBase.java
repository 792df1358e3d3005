/*
 * Defines the base type for an animation key frame. It stores where in the animation the frame
 * applies (framePosition), which view it targets (viewId or a regex pattern), a type and a map of
 * custom attributes. Subclasses supply attribute loading, spline contributions and cloning, and
 * this class adds helpers that turn loosely typed attribute values into boolean, float and int.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;

/**
 * An abstract class used to hold animation key data
 */
public abstract class KeyFrameBase {
    /**
     * Sentinel for an unset framePosition or viewId. The field is static but not final, and the
     * instance initializers read it at construction, so reassigning it changes the default only
     * for frames created afterwards.
     */
    public static int UNSET_VALUE = -1;
    public int type;
    public int framePosition = UNSET_VALUE;
    public int viewId = UNSET_VALUE;
    public String pattern = null;

    public HashMap<String, ConstraintAttribute> customAttributes;

    public abstract void addCustomValues(HashMap<String, AttributeSpline> splines);

    @Override
    public abstract KeyFrameBase clone();

    public abstract void addAttributeNames(HashSet<String> attributes);

    public void addIntValues(HashMap<String, Integer> hashMap) {

    }

    /**
     * Assigns every field directly, so customAttributes ends up as the same map object in both
     * frames and a change through either frame shows in the other. Returns this so calls can be
     * chained.
     */
    public KeyFrameBase copyFrom(KeyFrameBase src) {
        this.framePosition = src.framePosition;
        this.viewId = src.viewId;
        this.pattern = src.pattern;
        this.type = src.type;
        this.customAttributes = src.customAttributes;
        return this;
    }

    public void setFramePosition(int pos) {
        framePosition = pos;
    }

    public KeyFrameBase setViewId(int id) {
        viewId = id;
        return this;
    }

    public boolean matchesPattern(String extras) {
        if (pattern != null && extras != null) {
            // String.matches requires the whole string to match. For example, pattern "btn" does
            // not match "btn1" but "btn.*" does. A null pattern or null extras gives false.
            return extras.matches(pattern);
        } else {
            return false;
        }
    }

    public abstract void loadAttributes(Context context, AttributeSet attrs);

    public boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A value that is not a Boolean goes through its string form. Only "true", in any letter
        // case, yields true and any other text yields false. A null value throws
        // NullPointerException on toString.
        return Boolean.parseBoolean(value.toString());
    }

    public float toFloat(Object value) {
        if (value instanceof Float) {
            return (Float) value;
        }
        // An Integer or Double is converted through its text, so 3 becomes 3.0f. Text that is not
        // a number throws NumberFormatException.
        return Float.parseFloat(value.toString());
    }

    public int toInt(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // parseInt accepts only whole numbers. A Float such as 2.0 becomes "2.0" and throws
        // NumberFormatException, as does any other non-integer text.
        return Integer.parseInt(value.toString());
    }

}
