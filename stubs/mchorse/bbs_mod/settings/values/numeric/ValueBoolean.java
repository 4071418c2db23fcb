/* Stand-in for the host (BBS mod): a boolean value. */
package mchorse.bbs_mod.settings.values.numeric;

import mchorse.bbs_mod.settings.values.base.BaseValueBasic;

public class ValueBoolean extends BaseValueBasic<Boolean>
{
    public ValueBoolean(String id, Boolean value)
    {
        super(id, value);
    }

    @Override
    public void fromData(Object data)
    {
        if (data instanceof Boolean)
        {
            this.value = (Boolean) data;
        }
    }
}
