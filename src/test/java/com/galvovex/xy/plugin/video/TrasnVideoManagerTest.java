/*
 * Tests TrasnVideoManager.mergeFiles. It appends chunk files, in array order, to a result file and
 * deletes the chunks once the merge succeeds. A failed merge leaves the chunks and the result as
 * they were. A single chunk ends up at the result path with the chunk file gone.
 */
package com.galvovex.xy.plugin.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TrasnVideoManagerTest {
	private final TrasnVideoManager manager = new TrasnVideoManager();

	/**
	 * Writes the text with the platform charset, and the tests read it back with the same one.
	 */
	private static File chunk(String text) throws Exception {
		File file = File.createTempFile("chunk", ".part");
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	@Test
	public void mergeAppendsInOrderAndABadPathWritesNothing() throws Exception {
		File result = chunk("head-");
		File a = chunk("a");
		File b = chunk("b");
		// A missing second chunk fails the whole merge. The first chunk stays, and the result
		// still holds only "head-".
		assertFalse(manager.mergeFiles(new String[] { a.getPath(), "/no/such/chunk" }, result.getPath()));
		assertTrue(a.exists());
		assertEquals("head-", new String(Files.readAllBytes(result.toPath())));
		// Chunks are appended after the existing content in array order, b then a, giving
		// "head-ba".
		assertTrue(manager.mergeFiles(new String[] { b.getPath(), a.getPath() }, result.getPath()));
		assertEquals("head-ba", new String(Files.readAllBytes(result.toPath())));
		assertFalse(a.exists() || b.exists());
	}

	@Test
	public void oneChunkIsRenamedAndNoChunksOrNoResultFail() throws Exception {
		File only = chunk("only");
		File result = new File(only.getPath() + ".merged");
		assertTrue(manager.mergeFiles(new String[] { only.getPath() }, result.getPath()));
		assertEquals("only", new String(Files.readAllBytes(result.toPath())));
		assertFalse(only.exists());
		// An empty chunk array fails, and so does an empty result path even when the chunk exists.
		assertFalse(manager.mergeFiles(new String[0], result.getPath()));
		assertFalse(manager.mergeFiles(new String[] { result.getPath() }, ""));
		result.delete();
	}
}
