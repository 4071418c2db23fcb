/* Stand-in for the host (BBS mod): a panel shown over a menu. */
package mchorse.bbs_mod.ui.framework.elements.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.UIElement;
import mchorse.bbs_mod.ui.framework.elements.utils.UILabel;

/**
 * A title bar over a content column. close() takes the panel, and the overlay it sits in, off
 * the menu.
 */
public class UIOverlayPanel extends UIElement
{
    public final UILabel title;
    public final UIElement content;

    private final List<Consumer<UIOverlayPanel>> closeCallbacks = new ArrayList<>();

    public UIOverlayPanel(IKey title)
    {
        this.title = new UILabel(title);
        this.title.relative(this).x(6).w(1F, -12).h(20);
        this.content = new UIElement();
        this.content.relative(this).xy(6, 24).w(1F, -12).h(1F, -30);
        this.content.column(5, 0);
        this.add(this.title, this.content);
    }

    /**
     * Runs when the panel is closed.
     */
    public UIOverlayPanel onClose(Consumer<UIOverlayPanel> callback)
    {
        this.closeCallbacks.add(callback);

        return this;
    }

    public void close()
    {
        UIElement parent = this.getParent();

        if (parent instanceof UIOverlay)
        {
            parent.removeFromParent();
        }
        else
        {
            this.removeFromParent();
        }

        for (Consumer<UIOverlayPanel> callback : this.closeCallbacks)
        {
            callback.accept(this);
        }
    }

    @Override
    public void render(UIContext context)
    {
        this.area.render(context.batcher, 0xFF2B2B2B);
        context.batcher.box(this.area.x, this.area.y, this.area.ex(), this.area.y + 20, 0xFF1E1E1E);

        super.render(context);
    }
}
