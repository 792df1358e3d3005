/*
 * Builds a Typeface by reflection. findCreateMethod finds Typeface's declared static
 * createFromFamiliesWithDefault that takes an array of the given family class, a String and two
 * ints, and makes it accessible. createTypeface wraps one family object in a one-element array and
 * invokes that method with "sans-serif" and -1, -1.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FamilyTypefaceCreator extends ReflectiveTypefaceCreator {
    @Override
    public Typeface createTypeface(Object instance) {
        try {
            final Object familyArray = Array.newInstance(fontFamilyClass, 1);

            Array.set(familyArray, 0, instance);

            return (Typeface) this.createFromFamiliesMethod.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException
                | InvocationTargetException e) {
            // Both reflection failures are rethrown unchecked, so callers of createTypeface handle
            // no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method findCreateMethod(Class<?> familyClass) throws NoSuchMethodException {
        // A one-element array is created only to obtain the array Class that the reflective lookup
        // needs as a parameter type.
        final Class<?> familyArrayClass = Array.newInstance(familyClass, 1).getClass();
        final Method m = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                familyArrayClass, String.class, int.class, int.class);
        m.setAccessible(true);
        return m;
    }
}
