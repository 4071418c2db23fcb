/* Stand-in for the host (BBS mod): a float value. */
package mchorse.bbs_mod.settings.values.numeric;

import mchorse.bbs_mod.settings.values.base.BaseValueBasic;

public class ValueFloat extends BaseValueBasic<Float>
{
    public ValueFloat(String id, Float value)
    {
        super(id, value);
    }

    @Override
    public void fromData(Object data)
    {
        if (data instanceof Number)
        {
            this.value = ((Number) data).floatValue();
        }
    }
}
