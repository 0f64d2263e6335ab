/*
 * Prepares an Android library's build inputs for Maven. It unpacks AAR dependencies, rewrites
 * their resources for an old aapt, runs aapt once and then patches the R classes it produced. main
 * sets the shared static base and target paths first, and every helper resolves against them, so
 * main must run before any other method. Sources are copied first. Each AAR is then unpacked once
 * into target/aar and its jars are extracted. Runtime AARs also give package names, res folders
 * and macro values, which are collected before any res is copied. Finally aapt builds from the
 * app's res plus the numbered library copies, and each R.java it writes goes through patchLStar.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin in generate-sources (plain Java, no dependencies).
 * Maven resolves AARs but never opens them; this does what the Android Gradle plugin would:
 * unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes),
 * copies its res/ with the rewrites Debian's aapt (v1, API 29) needs, runs aapt to make R and
 * target/resources.ap_, and copies the app's sources less build/excluded.txt into target/src.
 */
public class Tool {
    /**
     * Project root and build output directory, assigned at the start of main and read by the other
     * helpers.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // Both paths are made absolute so that the normalized startsWith check in unzip and the
        // relativize calls compare like with like.
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        // A missing list file yields an empty list, so a build with no AARs still runs aapt on the
        // app's res alone.
        List<String> runtime = list(target.resolve("aars-runtime.txt"));
        List<String> test = list(target.resolve("aars-test.txt"));
        copySources();
        List<String> resDirs = new ArrayList<>();
        // Seeds the --extra-packages list; each runtime AAR's manifest package is added once so
        // aapt also writes an R class in that package.
        List<String> packages = new ArrayList<>(List.of("ir.garvitix.curvedratingbar"));
        Map<String, String> macros = new HashMap<>();
        List<Path> libRes = new ArrayList<>();
        for (String aar : test) {
            // Only the test list is walked; an AAR in it that is absent from the runtime list
            // counts as test-only.
            boolean testOnly = !runtime.contains(aar);
            Path dir = target.resolve("aar").resolve(Paths.get(aar).getFileName().toString());
            // The unpack directory is named after the AAR file, and an existing one is reused as
            // it stands, so later runs skip the unzip.
            if (!Files.exists(dir)) unzip(Paths.get(aar), dir);
            Path out = target.resolve(testOnly ? "test-classes" : "classes");
            for (Path jar : jars(dir)) unzip(jar, out);
            // Test-only AARs contribute classes only: no package, res or macros.
            if (testOnly) continue;
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package attribute in the manifest; a package already listed is
                // not added twice.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            // support-compat 28 is here for SlidingUpPanel's classes alone: its res clash with androidx core's.
            if (Files.isDirectory(dir.resolve("res")) && !aar.contains("/com/android/support/")) {
                libRes.add(dir.resolve("res"));
                // Macros from every runtime library are gathered before any copyRes call, so an
                // @macro reference resolves whichever library defines it.
                collectMacros(dir.resolve("res"), macros);
            }
        }
        Path resOut = target.resolve("res");
        // Cleared on each run so numbered folders from an earlier, longer library list do not
        // reach aapt.
        deleteTree(resOut);
        int n = 0;
        for (Path res : libRes) {
            // Each library gets its own numbered folder (0, 1, 2 in libRes order), so libraries
            // with identical relative file paths do not overwrite each other.
            Path dest = resOut.resolve(String.valueOf(n++));
            copyRes(res, dest, macros);
            resDirs.add(dest.toString());
        }
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m with -J writes R.java into package directories under gen, and --auto-add-overlay lets
        // the later -S directories add resources the app's res lacks. --output-text-symbols writes
        // the symbol text file into target.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString(), "--min-sdk-version", "21",
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero aapt exit fails the build before any R.java is patched.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        try (Stream<Path> s = Files.walk(gen)) {
            // The walk is collected to a list first, so patchLStar rewrites files after the
            // directory stream is done.
            for (Path r : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) patchLStar(r);
        }
    }

    static List<String> list(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        String s = Files.readString(f).trim();
        // Entries are joined by the platform path separator; trim drops a trailing newline, e.g.
        // "a.aar:b.aar\n" becomes [a.aar, b.aar] on Unix.
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(File.pathSeparator)));
    }

    /** The app's sources, less the files build/excluded.txt lists (out of the build, see README). */
    static void copySources() throws IOException {
        Path src = base.resolve("src/main/java"), dest = target.resolve("src");
        // Lines are trimmed, blank and # lines are ignored, and entries must match a file path
        // relative to src/main/java written with the platform separator.
        Set<String> excluded = Files.readAllLines(base.resolve("build/excluded.txt")).stream()
                .map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toSet());
        // The copy is rebuilt from scratch so a file removed or newly excluded does not linger in
        // target/src.
        deleteTree(dest);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString();
                // Only regular files are compared, so listing a directory excludes nothing.
                if (excluded.contains(rel)) continue;
                Files.createDirectories(dest.resolve(rel).getParent());
                Files.copy(f, dest.resolve(rel));
            }
        }
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(out::add); }
        return out;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Skips directory entries, module descriptors and versioned META-INF/versions
                // classes, so only the base class files are extracted.
                if (e.isDirectory() || name.endsWith("module-info.class") || name.startsWith("META-INF/versions/")) continue;
                Path f = dest.resolve(name).normalize();
                // An entry whose normalized path leaves dest, such as "../x", is skipped.
                if (!f.startsWith(dest)) continue;
                Files.createDirectories(f.getParent());
                // A later jar's class overwrites a same-named file from an earlier one.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Matches only a macro whose value has no nested tags; group 1 is the name, group 2 the raw
     * text.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly inside values* folders are scanned; a name defined twice
            // keeps the value read last.
            for (Path f : s.filter(f -> f.toString().endsWith(".xml") && f.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /** Copies a library's res/ with the rewrites aapt v1 needs (see DESIGN.md). */
    static void copyRes(Path res, Path dest, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String folder = f.getParent().getFileName().toString();
                Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
                // Folders qualified above API 29 are dropped, e.g. values-night-v31 is skipped
                // while values-v21 is kept.
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                Path out = dest.resolve(res.relativize(f).toString());
                Files.createDirectories(out.getParent());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
                String x = Files.readString(f);
                // Turns a bare <id name="x"/> element into the equivalent <item type="id"
                // name="x"/> form.
                x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                x = MACRO.matcher(x).replaceAll("");
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.get(m.group(1))));
                m.appendTail(sb);
                x = sb.toString();
                if (folder.startsWith("values")) {
                    // Removes format from android: attr references whether it comes before or
                    // after name.
                    x = x.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:").replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                    x = x.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
                    // A percentage dimen becomes a fraction item, e.g. <dimen name="a">50%</dimen>
                    // turns into <item type="dimen" format="fraction" name="a">50%</item>.
                    x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                    x = dropRepeatedAttrs(x);
                } else {
                    // Outside values folders, @id/ references become @+id/, so aapt creates any id
                    // that no values file declares.
                    x = x.replace("=\"@id/", "=\"@+id/");
                }
                Files.writeString(out, x);
            }
        }
    }

    static String dropRepeatedAttrs(String x) {
        // Works per declare-styleable block; text outside the blocks is carried over unchanged by
        // appendTail.
        Matcher d = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (d.find()) {
            Set<String> seen = new HashSet<>();
            // The seen set is per block, so attrs a, b, a become a, b, while the same attr in two
            // different styleables stays in both.
            Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(d.group());
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(body);
            d.appendReplacement(sb, Matcher.quoteReplacement(body.toString()));
        }
        d.appendTail(sb);
        return sb.toString();
    }

    /** Puts android:lStar (API 31, unknown to aapt v1) back into ColorStateListItem, as core's code reads it. */
    static void patchLStar(Path r) throws IOException {
        String x = Files.readString(r);
        Matcher m = Pattern.compile("(public static final int\\[\\] ColorStateListItem = \\{)([^}]*)(\\};)").matcher(x);
        // Does nothing when the array is absent or already holds the id, so running it twice
        // changes nothing.
        if (!m.find() || m.group(2).contains("0x01010647")) return;
        List<String> ids = Arrays.stream(m.group(2).split(",")).map(String::trim).filter(t -> !t.isEmpty()).collect(Collectors.toList());
        int at = 0;
        while (at < ids.size() && Long.decode(ids.get(at)) < 0x01010647L) at++;
        ids.add(at, "0x01010647");
        x = x.substring(0, m.start(2)) + "\n            " + String.join(", ", ids) + "\n        " + x.substring(m.end(2));
        // Index constants at or past the insertion point move up by one: with at = 2, index 2
        // becomes 3 and indexes 0 and 1 stay as they are.
        Matcher f = Pattern.compile("(public static final int ColorStateListItem_\\w+ = )(\\d+);").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (f.find()) {
            int i = Integer.parseInt(f.group(2));
            f.appendReplacement(sb, f.group(1) + (i >= at ? i + 1 : i) + ";");
        }
        f.appendTail(sb);
        // The new index constant is placed just before the android_color constant and takes the
        // value at.
        x = sb.toString().replace("public static final int ColorStateListItem_android_color",
                "public static final int ColorStateListItem_android_lStar = " + at + ";\n        public static final int ColorStateListItem_android_color");
        Files.writeString(r, x);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children ahead of their parents, so each directory is empty when
            // it is deleted; a missing path returns at once.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
