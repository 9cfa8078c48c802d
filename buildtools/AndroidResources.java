/*
 * Prepares Android resources for a plain JVM build: it unpacks library archives, runs aapt once
 * over the app's and the libraries' resources, and hands the outputs to compilation and to
 * Robolectric. main works in a fixed order: it unpacks stale archives, gathers resource folders
 * and packages, runs aapt, copies R.java, and then writes the test properties. The helpers keep no
 * state of their own, and the only state kept between runs is the files under target.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (java buildtools/AndroidResources.java basedir target framework-res.apk).
 * Unpacks the AARs that maven-dependency-plugin copied to target/aar (classes.jar into target/classes, or
 * target/aar-test-classes, which surefire adds, for test-only AARs), runs Debian's aapt over src/main/res and every AAR's res, copies the
 * R classes it writes into target/generated-sources/r, and writes Robolectric's test_config.properties.
 */
public class AndroidResources {
    public static void main(String[] args) throws Exception {
        // Arguments are positional: the base directory, the target directory, and the framework
        // package that aapt gets with -I.
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Set<String> mainAars = names(target.resolve("aar/main"));
        // Both sets are sorted by name, so archives are processed alphabetically and a later
        // archive overwrites same-named class files from an earlier one.
        Set<String> allAars = names(target.resolve("aar/all"));

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : allAars) {
            boolean main = mainAars.contains(aar);
            // Only a trailing .aar is dropped, so widgets.aar unpacks to
            // target/aar-unpacked/widgets.
            Path dir = target.resolve("aar-unpacked").resolve(aar.replaceFirst("\\.aar$", ""));
            Path aarFile = target.resolve(main ? "aar/main" : "aar/all").resolve(aar);
            Path marker = dir.resolve(".unpacked");
            // Unpacking is skipped when the marker is at least as new as the archive. The marker
            // is written last, so a run that fails partway unpacks again next time. Nothing is
            // deleted beforehand.
            if (!Files.exists(marker) || Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aarFile)) < 0) {
                unzip(Files.newInputStream(aarFile), dir);
                Path classesOut = target.resolve(main ? "classes" : "aar-test-classes");
                Path classesJar = dir.resolve("classes.jar");
                if (Files.exists(classesJar)) {
                    unzip(Files.newInputStream(classesJar), classesOut);
                }
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> jars = Files.list(libs)) {
                        for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar"))::iterator) {
                            unzip(Files.newInputStream(jar), classesOut);
                        }
                    }
                }
                Files.writeString(marker, aar);
            }
            // Test-only archives give classes but no resources or R packages.
            if (!main) {
                continue;
            }
            Path res = dir.resolve("res");
            Path rTxt = dir.resolve("R.txt");
            // A res tree that holds only empty folders counts as absent.
            boolean hasRes = Files.isDirectory(res) && !isEmptyDir(res);
            if (hasRes) {
                resDirs.add(res.toString());
            }
            // An archive with resources or a non-empty R.txt must have AndroidManifest.xml, or
            // readString throws. Only the first package attribute is used, and repeated packages
            // are dropped while first-seen order is kept.
            if (hasRes || (Files.exists(rTxt) && Files.size(rTxt) > 0)) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }

        Path rOut = target.resolve("aapt-r");
        Path apk = target.resolve("resources.ap_");
        // The app's res comes first among the -S folders, and aapt lets the leftmost folder win
        // when two folders define the same resource.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The app's package already gets R from the manifest. Other packages are joined with
        // colons, so a.b and c.d become --extra-packages a.b:c.d, and the option is left out when
        // none remain.
        packages.remove("com.zenmerel.alayicai");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-F", apk.toString(), "-J", rOut.toString()));
        Files.createDirectories(rOut);
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to the build log, and a non-zero exit prints the command and ends the
        // process with status 1.
        if (p.waitFor() != 0) {
            System.err.println("aapt failed: " + String.join(" ", cmd));
            System.exit(1);
        }

        // Only R.java is taken: the committed com/zenmerel/alayicai/Manifest.java stays the one Manifest class.
        Path genR = target.resolve("generated-sources/r");
        try (Stream<Path> files = Files.walk(rOut)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.getFileName().toString().equals("R.java"))::iterator) {
                Path dest = genR.resolve(rOut.relativize(f).toString());
                byte[] now = Files.readAllBytes(f);
                // A file is rewritten only when its bytes differ, so an unchanged R class keeps
                // its modified time. The relative path is kept: aapt-r/a/b/R.java goes to
                // generated-sources/r/a/b/R.java.
                if (!Files.exists(dest) || !java.util.Arrays.equals(now, Files.readAllBytes(dest))) {
                    Files.createDirectories(dest.getParent());
                    Files.write(dest, now);
                }
            }
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Rewritten on every run with three values: the app manifest path, the resource package
        // aapt just wrote, and the app's package.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.zenmerel.alayicai\n", StandardCharsets.UTF_8);
    }

    private static Set<String> names(Path dir) throws IOException {
        Set<String> out = new TreeSet<>();
        if (Files.isDirectory(dir)) {
            try (Stream<Path> s = Files.list(dir)) {
                // Only names directly inside dir are listed, and a missing dir gives an empty set.
                s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".aar")).forEach(out::add);
            }
        }
        return out;
    }

    private static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    private static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dest, such as ../x, are skipped, and so is
                // everything under META-INF/.
                if (!out.startsWith(dest) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Existing files are replaced, so jars from libs overwrite same-named classes
                    // that came from classes.jar in the same archive.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
