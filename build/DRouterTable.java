/*
 * Generates the route and service tables of the DRouter routing library by scanning Kotlin and
 * Java source text with regular expressions, without compiling it. A first pass reads every file
 * into a Source and records each class's first supertype in a shared map. A second pass ties each
 * @Router or @Service annotation to the next class declaration after it. The routes are then typed
 * by walking that map through typeOf and written into three MetaLoader subclasses. The passes must
 * stay in this order, because typeOf needs the supertypes of every file before any route is typed.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Writes DRouter's route table (what its Gradle plugin generates) for the @Router and @Service
 * classes among the sources that the build compiles.
 * usage: java DRouterTable.java SOURCE_DIR OUTPUT_DIR
 */
public class DRouterTable {
    static final Pattern PACKAGE = Pattern.compile("(?m)^package\\s+([\\w.]+)");
    /**
     * Group 2 is the Kotlin `as` alias, if there is one.
     */
    static final Pattern IMPORT = Pattern.compile("(?m)^import\\s+([\\w.]+)(?:\\s+as\\s+(\\w+))?");
    /**
     * Matches `class` or `object`, then the name, optional type parameters and an optional
     * one-line constructor parameter list. That list ends at its first `)`. Group 2 is a Kotlin `:
     * Parent` and group 3 a Java `extends Parent`; only the first supertype is captured.
     */
    static final Pattern CLASS = Pattern.compile(
            "(?:class|object)\\s+(\\w+)(?:<[^{]*?>)?(?:[^{:(\\n]*\\([^)]*\\))?(?:\\s*:\\s*([\\w.]+)|\\s+extends\\s+([\\w.]+))?");
    /**
     * Only a lone `path = "..."` argument matches; annotations with other arguments are not picked
     * up.
     */
    static final Pattern ROUTER = Pattern.compile("@Router\\(\\s*path\\s*=\\s*\"([^\"]*)\"\\s*,?\\s*\\)");
    /**
     * Captures the function list up to the first `)`, `]` or `}`, so `function = [IA::class,
     * IB::class]` yields `IA::class, IB::class`.
     */
    static final Pattern SERVICE = Pattern.compile("@Service\\(\\s*function\\s*=\\s*(?:\\[|arrayOf\\(|\\{)?([^)\\]}]*)");
    static final Pattern CLASS_REF = Pattern.compile("([\\w.]+)(?:::class|\\.class)");

    record Source(String pkg, String text, Map<String, String> imports) {
        /**
         * A dotted name is kept as it is; otherwise the file's imports are tried, then its own
         * package. For example, `IFoo` with `import a.b.IFoo` gives `a.b.IFoo`, and without that
         * import gives `pkg.IFoo`.
         */
        String resolve(String name) {
            if (name.contains(".")) return name;
            if (imports.containsKey(name)) return imports.get(name);
            return pkg + "." + name;
        }
    }

    public static void main(String[] args) throws IOException {
        Path src = Path.of(args[0]);
        Path out = Path.of(args[1], "com/didi/drouter/loader/host");
        List<Source> sources = new ArrayList<>();
        // Maps each class to the resolved name of its supertype across all files, so typeOf can
        // follow a chain from one file into another.
        Map<String, String> parents = new HashMap<>();
        try (Stream<Path> files = Files.walk(src)) {
            // Casting to Iterable lets a plain for loop run over the stream, so the IOException
            // from readString can propagate, which a lambda would not allow.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().matches(".*\\.(kt|java)"))::iterator) {
                String text = Files.readString(f);
                Matcher pm = PACKAGE.matcher(text);
                String pkg = pm.find() ? pm.group(1) : "";
                Map<String, String> imports = new HashMap<>();
                Matcher im = IMPORT.matcher(text);
                while (im.find()) {
                    String fq = im.group(1);
                    // `import a.b.C as D` maps D to a.b.C, and `import a.b.C` maps C to a.b.C.
                    imports.put(im.group(2) != null ? im.group(2) : fq.substring(fq.lastIndexOf('.') + 1), fq);
                }
                Source s = new Source(pkg, text, imports);
                sources.add(s);
                Matcher cm = CLASS.matcher(text);
                while (cm.find()) {
                    String parent = cm.group(2) != null ? cm.group(2) : cm.group(3);
                    // Nested classes are also keyed as package plus simple name.
                    String fq = pkg + "." + cm.group(1);
                    // The supertype is resolved with the imports of the file that declares it.
                    if (parent != null) parents.put(fq, s.resolve(parent));
                }
            }
        }
        // A TreeMap keeps the routes sorted by path, and putIfAbsent keeps the first class seen
        // for a duplicated path.
        Map<String, String> routes = new TreeMap<>();
        List<String> services = new ArrayList<>();
        java.util.Set<String> abstracts = new java.util.HashSet<>();
        for (Source s : sources) {
            for (Pattern p : new Pattern[] {ROUTER, SERVICE}) {
                Matcher m = p.matcher(s.text);
                while (m.find()) {
                    Matcher cm = CLASS.matcher(s.text);
                    // find(int) searches from the end of the annotation, so the annotation belongs
                    // to the first class or object declared after it.
                    if (!cm.find(m.end())) continue;
                    String cls = s.pkg + "." + cm.group(1);
                    if (p == ROUTER) {
                        // Modifiers such as `abstract` sit between the annotation and the `class`
                        // keyword.
                        if (s.text.substring(m.end(), cm.start()).contains("abstract")) abstracts.add(cls);
                        routes.putIfAbsent(m.group(1), cls);
                        continue;
                    }
                    Matcher rm = CLASS_REF.matcher(m.group(1));
                    // Each referenced interface becomes its own entry, so two class references
                    // give two put lines.
                    while (rm.find()) {
                        services.add("        put(" + s.resolve(rm.group(1)) + ".class, RouterMeta.build(RouterMeta.SERVICE)"
                                + ".assembleService(" + cls + ".class, null, \"\", null, 0, 0), data);");
                    }
                }
            }
        }
        StringBuilder r = new StringBuilder();
        routes.forEach((path, cls) -> {
            int type = typeOf(cls, parents);
            // Activities are named by a string; every other type uses a class literal.
            String target = type == 1 ? "\"" + cls + "\"" : cls + ".class";
            r.append("        put(\"@@$$").append(path).append("\", RouterMeta.build(").append(type)
                    .append(").assembleRouter(\"\", \"\", \"").append(path).append("\", ").append(target)
                    .append(", ").append(type == 1 || abstracts.contains(cls) ? "null" : proxy(cls, type))
                    .append(", new Class[0], new String[0], 0, 0, false), data);\n");
        });
        Files.createDirectories(out);
        Files.writeString(out.resolve("RouterLoader.java"), loader("RouterLoader", "Map", r.toString()));
        Files.writeString(out.resolve("ServiceLoader.java"), loader("ServiceLoader", "Map", String.join("\n", services) + "\n"));
        // The interceptor loader has an empty body, so its load adds nothing.
        Files.writeString(out.resolve("InterceptorLoader.java"), loader("InterceptorLoader", "Map", ""));
    }

    /** What the plugin's generated proxy does: makes the fragment, view (with the context) or handler. */
    static String proxy(String cls, int type) {
        // Views (type 3) are built with the Context; every other type uses the no-argument
        // constructor. callMethod always throws.
        return "new com.didi.drouter.store.IRouterProxy() { public Object newInstance(android.content.Context c) { return new "
                + cls + (type == 3 ? "(c)" : "()") + "; } public Object callMethod(Object o, String m, Object[] a)"
                + " throws RemoteMethodMatchException { throw new RemoteMethodMatchException(); } }";
    }

    /** 1 activity, 2 fragment, 3 view, 4 handler: from the class's parents as the sources name them. */
    static int typeOf(String cls, Map<String, String> parents) {
        // Walks from the class up through its recorded supertypes. At each level the suffix checks
        // run in this order: Activity, Fragment, Handler, then View or Layout. For example, Foo :
        // BaseFragment gives 2. The chain ends at the first supertype with no sources here.
        for (String c = cls; c != null; c = parents.get(c)) {
            String name = c.substring(c.lastIndexOf('.') + 1);
            if (name.endsWith("Activity")) return 1;
            if (name.endsWith("Fragment")) return 2;
            if (name.endsWith("Handler")) return 4;
            if (name.endsWith("View") || name.endsWith("Layout")) return 3;
        }
        // The class itself was already checked in the loop, so a chain that matches nothing yields
        // 1.
        return cls.endsWith("Fragment") ? 2 : 1;
    }

    /**
     * Each body line must already carry its 8-space indent and its trailing newline.
     */
    static String loader(String name, String type, String body) {
        return "package com.didi.drouter.loader.host;\n\n"
                + "import com.didi.drouter.store.MetaLoader;\nimport com.didi.drouter.store.RouterMeta;\nimport java.util.Map;\n\n"
                + "/** DRouter's table, written by build/DRouterTable.java from the sources in the build. */\n"
                + "@SuppressWarnings({\"unchecked\", \"rawtypes\"})\n"
                + "public class " + name + " extends MetaLoader {\n    @Override\n    public void load(Map data) {\n"
                + body + "    }\n}\n";
    }
}
