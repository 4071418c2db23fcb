/* Stand-in for the host (BBS mod): the host's UI texts. */
package mchorse.bbs_mod.ui;

import mchorse.bbs_mod.l10n.keys.IKey;

/**
 * The host looks these up in its language files; the stand-in uses the English text.
 */
public class UIKeys
{
    public static final IKey CAMERA_PANELS_KEYFRAMES = IKey.raw("Keyframes");
    public static final IKey CAMERA_PANELS_EDIT_KEYFRAMES = IKey.raw("Edit keyframes");
}
