/*
 * Checks ObbUtil against archives that writeObb builds at the path ObbUtil reports. It covers the
 * presence check, the background unpacking and its progress calls to the script, an entry that
 * climbs out of the target folder, a truncated archive, and the path check on its own. Each unpack
 * test starts unZipObb, then uses waitFor on a script line before it checks the written files and
 * the recorded script list.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * The expansion archive: whether it is there, and its unpacking with the script's progress.
 */
public class ObbUtilTest extends AppHarness {

    /** Writes the expansion archive where ObbUtil looks for it, with 1000 bytes an entry. */
    private static void writeObb(String... entries) throws Exception {
        File obb = new File(ObbUtil._getObbPath());
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                // Entries ending in a slash are folders, so they get no data; only the other
                // entries hold 1000 bytes.
                if (!entry.endsWith("/")) {
                    zip.write(new byte[1000]);
                }
                zip.closeEntry();
            }
        }
    }

    @Test
    public void unZipObbUnpacksTicksAndEndsWithNext() throws Exception {
        assertFalse(ObbUtil.isObbExists());
        writeObb("res/", "res/a.bin", "res/b.bin", "c.bin", "d.bin");
        assertTrue(ObbUtil.isObbExists());
        File out = Files.createTempDirectory("obb").toFile();
        ObbUtil.unZipObb(out.getPath());
        // the unpacking runs off the UI thread, so nothing has reached the script yet
        assertTrue(script.isEmpty());
        waitFor("next", () -> !scriptLinesWith("sdkApi.next").isEmpty());
        // Four of the five entries are files, and the ticks go 25, 50, 75 and 100. So the folder
        // entry res/ adds no tick, and next follows the last tick.
        assertEquals(List.of("sdkApi.obbUnZipTick(25);", "sdkApi.obbUnZipTick(50);", "sdkApi.obbUnZipTick(75);",
                "sdkApi.obbUnZipTick(100);", "sdkApi.next();"), script);
        assertEquals(1000, new File(out, "res/b.bin").length());
        assertEquals(1000, new File(out, "d.bin").length());
    }

    @Test
    public void anEntryOutsideTheFolderStopsTheUnpacking() throws Exception {
        writeObb("a.bin", "../escaped.bin", "b.bin");
        File out = Files.createTempDirectory("obb").toFile();
        ObbUtil.unZipObb(out.getPath());
        // With three files the first tick is 33, so once it shows, a.bin is done and the escaping
        // entry comes next.
        waitFor("the first entry", () -> !scriptLinesWith("sdkApi.obbUnZipTick(33);").isEmpty());
        settle();
        assertFalse(new File(out.getParentFile(), "escaped.bin").exists());
        assertFalse(new File(out, "b.bin").exists());
        assertTrue(scriptLinesWith("sdkApi.next").isEmpty());
    }

    @Test
    public void aCutArchiveStillEndsWithNext() throws Exception {
        writeObb("a.bin");
        File obb = new File(ObbUtil._getObbPath());
        byte[] whole = Files.readAllBytes(obb.toPath());
        // 30 bytes is the fixed part of a zip local header, so the cut keeps that header, the
        // entry's name and two of its 1000 data bytes.
        Files.write(obb.toPath(), Arrays.copyOf(whole, 30 + "a.bin".length() + 2));
        ObbUtil.unZipObb(Files.createTempDirectory("obb").toFile().getPath());
        waitFor("next", () -> script.contains("sdkApi.next();"));
    }

    @Test
    public void zipPathSafetyAllowsOnlyTheFolderAndBelow() throws Exception {
        File out = Files.createTempDirectory("out").toFile();
        ObbUtil.ensureZipPathSafety(out, out.getPath());
        ObbUtil.ensureZipPathSafety(new File(out, "a/b.bin"), out.getPath());
        assertThrows(Exception.class, () -> ObbUtil.ensureZipPathSafety(new File(out, "../x.bin"), out.getPath()));
        // This path shares out's text as a prefix but lies in a sibling folder, so a plain
        // string-prefix test would wrongly let it through.
        assertThrows(Exception.class, () -> ObbUtil.ensureZipPathSafety(new File(out.getPath() + "2", "x.bin"), out.getPath()));
    }
}
