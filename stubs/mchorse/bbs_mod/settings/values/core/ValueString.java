/* Stand-in for the host (BBS mod): a string value. */
package mchorse.bbs_mod.settings.values.core;

import mchorse.bbs_mod.settings.values.base.BaseValueBasic;

public class ValueString extends BaseValueBasic<String>
{
    public ValueString(String id, String value)
    {
        super(id, value);
    }

    @Override
    public void fromData(Object data)
    {
        if (data instanceof String)
        {
            this.value = (String) data;
        }
    }
}
