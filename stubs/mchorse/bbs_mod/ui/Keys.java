/* Stand-in for the host (BBS mod): the host's keyboard shortcuts. */
package mchorse.bbs_mod.ui;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.utils.keys.KeyCombo;

import org.lwjgl.glfw.GLFW;

/**
 * The host's keyboard shortcuts; only the ones the addon uses are here.
 */
public class Keys
{
    /**
     * Edit the selected thing: E.
     */
    public static final KeyCombo FORMS_EDIT = new KeyCombo(IKey.raw("Edit"), GLFW.GLFW_KEY_E);
}
