/*
 * Wraps a Storage Access Framework document URI obtained through a tree grant as a
 * DocumentFileBase node. listFiles asks the provider for the ids of the child documents, turns
 * each id into a URI under the same tree, and returns new nodes whose parent is this one. The
 * attribute methods pass the stored context and URI on to DocumentsContractHelper.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

public class DocumentTreeFile extends DocumentFileBase {
    public Context mContext;

    public Uri mUri;

    public DocumentTreeFile(DocumentFileBase parent, Context context, Uri uri) {
        super(parent);
        mContext = context;
        mUri = uri;
    }

    @Override
    public DocumentFileBase[] listFiles() {
        final ContentResolver resolver = mContext.getContentResolver();
        // The children URI lists only the direct entries of this document. Only the document_id
        // column is requested, so it is read at index 0.
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(mUri,
                DocumentsContract.getDocumentId(mUri));
        final ArrayList<Uri> results = new ArrayList<Uri>();
        Cursor c = null;
        try {

            c = resolver.query(childrenUri, new String[] {"document_id"}, null, null, null);
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(mUri,
                        documentId);
                results.add(documentUri);
            }
        } catch (Exception e) {
            // Any failure is logged and ends the loop, including a null cursor failing at
            // moveToNext. The URIs gathered so far are still wrapped and returned, so an error
            // gives an empty or partial array rather than an exception.
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            // Runs on both paths, so the cursor is closed even after a failed query.
            closeQuietly(c);
        }

        final Uri[] result = results.toArray(new Uri[results.size()]);

        DocumentFileBase[] resultFiles = new DocumentFileBase[result.length];
        for (int i = 0; i < result.length; i++) {
            resultFiles[i] = new DocumentTreeFile(this, mContext, result[i]);
        }
        return resultFiles;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public boolean exists() {
        return DocumentsContractHelper.exists(mContext, mUri);
    }

    @Override
    public String getType() {
        return DocumentsContractHelper.getType(mContext, mUri);
    }

    @Override
    public boolean isDirectory() {
        return DocumentsContractHelper.isDirectory(mContext, mUri);
    }

    @Override
    public long lastModified() {
        return DocumentsContractHelper.lastModified(mContext, mUri);
    }

    @Override
    public long length() {
        return DocumentsContractHelper.length(mContext, mUri);
    }

    /**
     * Ignores null and swallows checked exceptions from close, but lets runtime exceptions
     * propagate to the caller.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
