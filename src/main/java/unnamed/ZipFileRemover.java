/*
 * A zip task run by its i0 base. It gathers files under the given File with cs6.m according to the
 * task's ZipParameters, and adds the File itself when the root folder is included. It passes that
 * list with the parameters to o in d, and to l with a progress monitor in f. Before calling l, f
 * sets the parameters' default folder path from the File's canonical location.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipFileRemover extends i0<ZipFileRemover.ZipTaskParams> {

    public ZipFileRemover(elk zipModel, char[] headerReaderWriter,
                          v88 buildConfig, d90.b asyncTaskParameters) {
        super(zipModel, headerReaderWriter, buildConfig, asyncTaskParameters);
    }

    @Override
    public long d(ZipTaskParams parameters) throws ZipException {
        List<File> filesToRemove = collectFiles(parameters);

        // d builds the same list as f but leaves the default folder path unchanged.
        return o(filesToRemove, ZipTaskParams.getParameters(parameters));
    }

    @Override
    public void f(ZipTaskParams parameters,
                        ProgressMonitor progressMonitor) throws IOException {
        List<File> filesToRemove = collectFiles(parameters);
        // This changes the shared ZipParameters in place and must run before l, which receives
        // them.
        normalizeRootPath(parameters);
        l(filesToRemove, progressMonitor,
                ZipTaskParams.getParameters(parameters), parameters.a);
    }


    public final List<File> collectFiles(ZipTaskParams parameters) throws ZipException {
        List<File> filesToRemove = cs6.m(ZipTaskParams.getFile(parameters), ZipTaskParams.getParameters(parameters));
        // When the root folder is included, the folder itself is also added to the list.
        if (ZipTaskParams.getParameters(parameters).isIncludeRootFolder()) {
            filesToRemove.add(ZipTaskParams.getFile(parameters));
        }
        return filesToRemove;
    }

    public final void normalizeRootPath(ZipTaskParams parameters) throws IOException {
        String rootFolderPath;
        File file = ZipTaskParams.getFile(parameters);
        if (ZipTaskParams.getParameters(parameters).isIncludeRootFolder()) {
            // Only a filesystem root has no parent, and in that case its own path is used. For
            // example, /data/photos with the root included gives /data, and /data/photos without
            // it.
            if (file.getCanonicalFile().getParentFile() == null) {
                rootFolderPath = file.getCanonicalPath();
            } else {
                rootFolderPath = file.getCanonicalFile().getParentFile().getCanonicalPath();
            }
        } else {
            rootFolderPath = file.getCanonicalPath();
        }

        ZipTaskParams.getParameters(parameters).setDefaultFolderPath(rootFolderPath);
    }

    /**
     * Holds the File and ZipParameters for one task and passes the remaining task parameters to
     * the s2 base.
     */
    public static class ZipTaskParams extends s2 {
        public final File file;
        public final ZipParameters parameters;

        public ZipTaskParams(File file, ZipParameters parameters, mkk asyncTaskParameters){
            super(asyncTaskParameters);
            this.file = file;
            this.parameters = parameters;
        }

        public static ZipParameters getParameters(ZipTaskParams parameters) {
            return parameters.parameters;
        }

        public static File getFile(ZipTaskParams parameters) {
            return parameters.file;
        }
    }
}
