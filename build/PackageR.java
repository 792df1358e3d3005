import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All packages share the app's one resource table, so each package's R is the app's R under its own
 * name: its nested classes extend the app's (whose `final` is dropped here), and the fields are
 * inherited, for sources and for the AARs' bytecode alike. The API 29 framework that aapt links against has no
 * android:lStar, so the filter drops it from the styleables; AndroidX reads `X_android_lStar` on API 31+, and
 * here that index is the one of the libraries' own lStar attribute, which the styleable keeps.
 * usage: java PackageR.java R_SOURCE_DIR APP_PACKAGE PACKAGE:PACKAGE:...
 */
public class PackageR {
    public static void main(String[] args) throws IOException {
        Path root = Path.of(args[0]);
        String app = args[1];
        Path appR = root.resolve(app.replace('.', '/')).resolve("R.java");
        String text = Files.readString(appR);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static final class (\\w+)").matcher(text);
        while (m.find()) types.add(m.group(1));
        text = text.replaceAll("(public static final int (\\w+)_lStar=(\\d+);)", "$1\n    public static final int $2_android_lStar=$3;");
        Files.writeString(appR, text.replace("public static final class ", "public static class "));
        for (String pkg : args[2].split(":")) {
            if (pkg.isEmpty() || pkg.equals(app)) continue;
            StringBuilder r = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String type : types) {
                r.append("    public static final class ").append(type).append(" extends ").append(app)
                        .append(".R.").append(type).append(" {}\n");
            }
            Path dir = root.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), r.append("}\n").toString());
        }
    }
}
