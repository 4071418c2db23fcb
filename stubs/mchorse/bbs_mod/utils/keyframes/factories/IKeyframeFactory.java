/* Stand-in for the host (BBS mod): how a channel's values blend and save. */
package mchorse.bbs_mod.utils.keyframes.factories;

public interface IKeyframeFactory<T>
{
    public T interpolate(T a, T b, float x);

    public Object toData(T value);

    public T fromData(Object data);
}
