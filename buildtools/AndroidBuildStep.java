/*
 * The Android part of the Maven build, run by maven-antrun-plugin in generate-sources:
 * unpacks the AARs that maven-dependency-plugin copied, runs Debian's aapt over the app's and the
 * AARs' resources (R classes and the resource APK that Robolectric reads), writes each AAR's own R,
 * and generates the data binding classes from the app's layouts.
 *
 * Usage: java buildtools/AndroidBuildStep.java <basedir> <extra R package>...
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuildStep {
    /**
     * base and target are set once at the start of main and read by almost every later step, so
     * main must run before any other method here.
     */
    static Path base, target;
    /**
     * aapt writes the app's R under this package, main drops it from the library R list, and the
     * binding classes and the test config are placed under it.
     */
    static final String APP_PACKAGE = "com.dradanor.orunningplus";
    /**
     * The platform resources aapt links against with -I; aapt fails if this path is missing on the
     * build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Every argument after the base directory names a package that aapt gives its own full R
        // through --extra-packages; with none, no flag is added.
        List<String> appExtraPackages = Arrays.asList(args).subList(1, args.length);

        List<Path> resDirs = new ArrayList<>();
        // A sorted set, so a package shared by several AARs is listed once and the library R
        // classes are written in a stable order.
        Set<String> libPackages = new TreeSet<>();
        // Relative paths of the files unjarred from the main AARs into target/classes;
        // removeStaleClasses keeps exactly these.
        Set<String> libClasses = new HashSet<>();
        unpack(target.resolve("aar"), target.resolve("classes"), resDirs, libPackages, libClasses);
        // Test-only AARs unpack into test-classes and their file list is dropped, since only
        // target/classes is cleaned; their res dirs and packages still join the aapt run and the
        // library R set.
        unpack(target.resolve("aar-test"), target.resolve("test-classes"), resDirs, libPackages, new HashSet<>());
        // Runs after unpacking, so an unchanged AAR whose unzip was skipped still contributes its
        // recorded list; without it that AAR's classes would be deleted while its marker survives,
        // and they would not be unpacked again.
        removeStaleClasses(target.resolve("classes"), libClasses);
        // aapt already writes a full R for the app package and each extra package, so no subclass
        // R is made for them.
        libPackages.remove(APP_PACKAGE);
        libPackages.removeAll(appExtraPackages);

        Path gen = target.resolve("generated-sources/android");
        // The generated tree is rebuilt each run, so the R or binding of a removed library or
        // layout does not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // Order matters: libraryRs edits the app R.java that aapt writes here, and the generated
        // bindings refer to its R.layout and R.id values.
        aapt(gen, resDirs, appExtraPackages);
        libraryRs(gen, libPackages);
        Bindings.generate(base.resolve("src/main/res"), gen);
        testConfig();
    }

    /** Unzips each AAR's classes into classesDir and its res/ into target/aar-res. */
    /**
     * Deletes the compiled classes of an earlier build from target/classes, keeping the AARs' own:
     * a class whose source has left the build must not stay visible to the compilers.
     */
    static void removeStaleClasses(Path classesDir, Set<String> keep) throws IOException {
        // No classes directory yet, as on a first build: there is nothing to clean.
        if (!Files.isDirectory(classesDir)) return;
        try (Stream<Path> s = Files.walk(classesDir)) {
            // Paths are collected into a list first, so files are deleted after the walk rather
            // than while Files.walk is still iterating.
            for (Path p : s.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                // Relative paths are compared with forward slashes, the form of the jar entry
                // names in keep; relativize gives backslashes on Windows. E.g. a/b/C.class stays
                // only if unjar wrote that entry.
                if (!keep.contains(classesDir.relativize(p).toString().replace('\\', '/'))) Files.delete(p);
            }
        }
    }

    /**
     * On every run it adds each AAR's manifest package to packages and, if the AAR holds
     * resources, aar-res/<name>/res to resDirs; the extraction itself is skipped for an unchanged
     * AAR. classes receives the relative path of every file unjarred into classesDir.
     */
    static void unpack(Path aarDir, Path classesDir, List<Path> resDirs, Set<String> packages, Set<String> classes) throws IOException {
        // A missing directory, when no AAR of that scope was copied, leaves every output
        // untouched.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // The test copy holds the main AARs too: only the test-only ones are unpacked from it.
            aars = s.filter(p -> p.toString().endsWith(".aar"))
                    .filter(p -> aarDir.endsWith("aar") || !Files.exists(target.resolve("aar").resolve(p.getFileName())))
                    .sorted().collect(Collectors.toList());
        }
        // Sorted, so the res dirs reach aapt in the same order on every run.
        for (Path aar : aars) {
            // E.g. foo-1.2.aar gives foo-1.2, which names both the res output folder and the
            // marker file in classesDir.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path resOut = target.resolve("aar-res").resolve(name);
            Path stamp = resOut.resolve(".unpacked");
            // Fresh only if the stamp is at least as new as the AAR and the classes marker exists.
            // E.g. AAR modified at time 5, stamp at time 3: compareTo is negative, so the AAR is
            // unpacked again; a wiped classes directory does the same.
            boolean fresh = Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                    && Files.exists(classesDir.resolve(".aar-" + name));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    // The manifest is read as UTF-8 text and the first package attribute is taken
                    // by regex; a manifest without one adds no package.
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    if (m.find()) packages.add(m.group(1));
                }
                // Checked on every run, fresh or not, so resDirs is complete even when the unzip
                // is skipped.
                boolean hasRes = zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
                if (hasRes) resDirs.add(resOut.resolve("res"));
                Path list = resOut.resolve(".classes");
                // Fresh with a recorded list: reuse the names and skip extraction. If the list
                // file is gone, the AAR is unpacked again.
                if (fresh && Files.exists(list)) {
                    classes.addAll(Files.readAllLines(list));
                    continue;
                }
                // Clears the old resources, the list and the stamp before rewriting; classes in
                // classesDir are overwritten in place by unjar.
                deleteTree(resOut);
                List<String> written = new ArrayList<>();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    // classes.jar and every jar under libs/ go into the one classes directory;
                    // entries outside these and res/ are not extracted.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        written.addAll(unjar(zip.getInputStream(e), classesDir));
                    } else if (n.startsWith("res/")) {
                        Path out = resOut.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] bytes = zip.getInputStream(e).readAllBytes();
                        // Only XML passes through fixResource; images and other files are copied
                        // byte for byte.
                        if (n.endsWith(".xml")) bytes = fixResource(n, new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, bytes);
                    }
                }
                // Needed because an AAR with no res entries never created resOut, yet its list
                // file is written there.
                Files.createDirectories(resOut);
                Files.write(list, written);
                classes.addAll(written);
            }
            // The stamp is written only after the whole AAR was handled, so an exception leaves no
            // fresh stamp and the next run retries.
            Files.write(stamp, new byte[0]);
            Files.createDirectories(classesDir);
            // The marker lives in classesDir, so when that directory is cleaned away the AAR
            // counts as stale even though its stamp is new.
            Files.write(classesDir.resolve(".aar-" + name), new byte[0]);
        }
    }

    /** Rewrites what aapt v1 rejects in resources written for aapt2. */
    static String fixResource(String path, String xml) {
        if (path.startsWith("res/values")) {
            // E.g. <id name="x"/> becomes <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // The empty pair <id name="x"></id>, whitespace allowed between, gets the same form.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // A format on a redeclared android: attribute is removed: <attr format="color"
            // name="android:textColor" becomes <attr name="android:textColor".
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            // Same rewrite when name comes before format.
            xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        } else if (path.startsWith("res/layout")) {
            // Every @id/ reference in a layout becomes @+id/, so the id is created even if nothing
            // else declares it.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /**
     * Extracts the jar stream into dir and returns the entry names written, relative to dir, which
     * become the list removeStaleClasses keeps.
     */
    static List<String> unjar(InputStream in, Path dir) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips entries that every jar repeats or that only matter inside a jar: the
                // manifest, signature files, module-info and the multi-release copies under
                // META-INF/versions/.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
                        || n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
                Path out = dir.resolve(n).normalize();
                // An entry whose normalized path leaves dir, such as ../x.class, is not written.
                if (!out.startsWith(dir.normalize())) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the ZipInputStream, which stays
                // open for the next getNextEntry.
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                names.add(n);
            }
        }
        return names;
    }

    static void aapt(Path gen, List<Path> resDirs, List<String> extraPackages) throws Exception {
        // -f overwrites outputs, -m puts R.java in a directory per package under -J, and -F writes
        // the packaged resources file; --auto-add-overlay lets the overlay res dirs add resources
        // the app's own res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // The app's own res and assets are passed only when those directories exist.
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        // Each AAR res dir, main and test, is one more -S.
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        // aapt takes the extra packages colon-separated: a.b and c.d give a.b:c.d.
        if (!extraPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extraPackages)));
        // inheritIO puts aapt's messages into the build log; any non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Each library's code reads its own R at run time. The app's R holds every id, so each
     * library R class is an empty subclass of the app's, whose inner classes are made non-final.
     */
    static void libraryRs(Path gen, Set<String> packages) throws IOException {
        // aapt must have written R.java under the app package; if none is there, readString throws
        // and the build stops.
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // Only the inner classes lose final, so library R classes can extend them; their int
        // fields stay static final and are reachable through a subclass.
        String text = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, text);
        List<String> types = new ArrayList<>();
        // Collects every inner class name of the app's R, after the rewrite made them all plain
        // static classes.
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(text);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // E.g. for type id this writes public static class id extends <app>.R.id {}, so a
            // library's R.id.foo resolves to the app's static field.
            for (String t : types) sb.append("    public static class ").append(t).append(" extends ").append(APP_PACKAGE).append(".R.").append(t).append(" {}\n");
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    static void testConfig() throws IOException {
        // Written into test-classes, so the test class path finds
        // com/android/tools/test_config.properties, whose keys point at the app manifest, the
        // resources.ap_ that aapt built, and the app package.
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("test_config.properties"),
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Sorted paths list a directory before its contents; reversed, children come first, so
            // each directory is already empty when it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    /** Data binding classes as Android's build names them, one per layout. */
    static class Bindings {
        /**
         * Matches each opening or self-closing tag: group 1 is the tag name, dots allowed for full
         * class names, and group 2 the attributes, which DOTALL lets span lines. Closing tags and
         * <?xml don't match, as they don't start with a letter.
         */
        static final Pattern ELEMENT = Pattern.compile("<([A-Za-z][\\w.]*)\\b([^>]*)>", Pattern.DOTALL);
        static final Pattern ID = Pattern.compile("android:id\\s*=\\s*\"@\\+?id/(\\w+)\"");
        static final Pattern LAYOUT = Pattern.compile("\\blayout\\s*=\\s*\"@layout/(\\w+)\"");
        /**
         * Bare tag names whose class is in android.view rather than android.widget.
         */
        static final Set<String> VIEW_PACKAGE = Set.of("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup");

        static void generate(Path res, Path gen) throws IOException {
            Map<String, Path> layouts = new TreeMap<>();
            if (Files.isDirectory(res)) {
                try (Stream<Path> dirs = Files.list(res)) {
                    // Sorted, so layout comes before qualified folders such as layout-land;
                    // putIfAbsent keeps the first file of each name, so a binding follows the
                    // first folder its layout appears in.
                    for (Path dir : dirs.filter(d -> d.getFileName().toString().matches("layout(-.*)?")).sorted().collect(Collectors.toList())) {
                        try (Stream<Path> files = Files.list(dir)) {
                            files.filter(f -> f.toString().endsWith(".xml"))
                                    .forEach(f -> layouts.putIfAbsent(f.getFileName().toString().replaceAll("\\.xml$", ""), f));
                        }
                    }
                }
            }
            Path pkgDir = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("databinding");
            Files.createDirectories(pkgDir);
            StringBuilder mapper = new StringBuilder();
            for (Map.Entry<String, Path> e : layouts.entrySet()) {
                String cls = className(e.getKey());
                Files.writeString(pkgDir.resolve(cls + ".java"), binding(e.getKey(), cls, Files.readString(e.getValue())));
                // One line per layout, e.g. activity_main adds: if (layoutId ==
                // R.layout.activity_main) return ...ActivityMainBinding.bind(view, component); a
                // layout matching no line falls through to return null.
                mapper.append("        if (layoutId == R.layout.").append(e.getKey()).append(") return ")
                        .append(APP_PACKAGE).append(".databinding.").append(cls).append(".bind(view, component);\n");
            }
            Path db = gen.resolve("androidx/databinding");
            Files.createDirectories(db);
            Files.writeString(db.resolve("DataBindingComponent.java"),
                    "package androidx.databinding;\n\n/** Generated: the app declares no binding adapters. */\npublic interface DataBindingComponent {\n}\n");
            // The array form binds only the first view, giving null for an empty array;
            // getLayoutId always answers 0 and convertBrIdToString null.
            Files.writeString(db.resolve("DataBinderMapperImpl.java"),
                    "package androidx.databinding;\n\nimport android.view.View;\nimport " + APP_PACKAGE + ".R;\n\n/** Generated: hands DataBindingUtil the binding of each layout. */\n"
                            + "public class DataBinderMapperImpl extends DataBinderMapper {\n"
                            + "    @Override\n    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {\n"
                            + mapper + "        return null;\n    }\n\n"
                            + "    @Override\n    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {\n"
                            + "        return views.length == 0 ? null : getDataBinder(component, views[0], layoutId);\n    }\n\n"
                            + "    @Override\n    public int getLayoutId(String tag) {\n        return 0;\n    }\n\n"
                            + "    @Override\n    public String convertBrIdToString(int id) {\n        return null;\n    }\n}\n");
        }

        static String className(String layout) {
            StringBuilder sb = new StringBuilder();
            // Splits on underscores and capitalizes each non-empty part before Binding:
            // activity_main gives ActivityMainBinding, and a__b gives ABBinding, since empty parts
            // add nothing.
            for (String part : layout.split("_")) if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            return sb.append("Binding").toString();
        }

        static String field(String id) {
            StringBuilder sb = new StringBuilder();
            boolean up = false;
            for (char c : id.toCharArray()) {
                // An underscore upper-cases the next character only once something has been
                // written, so btn_ok gives btnOk and _ok gives ok; a trailing underscore is
                // dropped and the first letter keeps its case.
                if (c == '_') { up = sb.length() > 0; continue; }
                sb.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
            return sb.toString();
        }

        static String viewType(String tag) {
            // A dotted tag is already a class name; otherwise Button gives android.widget.Button,
            // ViewStub gives android.view.ViewStub and WebView gives android.webkit.WebView.
            if (tag.contains(".")) return tag;
            if (VIEW_PACKAGE.contains(tag)) return "android.view." + tag;
            if (tag.equals("WebView")) return "android.webkit.WebView";
            return "android.widget." + tag;
        }

        static String binding(String layout, String cls, String xml) {
            // Comments are stripped first, so a commented-out view gets no field.
            xml = xml.replaceAll("(?s)<!--.*?-->", "");
            StringBuilder fields = new StringBuilder(), init = new StringBuilder(), includes = new StringBuilder();
            Set<String> seen = new HashSet<>();
            Matcher m = ELEMENT.matcher(xml);
            // The first element matched is the layout root; top is cleared before any skip, so
            // later elements never count as root.
            boolean top = true;
            while (m.find()) {
                boolean isRoot = top;
                top = false;
                String tag = m.group(1), attrs = m.group(2);
                Matcher id = ID.matcher(attrs);
                // Elements without an id, and fragment, merge and requestFocus tags, get no field.
                if (!id.find() || tag.equals("fragment") || tag.equals("merge") || tag.equals("requestFocus")) continue;
                String name = field(id.group(1));
                // When two ids map to the same field name, only the first gets a field.
                if (!seen.add(name)) continue;
                // as Android's bindings do: the root by itself, every other view among the root's children,
                // not inside an included layout (that one has its own binding)
                String find = isRoot ? "root" : "findChild(root, " + APP_PACKAGE + ".R.id." + id.group(1) + ", true)";
                if (tag.equals("include")) {
                    // Every include with an id joins INCLUDES, even one without a layout
                    // attribute, so findChild never looks inside it.
                    includes.append(includes.length() == 0 ? "" : ", ").append(APP_PACKAGE).append(".R.id.").append(id.group(1));
                    Matcher inc = LAYOUT.matcher(attrs);
                    // An include with no @layout/ value gets no field.
                    if (!inc.find()) continue;
                    String type = className(inc.group(1));
                    fields.append("    public final ").append(type).append(' ').append(name).append(";\n");
                    init.append("        View ").append(name).append("View = ").append(find).append(";\n");
                    // A missing included view leaves the field null rather than calling bind on
                    // null.
                    init.append("        this.").append(name).append(" = ").append(name).append("View == null ? null : ")
                            .append(type).append(".bind(").append(name).append("View, component);\n");
                } else {
                    String type = viewType(tag);
                    fields.append("    public final ").append(type).append(' ').append(name).append(";\n");
                    // A view not found leaves the field null after the cast.
                    init.append("        this.").append(name).append(" = (").append(type).append(") ").append(find).append(";\n");
                }
            }
            // inflate never attaches while inflating and adds the root itself when asked;
            // findChild searches depth first, returns the first view with the id below the top,
            // and returns null at any included layout below the top without searching it; the data
            // binding callbacks do nothing.
            return "package " + APP_PACKAGE + ".databinding;\n\n"
                    + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
                    + "import androidx.databinding.DataBindingComponent;\nimport androidx.databinding.ViewDataBinding;\n"
                    + "import " + APP_PACKAGE + ".R;\n\n"
                    + "/** Generated from res/layout/" + layout + ".xml. */\n"
                    + "public class " + cls + " extends ViewDataBinding {\n" + fields + "\n"
                    + "    protected " + cls + "(DataBindingComponent component, View root) {\n"
                    + "        super(component, root, 0);\n" + init + "        setRootTag(root);\n    }\n\n"
                    + "    public static " + cls + " bind(View view) {\n        return bind(view, null);\n    }\n\n"
                    + "    public static " + cls + " bind(View view, DataBindingComponent component) {\n        return new " + cls + "(component, view);\n    }\n\n"
                    + "    public static " + cls + " inflate(LayoutInflater inflater) {\n        return inflate(inflater, null, false);\n    }\n\n"
                    + "    public static " + cls + " inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n"
                    + "        View root = inflater.inflate(" + APP_PACKAGE + ".R.layout." + layout + ", parent, false);\n"
                    + "        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n"
                    + "    private static final int[] INCLUDES = {" + includes + "};\n\n"
                    + "    private static View findChild(View view, int id, boolean top) {\n"
                    + "        if (!top && view.getId() == id) return view;\n"
                    + "        if (!(view instanceof ViewGroup)) return null;\n"
                    + "        if (!top) for (int include : INCLUDES) if (view.getId() == include) return null;\n"
                    + "        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {\n"
                    + "            View found = findChild(((ViewGroup) view).getChildAt(i), id, false);\n"
                    + "            if (found != null) return found;\n        }\n        return null;\n    }\n\n"
                    + "    @Override\n    protected void executeBindings() {\n    }\n\n"
                    + "    @Override\n    public boolean hasPendingBindings() {\n        return false;\n    }\n\n"
                    + "    @Override\n    public void invalidateAll() {\n    }\n\n"
                    + "    @Override\n    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n        return false;\n    }\n\n"
                    + "    @Override\n    public boolean setVariable(int variableId, Object variable) {\n        return false;\n    }\n}\n";
        }
    }
}
