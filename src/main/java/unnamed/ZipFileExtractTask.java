/*
 * Extracts the entries of a zip model through one shared split-archive input stream. That stream
 * is wrapped in a ZipEntryInputStream carrying the password and output config.
 * createOutputStream() opens the stream and positions it on the first entry. extractEntries() then
 * walks the central directory headers, skips __MACOSX entries, hands each remaining entry to
 * extractFile() and checks for cancellation after each one. The split stream is closed in a
 * finally block.
 */
package unnamed;

import java.io.IOException;

import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipFileExtractTask extends BaseExtractTask<ZipFileExtractTask.ExtractTaskParams> {

    public ZipSplitInputStream zipInputStream;
    public final char[] password;

    public ZipFileExtractTask(ZipArchiveModel zipModel, char[] password, UnzipOptions headerReader, ZipTaskExecutor.ExecutionParams progressMonitor) {
        super(zipModel, headerReader, progressMonitor);
        this.password = password;
    }

    @Override
    public long calculateTotalWork(ExtractTaskParams params) {
        // Total work is the summed size of every header in the central directory, including
        // entries that extraction skips.
        return ZipHeaderUtils.getTotalSize(getZipModel().getCentralDirectory().getFileHeaders());
    }

    @Override
    public void extractEntries(ExtractTaskParams params, ProgressMonitor progressMonitor) throws IOException {
        try (ZipEntryInputStream outputStream = createOutputStream(params.zipConfig)) {
            for (ZipEntryHeader fileHeader : getZipModel().getCentralDirectory().getFileHeaders()) {
                // 忽略__MACOSX文件夹
                if (fileHeader.getFileName().startsWith("__MACOSX")) {
                    progressMonitor.o(fileHeader.getSize());
                    continue;
                }

                zipInputStream.prepareForEntry(fileHeader);
                // A new buffer of the configured size is allocated for each entry.
                byte[] buff = new byte[params.zipConfig.getBufferSize()];
                // Every entry is given the same output name, taken from params.
                String outputFileName = ExtractTaskParams.getFileName(params);
                extractFile(outputStream, fileHeader, outputFileName, null, progressMonitor, buff);
                checkCancelled();
            }
        } finally {
            // The field is set by createOutputStream(), so it is closed here even when extraction
            // throws.
            if (zipInputStream != null) {
                zipInputStream.close();
            }
        }
    }

    public final ZipEntryHeader getFirstFileHeader(ZipArchiveModel zipModel) {
        // Returns null when there is no central directory, no header list, or an empty list.
        if (zipModel.getCentralDirectory() != null && zipModel.getCentralDirectory().getFileHeaders() != null) {
            if (zipModel.getCentralDirectory().getFileHeaders().size() == 0) {
                return null;
            }

            return zipModel.getCentralDirectory().getFileHeaders().get(0);
        }
        return null;
    }

    public final ZipEntryInputStream createOutputStream(ZipConfig relativeOutputFolderPath) throws IOException {
        // Kept in the field so extractEntries() can reposition it per entry and close it.
        zipInputStream = ZipStreamUtils.openSplitInputStream(getZipModel());
        ZipEntryHeader firstFileHeader = getFirstFileHeader(getZipModel());
        if (firstFileHeader != null) {
            zipInputStream.prepareForEntry(firstFileHeader);
        }

        return new ZipEntryInputStream(zipInputStream, password, relativeOutputFolderPath);
    }

    public static class ExtractTaskParams extends BaseTaskParams {
        public final String fileName;

        public ExtractTaskParams(String fileName, ZipConfig outputPath) {
            super(outputPath);
            this.fileName = fileName;
        }

        public static String getFileName(ExtractTaskParams params) {
            return params.fileName;
        }
    }

}
