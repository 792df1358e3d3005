/*
 * Turns font data into Typeface objects and chooses among font variants. The stream and resource
 * loaders copy the bytes into a temp file from FontFileUtils, load the Typeface from that file's
 * path and delete the file on every exit path. Variant choice starts in selectBest, which turns a
 * style into a target weight and italic flag. pickClosest then scores each candidate through a
 * FontAttributes adapter, so one search works for any font type.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FontRequestLoader {
    @SuppressLint({"BanConcurrentHashMap"})
    public ConcurrentHashMap<Long, FontResources.FontFamily> fontCache;

    public FontRequestLoader() {
        this.fontCache = new ConcurrentHashMap<>();
    }

    /**
     * Adapter that lets pickClosest read weight and italic from any font representation, without
     * the font types sharing a base class.
     */
    public interface FontAttributes<T> {

        int getWeight(T t);

        boolean isItalic(T t);
    }

    public Typeface createFromFontInfoWithFallback(Context context, CancellationSignal cancellationSignal, List<FontContract.FontVariant[]> infos, int style) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public Typeface createFromFontInfoNoFallback(Context context, CancellationSignal cancellationSignal, FontContract.FontVariant[] fonts, int style) {
        throw null;
    }

    public FontContract.FontVariant findBestFontInfo(FontContract.FontVariant[] fonts, int style) {
        return selectBest(fonts, style, new FontAttributes<FontContract.FontVariant>() {
            @Override
            public int getWeight(FontContract.FontVariant fontInfo) {
                return fontInfo.getWeight();
            }

            @Override
            public boolean isItalic(FontContract.FontVariant fontInfo) {
                return fontInfo.isItalic();
            }
        });
    }

    public Typeface createFromStream(Context context, InputStream input) {
        File tmpFile = FontFileUtils.getTempFile(context);
        // Without a temp file there is nowhere to copy the stream, so null signals failure.
        if (tmpFile == null) {
            return null;
        }
        try {
            // A failed copy still deletes the file and returns null instead of attempting a load.
            if (!FontFileUtils.copyStreamToFile(tmpFile, input)) {
                tmpFile.delete();
                return null;
            }
            Typeface createFromFile = Typeface.createFromFile(tmpFile.getPath());
            tmpFile.delete();
            return createFromFile;
        } catch (RuntimeException e) {
            tmpFile.delete();
            return null;
        } catch (Throwable th) {
            tmpFile.delete();
            throw th;
        }
    }

    public Typeface createFromResources(Context context, Resources res, int resId, String path, int style) {
        File tmpFile = FontFileUtils.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // Same copy, load and delete flow as createFromStream, except that the bytes come from
            // resource resId.
            if (!FontFileUtils.copyResourceToFile(tmpFile, res, resId)) {
                tmpFile.delete();
                return null;
            }
            Typeface createFromFile = Typeface.createFromFile(tmpFile.getPath());
            tmpFile.delete();
            return createFromFile;
        } catch (RuntimeException e) {
            tmpFile.delete();
            return null;
        } catch (Throwable th) {
            tmpFile.delete();
            throw th;
        }
    }

    public Typeface createFromFamilyEntry(Context context, FontResources.FontFamily family, Resources res, int style) {
        throw null;
    }

    public static <T> T selectBest(T[] fonts, int style, FontAttributes<T> fontAttributes) {
        // Style bit 1 selects weight 700 instead of 400, and bit 2 asks for italic, matching
        // Typeface.BOLD and Typeface.ITALIC; style 3 targets weight 700 italic.
        return pickClosest(fonts, (style & 1) == 0 ? 400 : 700, (style & 2) != 0, fontAttributes);
    }

    // Lower score wins: twice the weight distance, plus one if the italic flag differs.
    public static <T> T pickClosest(T[] fonts, int targetWeight, boolean targetItalic, FontAttributes<T> fontAttributes) {
        // Because the weight distance is doubled, the italic penalty only separates candidates at
        // equal distance: for a target of 700 italic, weight 600 upright scores 201 and beats 400
        // italic at 600. Ties keep the earlier font because the comparison is strict, and an empty
        // array returns null.
        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T font : fonts) {
            int score = Math.abs(fontAttributes.getWeight(font) - targetWeight) * 2 + (fontAttributes.isItalic(font) == targetItalic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }
}
