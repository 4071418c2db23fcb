/* Stand-in for the host (BBS mod): posted when form types are registered. */
package mchorse.bbs_mod.events.register;

import mchorse.bbs_mod.forms.forms.Form;
import mchorse.bbs_mod.utils.factory.MapFactory;

public class RegisterFormsEvent
{
    private final MapFactory<Form, Void> forms;

    public RegisterFormsEvent(MapFactory<Form, Void> forms)
    {
        this.forms = forms;
    }

    public MapFactory<Form, Void> getForms()
    {
        return this.forms;
    }
}
