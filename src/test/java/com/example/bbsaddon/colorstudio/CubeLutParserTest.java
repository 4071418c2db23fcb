/*
 * Writes small .cube files into a temporary folder and checks what the parser returns for each. A
 * good file gives a valid LutData with its size, its title and one RGBA8 entry per grid point. A
 * bad file gives an error message naming what went wrong: a 1D table, data before the size line,
 * too few rows, too many rows or a wrong extension.
 */
package com.example.bbsaddon.colorstudio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 9, the parser: .cube files written here are read into RGBA8 rows, or into an error.
 */
public class CubeLutParserTest
{
    @TempDir
    Path dir;

    private File write(String name, String text) throws IOException
    {
        // Writes UTF-8 text under the given name; the parser checks the name's extension.
        return Files.writeString(this.dir.resolve(name), text, StandardCharsets.UTF_8).toFile();
    }

    @Test
    public void parsesSizeTitleAndDomain() throws IOException
    {
        // A domain of -1..1 maps -1 to 0, 0 to 128 and 1 to 255.
        File file = this.write("look.cube", "# comment\nTITLE \"Teal\"\nLUT_3D_SIZE 2\nDOMAIN_MIN -1 -1 -1\nDOMAIN_MAX 1 1 1\n"
            + "-1 -1 -1\n1 -1 -1\n-1 1 -1\n1 1 -1\n-1 -1 1\n1 -1 1\n-1 1 1\n0 1 1\n");

        CubeLutParser.LutData data = CubeLutParser.parse(file);

        // On failure, the assertion shows the parser's error as its message.
        assertTrue(data.isValid(), data.error);
        assertEquals(2, data.size);
        assertEquals("Teal", data.title);
        // Size 2 gives 2 x 2 x 2 = 8 entries of 4 bytes each, so 32 bytes.
        assertEquals(32, data.data.remaining());
        // Byte 0 is entry 0's red of -1, mapped to 0. Byte 4 is entry 1's red of 1, mapped to 255,
        // and byte 7 is entry 1's alpha at 255. Byte 28 is entry 7's red of 0, halfway across the
        // domain: (0 + 1) / 2 x 255 = 127.5, read as 128.
        assertEquals(0, data.data.get(0) & 255);
        assertEquals(255, data.data.get(4) & 255);
        assertEquals(255, data.data.get(7) & 255);
        assertEquals(128, data.data.get(28) & 255);
    }

    @Test
    public void reportsBadFiles() throws IOException
    {
        // Seven of the eight rows that a size-2 cube needs.
        String rows = "0 0 0\n1 0 0\n0 1 0\n1 1 0\n0 0 1\n1 0 1\n0 1 1\n";

        CubeLutParser.LutData oneD = CubeLutParser.parse(this.write("a.cube", "LUT_1D_SIZE 2\n0 0 0\n1 1 1\n"));
        CubeLutParser.LutData early = CubeLutParser.parse(this.write("b.cube", "0 0 0\nLUT_3D_SIZE 2\n"));
        CubeLutParser.LutData short7 = CubeLutParser.parse(this.write("c.cube", "LUT_3D_SIZE 2\n" + rows));
        CubeLutParser.LutData long9 = CubeLutParser.parse(this.write("d.cube", "LUT_3D_SIZE 2\n" + rows + "1 1 1\n1 1 1\n"));
        CubeLutParser.LutData text = CubeLutParser.parse(this.write("e.txt", "LUT_3D_SIZE 2\n" + rows + "1 1 1\n"));

        assertTrue(oneD.error.startsWith("1D LUTs are not supported"));
        assertTrue(early.error.startsWith("Found RGB data before LUT_3D_SIZE"));
        assertTrue(short7.error.startsWith("LUT entry count mismatch: read 7"));
        // Nine rows are reported as a read failure rather than as a count mismatch.
        assertTrue(long9.error.startsWith("Failed to read LUT file"));
        // The content holds all eight rows of a size-2 cube, yet the .txt name alone makes the
        // file invalid.
        assertEquals("Selected file is not a .cube LUT file.", text.error);
        assertFalse(text.isValid());
    }
}
