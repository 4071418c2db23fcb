/* Stand-in for the host (BBS mod): an overlay panel that asks to confirm or cancel. */
package mchorse.bbs_mod.ui.framework.elements.overlay;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.buttons.UIButton;
import mchorse.bbs_mod.ui.utils.UI;

/**
 * A message with Confirm and Cancel buttons at the bottom. Either button closes the panel and
 * then calls back, with true for Confirm and false for Cancel. Closing it any other way (Escape)
 * calls nothing.
 */
public class UIConfirmOverlayPanel extends UIMessageOverlayPanel
{
    public final UIButton confirm;
    public final UIButton cancel;

    private final Consumer<Boolean> callback;

    public UIConfirmOverlayPanel(IKey title, IKey message, Consumer<Boolean> callback)
    {
        super(title, message);

        this.callback = callback;
        this.confirm = new UIButton(IKey.raw("Confirm"), (b) -> this.answer(true));
        this.cancel = new UIButton(IKey.raw("Cancel"), (b) -> this.answer(false));

        UIElement buttons = UI.row(this.confirm, this.cancel);

        buttons.relative(this).x(6).y(1F, -26).w(1F, -12).h(20);
        this.add(buttons);
    }

    private void answer(boolean confirmed)
    {
        this.close();

        if (this.callback != null)
        {
            this.callback.accept(confirmed);
        }
    }
}
