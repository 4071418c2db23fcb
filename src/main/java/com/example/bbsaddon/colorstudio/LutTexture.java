/*
 * Owns OpenGL 3D textures built from .cube lookup tables, plus a built-in 2x2x2 identity table.
 * getByPath turns a path into an absolute key and reuses a cached texture whose id is still
 * positive. Otherwise it parses the file with CubeLutParser, uploads it through upload and caches
 * only successes. destroyAll deletes every cached texture and the identity one; deleted ids become
 * -1, so the next request rebuilds them. Every GL call here needs a current OpenGL context on the
 * calling thread.
 */
package com.example.bbsaddon.colorstudio;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages OpenGL 3D LUT textures and caching.
 */
public class LutTexture
{
    private static final Logger LOGGER = LoggerFactory.getLogger("BBS Color Studio");
    /**
     * The cache is keyed by absolute file path, and destroyAll deletes every entry's texture and
     * empties it.
     */
    private static final Map<String, LutTexture> CACHE = new HashMap<>();
    private static LutTexture identityTexture = null;

    /**
     * The id is not final because delete sets it to -1, and checks here treat any id of 0 or less
     * as no texture.
     */
    private int textureId;
    private final int size;
    private final String title;
    private final String path;

    public LutTexture(int textureId, int size, String title, String path)
    {
        this.textureId = textureId;
        this.size = size;
        this.title = title;
        this.path = path;
    }

    public int getTextureId()
    {
        return this.textureId;
    }

    public int getSize()
    {
        return this.size;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getPath()
    {
        return this.path;
    }

    /**
     * Binds the LUT 3D texture to the given texture unit.
     */
    public void bind(int textureUnit)
    {
        GL13.glActiveTexture(GL13.GL_TEXTURE0 + textureUnit);
        // A deleted texture binds 0, leaving the unit with no 3D texture, and the chosen unit
        // stays active after the call.
        GL11.glBindTexture(GL12.GL_TEXTURE_3D, this.textureId > 0 ? this.textureId : 0);
    }

    /**
     * Deletes the OpenGL texture ID.
     */
    public void delete()
    {
        if (this.textureId > 0)
        {
            GL11.glDeleteTextures(this.textureId);
            this.textureId = -1;
        }
    }

    /**
     * Uploads parsed LUT data to a 3D texture on the GPU.
     */
    public static LutTexture upload(CubeLutParser.LutData lutData, String path)
    {
        // Invalid data yields null without creating a GL object.
        if (lutData == null || !lutData.isValid())
        {
            return null;
        }

        // The buffer is read from its position, which the parser's flip set to 0, and texels are
        // filled x fastest, then y, then z.
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL12.GL_TEXTURE_3D, id);

        // Configure texture parameters (trilinear filtering, clamp-to-edge)
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        // Clamp-to-edge on all three axes stops lookups at the ends of the colour range from
        // blending with the opposite side, while linear filtering interpolates between table
        // entries.
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL12.GL_TEXTURE_WRAP_R, GL12.GL_CLAMP_TO_EDGE);

        // Upload 3D data
        GL12.glTexImage3D(
            GL12.GL_TEXTURE_3D,
            0,
            GL11.GL_RGBA8,
            lutData.size,
            lutData.size,
            lutData.size,
            0,
            GL11.GL_RGBA,
            GL11.GL_UNSIGNED_BYTE,
            lutData.data
        );

        // The texture is unbound afterwards, so the active unit is left with no 3D texture rather
        // than whatever was bound before.
        GL11.glBindTexture(GL12.GL_TEXTURE_3D, 0);
        LOGGER.info("[BBS Color Studio] Uploaded 3D LUT texture id={} (size={}^3, title='{}')", id, lutData.size, lutData.title);

        return new LutTexture(id, lutData.size, lutData.title, path);
    }

    /**
     * Returns (or creates) a 2x2x2 Identity texture.
     */
    public static LutTexture getIdentity()
    {
        // The identity texture is reused until delete sets its id to -1, after which a new one is
        // built.
        if (identityTexture != null && identityTexture.textureId > 0)
        {
            return identityTexture;
        }

        int identitySize = 2;
        ByteBuffer buf = ByteBuffer.allocateDirect(identitySize * identitySize * identitySize * 4).order(ByteOrder.nativeOrder());

        for (int b = 0; b < identitySize; b++)
        {
            for (int g = 0; g < identitySize; g++)
            {
                // Red is the innermost loop, matching the x-fastest texel order, so texel (r,g,b)
                // holds colour (r*255, g*255, b*255): index (1,0,1) gives (255,0,255).
                for (int r = 0; r < identitySize; r++)
                {
                    buf.put((byte) (r * 255));
                    buf.put((byte) (g * 255));
                    buf.put((byte) (b * 255));
                    buf.put((byte) 255);
                }
            }
        }
        buf.flip();

        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL12.GL_TEXTURE_3D, id);

        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL12.GL_TEXTURE_3D, GL12.GL_TEXTURE_WRAP_R, GL12.GL_CLAMP_TO_EDGE);

        GL12.glTexImage3D(
            GL12.GL_TEXTURE_3D,
            0,
            GL11.GL_RGBA8,
            identitySize,
            identitySize,
            identitySize,
            0,
            GL11.GL_RGBA,
            GL11.GL_UNSIGNED_BYTE,
            buf
        );

        GL11.glBindTexture(GL12.GL_TEXTURE_3D, 0);
        identityTexture = new LutTexture(id, identitySize, "Identity", "");
        return identityTexture;
    }

    /**
     * Retrieves a cached LUT texture or parses/uploads it if not cached.
     */
    public static LutTexture getByPath(String path)
    {
        // Null or blank paths, and paths that are not an existing regular file, give null. The
        // file check runs before the cache, so a deleted file returns null even if its texture is
        // still cached.
        if (path == null || path.trim().isEmpty())
        {
            return null;
        }

        File file = new File(path.trim());
        if (!file.exists() || !file.isFile())
        {
            return null;
        }

        String absPath = file.getAbsolutePath();
        LutTexture existing = CACHE.get(absPath);
        // A cached entry whose texture was deleted is parsed again, and the new texture replaces
        // the old map value.
        if (existing != null && existing.textureId > 0)
        {
            return existing;
        }

        CubeLutParser.LutData parsed = CubeLutParser.parse(file);
        if (parsed.isValid())
        {
            LutTexture tex = upload(parsed, absPath);
            if (tex != null)
            {
                CACHE.put(absPath, tex);
            }
            return tex;
        }

        // Parse failures are not cached, so each later call for the same file reads and logs
        // again.
        LOGGER.warn("[BBS Color Studio] Failed to parse LUT at '{}': {}", absPath, parsed.error);
        return null;
    }

    /**
     * Clears all cached GPU textures and frees them.
     */
    public static void destroyAll()
    {
        // Textures handed out earlier keep their objects but now have id -1, so calling bind on
        // them binds 0.
        for (LutTexture tex : CACHE.values())
        {
            tex.delete();
        }
        CACHE.clear();

        // Nulling the identity lets getIdentity build a fresh one on its next call.
        if (identityTexture != null)
        {
            identityTexture.delete();
            identityTexture = null;
        }

        LOGGER.info("[BBS Color Studio] Destroyed all cached 3D LUT GPU textures.");
    }
}
