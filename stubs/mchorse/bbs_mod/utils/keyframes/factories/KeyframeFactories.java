/* Stand-in for the host (BBS mod): the keyframe value factories. */
package mchorse.bbs_mod.utils.keyframes.factories;

public class KeyframeFactories
{
    /**
     * Doubles, blended linearly.
     */
    public static final IKeyframeFactory<Double> DOUBLE = new IKeyframeFactory<Double>()
    {
        @Override
        public Double interpolate(Double a, Double b, float x)
        {
            return a + (b - a) * x;
        }

        @Override
        public Object toData(Double value)
        {
            return value;
        }

        @Override
        public Double fromData(Object data)
        {
            return data instanceof Number ? ((Number) data).doubleValue() : 0D;
        }
    };
}
