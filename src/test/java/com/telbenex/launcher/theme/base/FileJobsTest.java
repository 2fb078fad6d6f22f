/*
 * Exercises the theme base's file helpers under Robolectric: AES-CBC decryption of a stream into a
 * file, zip extraction with a guard against entries that resolve outside the destination,
 * recursive deletion, view-tree collection, and redirect following in the HTTP fetcher. Each test
 * builds its own input in a TemporaryFolder or on a local HttpServer, so the tests share no state
 * beyond the constant key.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.net.HttpFetcher;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    /**
     * Hex text parsed into the AES key bytes, used both to encrypt the fixture and in the
     * decryptFile call that must succeed.
     */
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decryptsWithCallersKeyAndRefusesThePlaceholder() throws Exception {
        byte[] plain = "theme resources".getBytes("UTF-8");
        // Encrypts with the same transformation, key and AesCrypto.DEFAULT_IV that decryptFile
        // receives, so a correct decrypt reproduces plain byte for byte.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(KEY), "AES"),
                new IvParameterSpec(HexFormat.of().parseHex(AesCrypto.DEFAULT_IV)));
        byte[] encrypted = cipher.doFinal(plain);
        // The out directory does not exist yet, so the passing assertion also requires decryptFile
        // to create parent directories.
        File out = new File(folder.getRoot(), "out/plain.txt");

        assertTrue(AesCrypto.decryptFile(new ByteArrayInputStream(encrypted), out.getPath(), KEY,
                AesCrypto.DEFAULT_IV));
        assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
        // The same ciphertext with AesCrypto.DEFAULT_KEY must make decryptFile report false.
        assertFalse(AesCrypto.decryptFile(new ByteArrayInputStream(encrypted), out.getPath(),
                AesCrypto.DEFAULT_KEY, AesCrypto.DEFAULT_IV));
    }

    @Test
    public void unzipsNestedEntriesInsideTheFolderAndDeletesRecursively() throws Exception {
        File zip = folder.newFile("theme.zip");
        // No explicit theme/icons/ entry is written, so extracting a.png requires unzip to create
        // intermediate directories; each putNextEntry closes the entry before it.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("theme/"));
            zos.putNextEntry(new ZipEntry("theme/icons/a.png"));
            zos.write(new byte[] {1, 2, 3});
            zos.putNextEntry(new ZipEntry("readme.txt"));
            zos.write(new byte[] {4});
            zos.closeEntry();
        }
        File dest = new File(folder.getRoot(), "dest");

        assertTrue(ThemeUtils.unzip(zip.getPath(), dest.getPath()));
        assertArrayEquals(new byte[] {1, 2, 3},
                Files.readAllBytes(new File(dest, "theme/icons/a.png").toPath()));
        // A missing archive path must give false instead of an exception.
        assertFalse(ThemeUtils.unzip(new File(folder.getRoot(), "none.zip").getPath(),
                dest.getPath()));
        File outside = folder.newFile("outside.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outside))) {
            zos.putNextEntry(new ZipEntry("theme/../../escaped.txt"));
            zos.write(new byte[] {5});
            zos.closeEntry();
        }
        assertFalse(ThemeUtils.unzip(outside.getPath(), dest.getPath()));
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());

        // With false the contents (theme and readme.txt from the first unzip) are removed but dest
        // stays; with true dest itself is removed too.
        ThemeUtils.deleteRecursively(dest, false);
        assertTrue(dest.exists());
        assertEquals(0, dest.list().length);
        ThemeUtils.deleteRecursively(dest, true);
        assertFalse(dest.exists());
    }

    @Test
    public void collectsEveryDescendantView() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        LinearLayout inner = new LinearLayout(root.getContext());
        inner.addView(new TextView(root.getContext()));
        root.addView(inner);
        root.addView(new TextView(root.getContext()));
        // Expected count 3: inner, the TextView inside it and the sibling TextView; root itself is
        // not added, and descending into inner is what makes it 3 rather than 2.
        ArrayList views = new ArrayList();
        ThemeUtils.collectChildViews(root, views);
        assertEquals(3, views.size());
    }

    @Test
    public void fetcherFollowsRedirects() throws Exception {
        // Port 0 lets the system pick a free port, read back into base before the handler needs it
        // for Location headers.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Trace for /hop3: 301 to /hop2, 302 to /hop1, 301 to /hop0, 302 to /body, which
            // answers 200 with the four bytes data, so download must follow both codes across four
            // hops.
            if (path.startsWith("/hop")) {
                int n = Integer.parseInt(path.substring(4));
                exchange.getResponseHeaders().add("Location", n == 0 ? base + "/body"
                        : base + "/hop" + (n - 1));
                // A length of -1 sends the redirect with no body.
                exchange.sendResponseHeaders(n % 2 == 0 ? 302 : 301, -1);
            } else {
                exchange.sendResponseHeaders(200, 4);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write("data".getBytes());
                }
            }
            exchange.close();
        });
        server.start();
        try {
            assertEquals("data", new String(HttpFetcher.download(base + "/hop3")));
        } finally {
            server.stop(0);
        }
    }
}
