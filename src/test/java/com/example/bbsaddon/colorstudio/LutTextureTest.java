/*
 * Checks the cache of uploaded LUT textures. A valid file is parsed and uploaded once, and a
 * lookup by the same path padded with spaces returns the same instance. A file that fails to
 * parse, or one that is missing, gives null, and destroyAll frees the textures and empties the
 * cache.
 */
package com.example.bbsaddon.colorstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.example.bbsaddon.TestHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 9, the GPU side: parsed LUTs are uploaded once per file and freed together.
 */
public class LutTextureTest
{
    @TempDir
    Path dir;

    @Test
    public void cachesByFileUntilDestroyed() throws IOException
    {
        // The texture upload needs the host's GL context.
        TestHost.start();

        Path file = Files.writeString(this.dir.resolve("warm.cube"), "LUT_3D_SIZE 2\n0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n1 1 1\n");
        Path bad = Files.writeString(this.dir.resolve("bad.cube"), "LUT_3D_SIZE 2\n0 0 0\n");
        LutTexture texture = LutTexture.getByPath(file.toString());

        assertEquals(2, texture.getSize());
        // The file has no TITLE line, so the title falls back to the file name.
        assertEquals("warm.cube", texture.getTitle());
        // Spaces around the path are trimmed before the cache lookup.
        assertSame(texture, LutTexture.getByPath(" " + file + " "));
        // A single data row for a size-2 cube fails to parse, so no texture is made.
        assertNull(LutTexture.getByPath(bad.toString()));
        assertNull(LutTexture.getByPath(this.dir.resolve("missing.cube").toString()));

        LutTexture.destroyAll();
        // A destroyed texture reports id -1, and the next lookup builds a new texture.
        assertEquals(-1, texture.getTextureId());
        assertNotEquals(texture, LutTexture.getByPath(file.toString()));
    }
}
