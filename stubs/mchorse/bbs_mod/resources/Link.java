/* Stand-in for the host (BBS mod): a namespaced resource id such as "ns:path". */
package mchorse.bbs_mod.resources;

import java.util.Objects;

public class Link
{
    public final String source;
    public final String path;

    public Link(String source, String path)
    {
        this.source = source;
        this.path = path;
    }

    /**
     * Splits "ns:path" at the first colon; without one, the source is empty.
     */
    public static Link create(String id)
    {
        int colon = id.indexOf(':');

        return colon < 0 ? new Link("", id) : new Link(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Link && ((Link) obj).source.equals(this.source) && ((Link) obj).path.equals(this.path);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.source, this.path);
    }

    @Override
    public String toString()
    {
        return this.source.isEmpty() ? this.path : this.source + ":" + this.path;
    }
}
