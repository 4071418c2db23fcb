/*
 * Reads a text .cube file holding a 3D colour lookup table and turns it into a flat RGBA8 byte
 * buffer, or into a LutData carrying an error message. parse walks the file line by line. Header
 * lines set the title, the table size and the input domain, and each numeric row is remapped from
 * that domain to 0..1, scaled to a byte and appended. Data is returned only when the row count
 * equals size cubed, and the buffer is flipped so it can be read from the start.
 */
package com.example.bbsaddon.colorstudio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parser for .cube 3D LUT files.
 * Supports standard .cube files with 3D LUTs of sizes 2 to 128.
 */
public class CubeLutParser
{
    private static final Logger LOGGER = LoggerFactory.getLogger("BBS Color Studio");

    /**
     * Data structure representing a parsed .cube file.
     */
    public static class LutData
    {
        public final int size;
        public final String title;
        public final ByteBuffer data;
        /**
         * This is null for a successful parse; otherwise it holds the message, with size 0 and no
         * buffer.
         */
        public final String error;

        public LutData(int size, String title, ByteBuffer data)
        {
            this.size = size;
            this.title = title != null ? title : "";
            this.data = data;
            this.error = null;
        }

        public LutData(String error)
        {
            this.size = 0;
            this.title = "";
            this.data = null;
            this.error = error;
        }

        /**
         * The error constructor sets size 0 and a null buffer, so every error result fails this
         * check.
         */
        public boolean isValid()
        {
            return this.error == null && this.data != null && this.size >= 2;
        }
    }

    /**
     * Parses a .cube 3D LUT file.
     */
    public static LutData parse(File file)
    {
        if (file == null || !file.exists() || !file.isFile())
        {
            return new LutData("File does not exist or is not a valid file.");
        }

        // The extension check ignores case, so LOOK.CUBE passes.
        if (!file.getName().toLowerCase(Locale.ROOT).endsWith(".cube"))
        {
            return new LutData("Selected file is not a .cube LUT file.");
        }

        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)))
        {
            String line;
            String title = file.getName();
            int size = -1;
            float[] domainMin = {0.0f, 0.0f, 0.0f};
            float[] domainMax = {1.0f, 1.0f, 1.0f};
            ByteBuffer buffer = null;
            int expectedEntries = 0;
            int entryCount = 0;
            int lineNum = 0;

            // Lines are trimmed first, so indented headers and rows are handled like flush ones.
            // lineNum counts every physical line, blank and comment lines included, for use in
            // error messages.
            while ((line = reader.readLine()) != null)
            {
                lineNum++;
                line = line.trim();

                // Skip empty lines and comments
                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }

                // Headers are matched on an upper-cased copy, so title or Lut_3D_Size are
                // recognised, while values are still taken from the original line.
                String upperLine = line.toUpperCase(Locale.ROOT);

                // Parse metadata
                if (upperLine.startsWith("TITLE"))
                {
                    // This drops the five keyword characters and one pair of surrounding quotes,
                    // so TITLE "Warm Film" gives Warm Film. A lone quote character is kept, and an
                    // empty result leaves the file name as the title.
                    String rawTitle = line.substring(5).trim();
                    if (rawTitle.startsWith("\"") && rawTitle.endsWith("\"") && rawTitle.length() >= 2)
                    {
                        rawTitle = rawTitle.substring(1, rawTitle.length() - 1);
                    }
                    if (!rawTitle.isEmpty())
                    {
                        title = rawTitle;
                    }
                }
                else if (upperLine.startsWith("LUT_1D_SIZE"))
                {
                    // Any 1D header ends the parse at once, even after rows were read.
                    return new LutData("1D LUTs are not supported. BBS Color Studio requires 3D .cube LUTs.");
                }
                else if (upperLine.startsWith("LUT_3D_SIZE"))
                {
                    String[] tokens = line.split("\\s+");
                    if (tokens.length >= 2)
                    {
                        try
                        {
                            // Size 33 expects 33*33*33 = 35937 rows and a 143748-byte buffer. The
                            // 128 cap keeps the largest buffer at 8388608 bytes, well inside int
                            // range.
                            size = Integer.parseInt(tokens[1]);
                            if (size < 2 || size > 128)
                            {
                                return new LutData("Unsupported 3D LUT size: " + size + " (supported range: 2 to 128).");
                            }
                            expectedEntries = size * size * size;
                            // Allocate 4 bytes (RGBA8) per entry
                            buffer = ByteBuffer.allocateDirect(expectedEntries * 4).order(ByteOrder.nativeOrder());
                        }
                        catch (NumberFormatException e)
                        {
                            return new LutData("Invalid LUT_3D_SIZE number: '" + tokens[1] + "' at line " + lineNum);
                        }
                    }
                    else
                    {
                        return new LutData("Malformed LUT_3D_SIZE header at line " + lineNum);
                    }
                }
                else if (upperLine.startsWith("DOMAIN_MIN"))
                {
                    String[] tokens = line.split("\\s+");
                    if (tokens.length >= 4)
                    {
                        try
                        {
                            // Domain values apply only to rows read after this line, since each
                            // row is remapped with the domain current at that moment. With fewer
                            // than four tokens the line is ignored.
                            domainMin[0] = Float.parseFloat(tokens[1]);
                            domainMin[1] = Float.parseFloat(tokens[2]);
                            domainMin[2] = Float.parseFloat(tokens[3]);
                        }
                        catch (NumberFormatException e)
                        {
                            // Keep the current domain minimum
                        }
                    }
                }
                else if (upperLine.startsWith("DOMAIN_MAX"))
                {
                    String[] tokens = line.split("\\s+");
                    if (tokens.length >= 4)
                    {
                        try
                        {
                            domainMax[0] = Float.parseFloat(tokens[1]);
                            domainMax[1] = Float.parseFloat(tokens[2]);
                            domainMax[2] = Float.parseFloat(tokens[3]);
                        }
                        catch (NumberFormatException e)
                        {
                            // Keep the current domain maximum
                        }
                    }
                }
                else if (Character.isLetter(line.charAt(0)))
                {
                    // Skip other headers like LUT_IN, LUT_OUT or unknown, if not numbers
                    continue;
                }
                else
                {
                    // Numeric row line - parse RGB floats
                    if (size <= 0 || buffer == null)
                    {
                        // Lines that do not start with a letter, such as 0.5 or -0.1, are treated
                        // as rows. A row before LUT_3D_SIZE has no buffer to go into, so parsing
                        // stops.
                        return new LutData("Found RGB data before LUT_3D_SIZE header at line " + lineNum);
                    }

                    String[] tokens = line.split("\\s+");
                    // Rows with fewer than three tokens are skipped and not counted toward the
                    // expected total, and any tokens past the third are ignored.
                    if (tokens.length < 3)
                    {
                        continue; // Skip malformed rows containing fewer than 3 components
                    }

                    try
                    {
                        float r = Float.parseFloat(tokens[0]);
                        float g = Float.parseFloat(tokens[1]);
                        float b = Float.parseFloat(tokens[2]);

                        // Remap from domain [min, max] to [0.0, 1.0] range
                        float rangeR = domainMax[0] - domainMin[0];
                        float rangeG = domainMax[1] - domainMin[1];
                        float rangeB = domainMax[2] - domainMin[2];

                        // With DOMAIN_MIN 0 and DOMAIN_MAX 2, an input of 1 becomes 0.5 and then
                        // byte 128, since Math.round(127.5) gives 128. A channel whose range is
                        // not above 0.00001 keeps its raw value.
                        float nr = rangeR > 0.00001f ? (r - domainMin[0]) / rangeR : r;
                        float ng = rangeG > 0.00001f ? (g - domainMin[1]) / rangeG : g;
                        float nb = rangeB > 0.00001f ? (b - domainMin[2]) / rangeB : b;

                        // Convert to unsigned byte values [0, 255]
                        int ir = Math.min(255, Math.max(0, Math.round(nr * 255f)));
                        int ig = Math.min(255, Math.max(0, Math.round(ng * 255f)));
                        int ib = Math.min(255, Math.max(0, Math.round(nb * 255f)));

                        // Values outside 0..1 were clamped, so 1.2 stores 255. Each entry takes
                        // four bytes in file order, with alpha fixed at 255. A row beyond size
                        // cubed overflows the buffer, and the outer catch turns that into an error
                        // result.
                        buffer.put((byte) ir);
                        buffer.put((byte) ig);
                        buffer.put((byte) ib);
                        buffer.put((byte) 255); // Alpha
                        entryCount++;
                    }
                    catch (NumberFormatException e)
                    {
                        return new LutData("Failed to parse RGB numbers on line " + lineNum + ": " + line);
                    }
                }
            }

            // This is reached for a file with no size header at all, such as one holding only
            // comments or a title.
            if (size <= 0 || buffer == null)
            {
                return new LutData("File is missing LUT_3D_SIZE header.");
            }

            // A short file fails here; a long one already failed when put overflowed.
            if (entryCount != expectedEntries)
            {
                return new LutData("LUT entry count mismatch: read " + entryCount + " entries, expected " + expectedEntries + " (" + size + "^3).");
            }

            // Flip sets the limit to the bytes written and the position to 0, which is where the
            // GL upload starts reading.
            buffer.flip();
            LOGGER.info("[BBS Color Studio] Successfully parsed 3D LUT '{}' (size {}x{}x{}, {} entries).", title, size, size, size, entryCount);
            return new LutData(size, title, buffer);
        }
        catch (Exception e)
        {
            // Read errors and buffer overflow end here, and the error text is the exception
            // message, which can be null.
            LOGGER.error("[BBS Color Studio] Exception while reading LUT file: " + file.getAbsolutePath(), e);
            return new LutData("Failed to read LUT file: " + e.getMessage());
        }
    }
}
