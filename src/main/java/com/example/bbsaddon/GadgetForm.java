/*
 * Adds to the billboard form one float value, spin, which starts at 0 and is handed to add in the
 * constructor.
 */
package com.example.bbsaddon;

import mchorse.bbs_mod.forms.forms.BillboardForm;
import mchorse.bbs_mod.settings.values.numeric.ValueFloat;

public class GadgetForm extends BillboardForm
{
    public final ValueFloat spin = new ValueFloat("spin", 0F);

    public GadgetForm()
    {
        super();
        this.add(this.spin);
    }
}
