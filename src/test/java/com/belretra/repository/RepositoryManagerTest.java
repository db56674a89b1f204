/*
 * Tests applying a repository update file with RepositoryManager in the process's working folder,
 * where licenseRequest.dat and repository.dat live. Before each test both files' bytes are kept,
 * the repository is removed, the request key is set to REQ-1234 and Repository.Version is emptied;
 * after each test the kept bytes are written back, or a file that did not exist is deleted again.
 * Update files are built in memory as a zip with a key-value settings entry and the repository
 * bytes, then gzipped into a file in the temp dir.
 */
package com.belretra.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.util.ApplicationConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Applying a repository update file in the working folder, where the licence request and the
 * repository live.
 */
class RepositoryManagerTest {

    private static final Path REQUEST = Path.of("licenseRequest.dat");
    private static final Path REPOSITORY = Path.of("repository.dat");

    @TempDir
    Path dir;

    /**
     * Null means the file did not exist before the test and is deleted afterwards.
     */
    private byte[] savedRequest, savedRepository;

    @BeforeEach
    void keepWorkingFolderFiles() throws Exception {
        savedRequest = Files.exists(REQUEST) ? Files.readAllBytes(REQUEST) : null;
        savedRepository = Files.exists(REPOSITORY) ? Files.readAllBytes(REPOSITORY) : null;
        Files.deleteIfExists(REPOSITORY);
        // The key the update's RequestKey must match; the REQ-9999 case shows a different key is
        // refused.
        Files.writeString(REQUEST, "REQ-1234");
        // When the shared configuration holds no document yet, one with root CONFIG is set up
        // before any property is set.
        if (ApplicationConfig.instance.getConfiguration().getDocumentCount() == 0)
            ApplicationConfig.instance.init("CONFIG");
        // Empty, so no installed version stands in the way of the first update.
        ApplicationConfig.setProperty("Repository.Version", "");
    }

    @AfterEach
    void restoreWorkingFolderFiles() throws Exception {
        restore(REQUEST, savedRequest);
        restore(REPOSITORY, savedRepository);
    }

    @Test
    void updateWithTheMachinesRequestKeyInstallsTheNewerRepository() throws Exception {
        // The repository itself is a zip; it must be installed byte for byte.
        byte[] repository = zip("repository.cfg", "Version=3\n");
        File update = update("REQ-1234", repository);

        assertTrue(new RepositoryManager().applyUpdate(update));
        assertArrayEquals(repository, Files.readAllBytes(REPOSITORY));
        // The settings entry's Version, Rln and defaultUnitArray end up as Repository.*
        // properties, and the restart mode becomes module.
        assertEquals("3", ApplicationConfig.getProperty("Repository.Version"));
        assertEquals("R7", ApplicationConfig.getProperty("Repository.rln"));
        assertEquals("mm,m2", ApplicationConfig.getProperty("Repository.defaultUnitArray"));
        assertEquals("module", ApplicationConfig.getProperty("Repository.restartMode"));
    }

    @Test
    void olderRepositoryIsNotInstalledAndAForeignKeyIsRefused() throws Exception {
        Files.writeString(REPOSITORY, "current");
        ApplicationConfig.setProperty("Repository.Version", "5");
        // Version 3 is older than the installed 5: applyUpdate still returns true, but neither
        // file nor version changes.
        assertTrue(new RepositoryManager().applyUpdate(update("REQ-1234", zip("repository.cfg", "Version=3\n"))));
        assertEquals("current", Files.readString(REPOSITORY));
        assertEquals("5", ApplicationConfig.getProperty("Repository.Version"));

        // A key of another machine makes applyUpdate return false and sets the restart mode to
        // none.
        assertFalse(new RepositoryManager().applyUpdate(update("REQ-9999", zip("repository.cfg", "Version=9\n"))));
        assertEquals("none", ApplicationConfig.getProperty("Repository.restartMode"));
        assertEquals("current", Files.readString(REPOSITORY));
    }

    @Test
    void updateWithAnUnreadableVersionKeepsTheCurrentVersion() throws Exception {
        Files.writeString(REPOSITORY, "current");
        ApplicationConfig.setProperty("Repository.Version", "5");
        // Only the outcome matters here: the repository and version 5 stay in place.
        new RepositoryManager().applyUpdate(update("REQ-1234", zip("repository.cfg", "Version=x\n")));
        assertEquals("current", Files.readString(REPOSITORY));
        assertEquals("5", ApplicationConfig.getProperty("Repository.Version"));
    }

    /** The update file: a gzip'd zip holding update.rln and repository.dat. */
    private File update(String requestKey, byte[] repository) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Entry names come from RepositoryFiles, so they match what the manager looks for.
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(RepositoryFiles.updateFileName));
        // The settings text always says Version=3, whatever the repository zip holds.
        zip.write(("RequestKey=" + requestKey + "\nVersion=3\nRln=R7\ndefaultUnitArray=mm,m2\n").getBytes(StandardCharsets.ISO_8859_1));
        zip.putNextEntry(new ZipEntry(RepositoryFiles.repositoryFileName));
        zip.write(repository);
        zip.close();
        // Always the same name, so a second call in one test overwrites the first update file.
        File file = dir.resolve("update.upd").toFile();
        // The whole zip is gzipped as one stream.
        OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
        out.write(bytes.toByteArray());
        out.close();
        return file;
    }

    private static byte[] zip(String name, String content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes(StandardCharsets.ISO_8859_1));
        zip.close();
        return bytes.toByteArray();
    }

    private static void restore(Path file, byte[] content) throws Exception {
        if (content == null)
            Files.deleteIfExists(file);
        else
            Files.write(file, content);
    }
}
