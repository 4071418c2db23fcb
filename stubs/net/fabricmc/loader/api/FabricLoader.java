/* Stand-in for the host (Fabric loader): reads the mods' fabric.mod.json and creates entrypoints. */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class FabricLoader
{
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance()
    {
        return INSTANCE;
    }

    /**
     * Creates one instance of every class listed under the key in "entrypoints" of each
     * fabric.mod.json on the class path. An entry is a class name or an object with "value".
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type)
    {
        List<T> entrypoints = new ArrayList<>();

        try
        {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");

            while (files.hasMoreElements())
            {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))
                {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonObject all = mod.getAsJsonObject("entrypoints");

                    if (all == null || !all.has(key))
                    {
                        continue;
                    }

                    for (JsonElement entry : all.getAsJsonArray(key))
                    {
                        String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();

                        entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                    }
                }
            }
        }
        catch (IOException | ReflectiveOperationException e)
        {
            throw new IllegalStateException("Can't load entrypoints " + key, e);
        }

        return entrypoints;
    }
}
