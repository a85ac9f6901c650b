/*
 * Build step run with the target directory and the framework APK: it unpacks every AAR listed in
 * target/aars.txt, extracts their jars into target/classes, and links the app's resources with
 * theirs in one aapt run. The process then exits with aapt's status.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the pom: unpacks the AARs listed in target/aars.txt, puts their classes into
 * target/classes (so they are on the compile and test class paths) and links the app's and their
 * resources with aapt into R sources and target/resources.ap_.
 * Arguments: the target directory, the framework-res.apk to link against.
 */
public class LinkResources {

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path classes = target.resolve("classes");
        // -f overwrites old output and -m puts each R.java under its package's folder.
        // --auto-add-overlay lets a later -S directory add resources that the earlier ones lack.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[1], "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        // A trailing newline is trimmed first; entries are split on the platform path separator,
        // ':' on Linux.
        for (String aar : Files.readString(target.resolve("aars.txt")).trim().split(java.io.File.pathSeparator)) {
            Path dir = target.resolve("aars").resolve(Path.of(aar).getFileName().toString());
            unzip(Files.newInputStream(Path.of(aar)), dir);
            for (Path jar : jars(dir)) {
                // All jars share target/classes, and unzip uses REPLACE_EXISTING, so a later jar's
                // class overwrites an earlier one with the same name.
                unzip(Files.newInputStream(jar), classes);
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt gets its own R class, named after the package
            // attribute of its manifest.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        command.addAll(List.of("-A", "src/main/assets", "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        int code = new ProcessBuilder(command).inheritIO().start().waitFor();
        // Passing aapt's exit code on makes this step fail whenever linking fails.
        System.exit(code);
    }

    private static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (var libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    private static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Directory entries are skipped because parents are created per file. META-INF is
                // dropped so jar manifests and signatures do not land in classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = into.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves into, such as ../x, is skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream stops at the end of the current entry, not the
                // whole archive.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
