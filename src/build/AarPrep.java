import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step for an Android app built by Maven (run with "java AarPrep.java key=value ...", JDK 11+).
 * Maven resolves AARs but never puts them on a class path, and Maven's dependency plugin cannot unpack
 * ".aar" files. For each AAR this step:
 *   - unpacks it under aarDir/<its path in the local repository, without the file name>/
 *   - unzips its classes.jar and libs/*.jar into classes (main AARs) or testClasses (test-only AARs)
 *   - collects its res/ and assets/ folders and its package (from AndroidManifest.xml)
 * then runs aapt once: app res + every AAR res, R.java for the app package and every AAR package
 * (--extra-packages, all with the app's ids, plus the packages given as extraPackages), and the binary
 * resources apk Robolectric loads.
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) {
            int i = s.indexOf('=');
            a.put(s.substring(0, i), s.substring(i + 1));
        }
        Path repo = Paths.get(a.get("repo")).toAbsolutePath().normalize();
        Path aarDir = Paths.get(a.get("aarDir"));
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        if (a.containsKey("assets") && Files.isDirectory(Paths.get(a.get("assets")))) assetDirs.add(Paths.get(a.get("assets")));
        Set<String> packages = new LinkedHashSet<>();
        for (String scope : new String[] {"main", "test"}) {
            Path classes = Paths.get(a.get(scope.equals("main") ? "classes" : "testClasses"));
            for (String f : a.getOrDefault(scope + "Aars", "").split(File.pathSeparator)) {
                if (f.trim().isEmpty()) continue;
                Path aar = Paths.get(f.trim()).toAbsolutePath().normalize();
                Path rel = aar.startsWith(repo) ? repo.relativize(aar.getParent()) : Paths.get(aar.getFileName().toString());
                Path dest = aarDir.resolve(rel);
                unzip(aar, dest, dest.resolve(".unpacked"));
                Files.createDirectories(classes);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dest.resolve("classes.jar"))) jars.add(dest.resolve("classes.jar"));
                if (Files.isDirectory(dest.resolve("libs"))) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(dest.resolve("libs"), "*.jar")) {
                        for (Path j : ds) jars.add(j);
                    }
                }
                for (Path j : jars) unzip(j, classes, null);  // always: cheap, and target/classes may be new
                if (scope.equals("main")) {
                    Path res = dest.resolve("res");
                    if (Files.isDirectory(res)) {
                        try (DirectoryStream<Path> ds = Files.newDirectoryStream(res)) {
                            if (ds.iterator().hasNext()) resDirs.add(res);
                        }
                    }
                    Path assets = dest.resolve("assets");
                    if (Files.isDirectory(assets)) {
                        try (DirectoryStream<Path> ds = Files.newDirectoryStream(assets)) {
                            if (ds.iterator().hasNext()) assetDirs.add(assets);
                        }
                    }
                    Path manifest = dest.resolve("AndroidManifest.xml");
                    if (Files.exists(manifest)) {
                        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"")
                                .matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
                System.out.println("[aar] " + rel + " -> " + (scope.equals("main") ? "main" : "test") + " classes"
                        + (resDirs.contains(dest.resolve("res")) ? " + res" : ""));
            }
        }
        // packages of the app's own source that have resources of their own (com.caltezo.R)
        for (String p : a.getOrDefault("extraPackages", "").split(":")) {
            if (!p.trim().isEmpty()) packages.add(p.trim());
        }
        packages.remove(a.get("package"));

        // aapt writes into a scratch folder; only changed files are copied to gen, so that an unchanged
        // R.java keeps its time stamp and does not make maven-compiler-plugin recompile everything
        Path gen = Paths.get(a.get("gen"));
        Path scratch = Paths.get(a.get("gen") + "-aapt-out");
        Files.createDirectories(gen);
        Files.createDirectories(scratch);
        Files.createDirectories(Paths.get(a.get("apk")).toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(Arrays.asList(a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("frameworkRes"), "-S", a.get("res")));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        for (Path d : assetDirs) {
            cmd.add("-A");
            cmd.add(d.toString());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(Arrays.asList("-J", scratch.toString(), "-F", a.get("apk")));
        System.out.println("[aapt] " + String.join(" ", cmd));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            System.err.println("aapt failed with exit code " + rc);
            System.exit(rc);
        }
        try (java.util.stream.Stream<Path> files = Files.walk(scratch)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path out = gen.resolve(scratch.relativize(f).toString());
                if (!Files.exists(out) || !Arrays.equals(Files.readAllBytes(f), Files.readAllBytes(out))) {
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Unzips zip into dir, skipping the work when a stamp file is given and is newer than zip. */
    static void unzip(Path zip, Path dir, Path stamp) throws IOException {
        if (stamp != null && Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) >= 0) {
            return;
        }
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir.normalize())) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // keep the entry's time stamp and skip files already there: re-unpacking must not
                    // look like a changed dependency to maven-compiler-plugin (it would recompile all)
                    java.nio.file.attribute.FileTime time = e.getLastModifiedTime();
                    if (time != null && Files.exists(out) && Files.size(out) == e.getSize()
                            && Files.getLastModifiedTime(out).equals(time)) {
                        continue;
                    }
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    if (time != null) Files.setLastModifiedTime(out, time);
                }
            }
        }
        if (stamp != null) Files.write(stamp, new byte[0]);
    }
}
