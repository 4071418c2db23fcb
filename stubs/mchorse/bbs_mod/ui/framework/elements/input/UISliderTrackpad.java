/* Stand-in for the host (BBS mod): a trackpad drawn and used as a slider. */
package mchorse.bbs_mod.ui.framework.elements.input;

import java.util.function.Consumer;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;

/**
 * With both limits finite, a left press sets the value from where the mouse is along the width
 * (left edge min, right edge max), and a drag keeps following the mouse at every frame. Without
 * limits it works as a plain trackpad. A forced label is shown instead of the number.
 */
public class UISliderTrackpad extends UITrackpad
{
    private IKey forcedLabel;
    private boolean sliding;
    private int lastX;

    public UISliderTrackpad(Consumer<Double> callback)
    {
        super(callback);
    }

    public UISliderTrackpad forcedLabel(IKey label)
    {
        this.forcedLabel = label;

        return this;
    }

    /**
     * The value at screen x: the fraction of the width, clamped to 0..1, between the limits.
     */
    public double getValueAt(int x)
    {
        double fraction = this.area.w <= 0 ? 0D : (x - this.area.x) / (double) this.area.w;

        fraction = Math.max(0D, Math.min(1D, fraction));

        return this.getMin() + (this.getMax() - this.getMin()) * fraction;
    }

    private boolean isBounded()
    {
        return !Double.isInfinite(this.getMin()) && !Double.isInfinite(this.getMax());
    }

    @Override
    public boolean isUserEditing()
    {
        return this.sliding || super.isUserEditing();
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if (this.isBounded() && context.mouseButton == 0 && this.area.isInside(context))
        {
            this.sliding = true;
            this.lastX = context.mouseX;
            this.setValueAndNotify(this.getValueAt(context.mouseX));

            return true;
        }

        return super.subMouseClicked(context);
    }

    @Override
    public boolean subMouseReleased(UIContext context)
    {
        this.sliding = false;

        return super.subMouseReleased(context);
    }

    @Override
    public void render(UIContext context)
    {
        if (this.sliding && context.mouseX != this.lastX)
        {
            this.lastX = context.mouseX;
            this.setValueAndNotify(this.getValueAt(context.mouseX));
        }

        super.render(context);
    }

    @Override
    public String getDisplayText()
    {
        return this.forcedLabel != null && !this.isTyping() ? this.forcedLabel.get() : super.getDisplayText();
    }
}
