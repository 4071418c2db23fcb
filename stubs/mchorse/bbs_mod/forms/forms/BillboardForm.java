/* Stand-in for the host (BBS mod): a flat form that faces the camera. */
package mchorse.bbs_mod.forms.forms;

import mchorse.bbs_mod.settings.values.core.ValueString;

public class BillboardForm extends Form
{
    public final ValueString texture = new ValueString("texture", "");

    public BillboardForm()
    {
        this.add(this.texture);
    }
}
