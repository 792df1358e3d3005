/*
 * Function that casts its argument to Exception, logs it through Logger2.e with an empty tag, and
 * returns null.
 */
package unnamed;

import java.util.List;

public final class ErrorLogFunction implements ObjectFunction {
    @Override
    public final Object apply(Object obj) {
        Exception e = (Exception)obj;
        List list = ListHolder.items;
        int value = LogTags.value;
        Logger2.e("", e);
        return null;
    }
}
