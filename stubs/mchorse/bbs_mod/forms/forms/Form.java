/* Stand-in for the host (BBS mod): a form, saved as a group of values. */
package mchorse.bbs_mod.forms.forms;

import mchorse.bbs_mod.settings.values.core.ValueGroup;

public abstract class Form extends ValueGroup
{
    public Form()
    {
        super("");
    }
}
