/* Stand-in for the host (BBS mod): a value holding one object. */
package mchorse.bbs_mod.settings.values.base;

/**
 * Holds one value of type T, saved as itself.
 */
public abstract class BaseValueBasic<T> extends BaseValue
{
    protected T value;

    public BaseValueBasic(String id, T value)
    {
        super(id);

        this.value = value;
    }

    public T get()
    {
        return this.value;
    }

    public void set(T value)
    {
        this.value = value;
    }

    @Override
    public Object toData()
    {
        return this.value;
    }
}
