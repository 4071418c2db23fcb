/* Stand-in for the host (BBS mod): an integer value. */
package mchorse.bbs_mod.settings.values.numeric;

import mchorse.bbs_mod.settings.values.base.BaseValueBasic;

public class ValueInt extends BaseValueBasic<Integer>
{
    public ValueInt(String id, Integer value)
    {
        super(id, value);
    }

    @Override
    public void fromData(Object data)
    {
        if (data instanceof Number)
        {
            this.value = ((Number) data).intValue();
        }
    }
}
