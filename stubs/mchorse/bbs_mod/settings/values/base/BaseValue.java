/* Stand-in for the host (BBS mod): the base of every saved value. */
package mchorse.bbs_mod.settings.values.base;

/**
 * A named value that belongs to a parent group and saves itself as plain data.
 */
public abstract class BaseValue
{
    protected final String id;
    protected BaseValue parent;

    public BaseValue(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return this.id;
    }

    public BaseValue getParent()
    {
        return this.parent;
    }

    public void setParent(BaseValue parent)
    {
        this.parent = parent;
    }

    public abstract Object toData();

    public abstract void fromData(Object data);
}
