/* Stand-in for the host (BBS mod): the host's data map that values are saved to and loaded from. */
package mchorse.bbs_mod.data.types;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map of named entries. Entries are plain Java values: numbers, booleans, strings, lists and
 * other maps.
 */
public class MapType
{
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void put(String key, Object value)
    {
        this.map.put(key, value);
    }

    public Object get(String key)
    {
        return this.map.get(key);
    }

    public boolean has(String key)
    {
        return this.map.containsKey(key);
    }

    public Set<String> keys()
    {
        return this.map.keySet();
    }

    /**
     * Returns an empty string when the entry is missing or is not a string.
     */
    public String getString(String key)
    {
        Object value = this.map.get(key);

        return value instanceof String ? (String) value : "";
    }

    public void putString(String key, String value)
    {
        this.map.put(key, value);
    }
}
