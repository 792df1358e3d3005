/*
 * Appends tagged lines to one log file whose folder, name and tag come from setConfig; while name
 * or tag is empty each write is dropped. log and logException each wrap one message for writeLogs,
 * which creates folder and file if absent and then appends. All methods are static and
 * synchronized on the class, so writes from threads in one process don't interleave.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public final class FileLogger {
    public static String logDirectory = "";
    public static String logFileName = "";
    public static String logTag = "";

    public static synchronized void log(String message) {
        List<String> messageList = new ArrayList<>();
        messageList.add(message);
        writeLogs(messageList);
    }

    public static synchronized void setConfig(String logDirectory_, String logFileName_, String logTag_) {
        logDirectory = logDirectory_;
        logFileName = logFileName_;
        logTag = logTag_;
    }

    public static synchronized void logException(Throwable ex) {
        List<String> messageList = new ArrayList<>();
        String stackTrace = "";
        // A null throwable still writes a line, with an empty message after the tag.
        if (ex != null) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            stackTrace = writer.toString();
        }

        messageList.add(stackTrace);
        writeLogs(messageList);
    }

    public static synchronized void writeLogs(List<String> messageList) {
        if (TextUtil.isEmpty(logFileName) || TextUtil.isEmpty(logTag)) {
            return;
        }

        // The line is the tag, then ", " before each message, then a newline: tag "T" with message
        // "m" gives "T, m".
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append(logTag);

        for (String message : messageList) {
            logBuffer.append(", " + message);
        }

        logBuffer.append("\n");

        try {
            File dirPath = new File(logDirectory);
            if (!dirPath.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dirPath.mkdirs();
            }

            File file = new File(logDirectory, FileLogger.logFileName);
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }

            /*
             * max file size is 1024 * 50 bytes = 50K
             */
            long maxSize = 1024 * 50;
            long fileSize = file.length();

            Writer writer;
            // Adds the line's char count to the file's byte length; past the limit the file is
            // reopened without append and truncated, so it holds only this line. Example: 51,000
            // plus 300 exceeds 51,200.
            if (fileSize + logBuffer.length() <= maxSize) {
                writer = new FileWriter(file, true);
            } else {
                writer = new FileWriter(file);
            }

            try {
                writer.write(logBuffer.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception ignored) {
            // ignored
        }
    }
}
