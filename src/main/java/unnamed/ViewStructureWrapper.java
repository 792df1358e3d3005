/*
 * Wraps a platform ViewStructure in an object that stores it as a plain Object and forwards each
 * call through the static helpers in ViewStructureApi. Every instance method casts the stored
 * field back with getStructure and passes it, with its arguments unchanged, to a helper that makes
 * the matching ViewStructure call. The wrapper holds no other state and adds no checks of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.ViewStructure;

public class ViewStructureWrapper {

    /**
     * Typed as Object, but the only constructor takes a ViewStructure, so the cast in getStructure
     * always succeeds.
     */
    public final Object structure;

    public ViewStructureWrapper(final ViewStructure structure) {
        this.structure = structure;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static ViewStructureWrapper wrap(final ViewStructure structure) {
        return new ViewStructureWrapper(structure);
    }

    public Bundle getExtras() {
        return ViewStructureApi.getExtras(getStructure());
    }

    public void setClassName(final String className) {
        ViewStructureApi.setClassName(getStructure(), className);
    }

    public void setContentDescription(final CharSequence contentDescription) {
        ViewStructureApi.setContentDescription(getStructure(), contentDescription);
    }

    /**
     * Left and top are relative to the parent, scrollX and scrollY are the content scroll offsets,
     * and width and height are the view size, as the platform method defines them.
     */
    public void setDimens(
            final int left,
            final int top,
            final int scrollX,
            final int scrollY,
            final int width,
            final int height) {
        ViewStructureApi.setDimens(getStructure(), left, top, scrollX, scrollY, width, height);
    }

    public void setId(final int id, final String packageName, final String typeName, final String entryName) {
        ViewStructureApi.setId(getStructure(), id, packageName, typeName, entryName);
    }

    public void setText(final CharSequence text) {
        ViewStructureApi.setText(getStructure(), text);
    }

    public void setTextStyle(
            final float size, final int fgColor, final int bgColor, final int textStyle) {
        ViewStructureApi.setTextStyle(getStructure(), size, fgColor, bgColor, textStyle);
    }

    public ViewStructure getStructure() {
        return (ViewStructure) this.structure;
    }

    /**
     * Each helper is a one-line call on the given ViewStructure, which keeps the direct platform
     * calls in this nested class.
     */
    public static class ViewStructureApi {

        public static Bundle getExtras(ViewStructure structure) {
            return structure.getExtras();
        }

        public static void setClassName(ViewStructure structure, String className) {
            structure.setClassName(className);
        }

        public static void setContentDescription(ViewStructure structure, CharSequence contentDescription) {
            structure.setContentDescription(contentDescription);
        }

        public static void setDimens(ViewStructure structure, int left, int top, int scrollX, int scrollY,
                              int width, int height) {
            structure.setDimens(left, top, scrollX, scrollY, width, height);
        }

        public static void setId(ViewStructure ViewStructure, int id,
                          String packageName, String typeName,
                          String entryName) {
            ViewStructure.setId(id, packageName, typeName, entryName);
        }

        public static void setText(ViewStructure structure, CharSequence text) {
            structure.setText(text);
        }

        public static void setTextStyle(ViewStructure structure, float size, int fgColor,
                                 int bgColor, int textStyle) {
            structure.setTextStyle(size, fgColor, bgColor, textStyle);
        }
    }
}
