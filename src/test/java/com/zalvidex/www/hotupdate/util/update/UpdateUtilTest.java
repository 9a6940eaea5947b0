package com.zalvidex.www.hotupdate.util.update;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void compareVersionOrdersDottedAndPlainVersions() {
        assertTrue(UpdateUtil.compareVersion("11000", "11001") < 0);
        assertTrue(UpdateUtil.compareVersion("1.1.0", "1.2.0") < 0);
        assertTrue(UpdateUtil.compareVersion("1.10.0", "1.9.9") > 0);
        assertEquals(0, UpdateUtil.compareVersion("1.1", "1.1.0"));
        assertTrue(UpdateUtil.compareVersion("1.1.1", "1.1") > 0);
        assertTrue(UpdateUtil.compareVersion(null, "1.0.0") < 0);
        assertEquals(0, UpdateUtil.compareVersion(" 2.0 ", "2.0"));
    }

    @Test
    public void checkMd5AcceptsOnlyTheFilesDigest() throws Exception {
        File file = folder.newFile("bundle");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        assertTrue(UpdateUtil.checkMd5(file, "5d41402abc4b2a76b9719d911017c592"));
        assertTrue(UpdateUtil.checkMd5(file, "5D41402ABC4B2A76B9719D911017C592"));
        assertFalse(UpdateUtil.checkMd5(file, "5d41402abc4b2a76b9719d911017c593"));
        assertFalse(UpdateUtil.checkMd5(file, null));
        assertFalse(UpdateUtil.checkMd5(new File(folder.getRoot(), "missing"), "5d41402abc4b2a76b9719d911017c592"));
    }
}
