/* Stand-in for the host (BBS mod): an overlay panel that shows a message. */
package mchorse.bbs_mod.ui.framework.elements.overlay;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.elements.utils.UILabel;

/**
 * An overlay panel that shows a message under its title; the message label is public so its text can be read.
 */
public class UIMessageOverlayPanel extends UIOverlayPanel
{
    public final UILabel message;

    public UIMessageOverlayPanel(IKey title, IKey message)
    {
        super(title);

        this.message = new UILabel(message);
        this.content.add(this.message);
    }
}
