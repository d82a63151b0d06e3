/*
 * Exercises FTPUtils against a local FTP server whose user home is a temporary folder, so each
 * upload is checked by reading the file straight from that folder. The server starts once before
 * all tests and stops after them. All tests share the one home folder, so each writes under its
 * own path.
 */
package com.zz.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.zz.stubs.StandInServers;

public class FTPUtilsTest {
	/**
	 * A class rule wraps start and stop, so the temp root exists before start runs and is removed
	 * after stop.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static FtpServer server;
	private static File home;

	@BeforeClass
	public static void start() throws Exception {
		home = tmp.newFolder("home");
		server = StandInServers.startFtp("tester", "secret", home.getPath());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Writes data under the temp root after creating missing parents; for example,
	 * src/sub/deep.bin creates src/sub first.
	 */
	private static File file(String name, byte[] data) throws Exception {
		File f = new File(tmp.getRoot(), name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return f;
	}

	/**
	 * Reads what the server stored, since the server user's home is this local folder.
	 */
	private static byte[] remote(String path) throws Exception {
		return Files.readAllBytes(new File(home, path).toPath());
	}

	@Test
	public void uploadFileCreatesThePathAndCanUploadAgain() throws Exception {
		byte[] data = { 0, 1, 2, (byte) 255 };
		File f = file("local.c", data);
		assertTrue(FTPUtils.uploadFile(f.getPath(), "1/2/3", "tt.c", "127.0.0.1", "tester", "secret"));
		assertArrayEquals(data, remote("1/2/3/tt.c"));
		// A second upload to the same path must also succeed, so existing folders and an existing
		// file are accepted.
		assertTrue(FTPUtils.uploadFile(f.getPath(), "1/2/3", "tt.c", "127.0.0.1", "tester", "secret"));
	}

	@Test
	public void uploadFileFailsOnMissingFileWrongPasswordOrRefusedTransfer() throws Exception {
		File f = file("other.c", new byte[] { 1 });
		// A folder named folder.c already occupies the target name, so the transfer is expected to
		// be refused.
		new File(home, "x/folder.c").mkdirs();
		assertFalse(FTPUtils.uploadFile(f.getPath(), "x", "folder.c", "127.0.0.1", "tester", "secret"));
		assertFalse(FTPUtils.uploadFile(new File(tmp.getRoot(), "missing.c").getPath(), "x", null, "127.0.0.1", "tester", "secret"));
		assertFalse(FTPUtils.uploadFile(f.getPath(), "x", null, "127.0.0.1", "tester", "wrong"));
	}

	@Test
	public void mkdirsCreatesNestedFolders() {
		assertTrue(FTPUtils.mkdirs("a/b/c", "127.0.0.1", "tester", "secret"));
		assertTrue(new File(home, "a/b/c").isDirectory());
	}

	@Test
	public void uploadDirCopiesTheTree() throws Exception {
		file("src/top.txt", "top".getBytes());
		file("src/sub/deep.bin", new byte[] { 9, 8, 7 });
		// The nested sub folder must be recreated remotely under up/dir.
		assertTrue(FTPUtils.uploadDir(new File(tmp.getRoot(), "src").getPath(), "up/dir", "127.0.0.1", "tester", "secret"));
		assertArrayEquals("top".getBytes(), remote("up/dir/top.txt"));
		assertArrayEquals(new byte[] { 9, 8, 7 }, remote("up/dir/sub/deep.bin"));
	}
}
