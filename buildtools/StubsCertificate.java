/*
 * Builds a self-signed TLS key and a matching trust store with the running JDK's keytool. main
 * reads the host names first and deletes old outputs. It then runs keytool three times in a fixed
 * order: generate the key pair, export its certificate to a .cer file, and import that file into a
 * new trust store. run stops the step at the first failure.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Build step run by Maven in generate-test-resources
 * (java buildtools/StubsCertificate.java stubs/hosts target password): makes with keytool a self-signed
 * certificate for every host name in stubs/hosts, for the API replacement's https port (target/stubs-server.p12),
 * and a trust store holding it (target/stubs-trust.p12), which the JVM settings in pom.xml name.
 */
public class StubsCertificate {
    public static void main(String[] args) throws Exception {
        Path hosts = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String pass = args[2];
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hosts)) {
            String[] parts = line.trim().split("\\s+");
            for (int i = 1; i < parts.length && !parts[0].startsWith("#"); i++) {
                names.add("dns:" + parts[i]);
            }
        }
        Path server = target.resolve("stubs-server.p12");
        Path cert = target.resolve("stubs-server.cer");
        Path trust = target.resolve("stubs-trust.p12");
        Files.createDirectories(target);
        // keytool refuses an alias that already exists in a store, so old stores are removed
        // first.
        Files.deleteIfExists(server);
        Files.deleteIfExists(cert);
        Files.deleteIfExists(trust);
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        // The key and both stores share one password, and the certificate lasts 3650 days and also
        // covers 127.0.0.1.
        run(keytool, "-genkeypair", "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stubs", "-ext", "SAN=" + String.join(",", names) + ",ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", server.toString(), "-storepass", pass, "-keypass", pass);
        run(keytool, "-exportcert", "-alias", "stubs", "-keystore", server.toString(), "-storepass", pass,
                "-file", cert.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stubs", "-file", cert.toString(),
                "-storetype", "PKCS12", "-keystore", trust.toString(), "-storepass", pass);
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(new ArrayList<>(List.of(cmd))).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd));
        }
    }
}
