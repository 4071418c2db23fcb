/* Stand-in for the host (Fabric loader): reads the mods' fabric.mod.json, creates entrypoints and applies their mixins' injections. */
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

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

        for (JsonObject mod : this.readJson("fabric.mod.json"))
        {
            JsonObject all = mod.getAsJsonObject("entrypoints");

            if (all == null || !all.has(key))
            {
                continue;
            }

            for (JsonElement entry : all.getAsJsonArray(key))
            {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();

                try
                {
                    entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IllegalStateException("Can't create entrypoint " + name, e);
                }
            }
        }

        return entrypoints;
    }

    /**
     * Stands in for the mixin transformer: the handler methods that the mods' mixins inject into
     * the target's method at the point (such as "TAIL"). @Mixin and @Inject are read from the
     * mixin classes' bytes.
     */
    public List<Method> getInjections(Class<?> target, String method, String point)
    {
        List<Method> handlers = new ArrayList<>();

        for (String mixin : this.getMixinClasses())
        {
            ClassNode node = new ClassNode();

            try (InputStream stream = FabricLoader.class.getClassLoader().getResourceAsStream(mixin.replace('.', '/') + ".class"))
            {
                new ClassReader(stream).accept(node, ClassReader.SKIP_CODE);

                AnnotationNode annotation = this.getAnnotation(node.visibleAnnotations, node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");

                if (annotation == null || !((List<?>) this.getValue(annotation, "value")).contains(Type.getType(target)))
                {
                    continue;
                }

                for (Method candidate : Class.forName(mixin).getDeclaredMethods())
                {
                    for (MethodNode handler : node.methods)
                    {
                        if (candidate.getName().equals(handler.name) && Type.getMethodDescriptor(candidate).equals(handler.desc) && this.injects(handler, method, point))
                        {
                            candidate.setAccessible(true);
                            handlers.add(candidate);
                        }
                    }
                }
            }
            catch (IOException | ReflectiveOperationException e)
            {
                throw new IllegalStateException("Can't read mixin " + mixin, e);
            }
        }

        return handlers;
    }

    /**
     * The classes listed under "mixins" and "client" in the mixin configs that each
     * fabric.mod.json names under "mixins", with the config's package.
     */
    private List<String> getMixinClasses()
    {
        List<String> classes = new ArrayList<>();

        for (JsonObject mod : this.readJson("fabric.mod.json"))
        {
            for (JsonElement name : mod.has("mixins") ? mod.getAsJsonArray("mixins") : new JsonArray())
            {
                for (JsonObject config : this.readJson(name.getAsString()))
                {
                    for (String list : new String[] {"mixins", "client"})
                    {
                        for (JsonElement mixin : config.has(list) ? config.getAsJsonArray(list) : new JsonArray())
                        {
                            classes.add(config.get("package").getAsString() + "." + mixin.getAsString());
                        }
                    }
                }
            }
        }

        return classes;
    }

    /**
     * Whether the handler's @Inject names the method and has an @At of the point.
     */
    private boolean injects(MethodNode handler, String method, String point)
    {
        AnnotationNode inject = this.getAnnotation(handler.visibleAnnotations, handler.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");

        if (inject == null || !((List<?>) this.getValue(inject, "method")).contains(method))
        {
            return false;
        }

        for (Object at : (List<?>) this.getValue(inject, "at"))
        {
            if (point.equals(this.getValue((AnnotationNode) at, "value")))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The annotation of the descriptor among the runtime and the class-file ones, or null.
     */
    private AnnotationNode getAnnotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String descriptor)
    {
        for (List<AnnotationNode> annotations : Arrays.asList(visible, invisible))
        {
            for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations)
            {
                if (annotation.desc.equals(descriptor))
                {
                    return annotation;
                }
            }
        }

        return null;
    }

    /**
     * An annotation's value by name (ASM keeps names and values in turn), or null when unset.
     */
    private Object getValue(AnnotationNode annotation, String name)
    {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2)
        {
            if (annotation.values.get(i).equals(name))
            {
                return annotation.values.get(i + 1);
            }
        }

        return null;
    }

    /**
     * Parses every resource of that name on the class path as a JSON object.
     */
    private List<JsonObject> readJson(String resource)
    {
        List<JsonObject> objects = new ArrayList<>();

        try
        {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources(resource);

            while (files.hasMoreElements())
            {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))
                {
                    objects.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Can't read " + resource, e);
        }

        return objects;
    }
}
