/* Stand-in for the host (BBS mod): a titled, foldable group of fields. */
package mchorse.bbs_mod.ui.framework.elements;

import mchorse.bbs_mod.l10n.keys.IKey;
import mchorse.bbs_mod.ui.framework.UIContext;
import mchorse.bbs_mod.ui.framework.elements.utils.UILabel;

/**
 * A title above a column of fields. A left click on the title folds or unfolds the fields; a
 * folded section is only as tall as its title.
 */
public class UISection extends UIElement
{
    public final UILabel title;
    public final UIElement fields;

    private boolean expanded = true;

    public UISection(IKey title)
    {
        this.title = new UILabel(title);
        this.fields = new UIElement();
        this.fields.column(5, 0);
        this.column(5, 0);
        this.add(this.title, this.fields);
    }

    public boolean isExpanded()
    {
        return this.expanded;
    }

    /**
     * Shows or hides the fields, and lays the tree out again when it already has an area.
     */
    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        this.fields.setVisible(expanded);

        UIElement root = this;

        while (root.getParent() != null)
        {
            root = root.getParent();
        }

        if (root.area.w > 0)
        {
            root.resize();
        }
    }

    /**
     * Lays the title and the fields out as a column, then cuts a folded section down to its
     * title, so the hidden fields keep their place inside it but take none in its parent.
     */
    @Override
    protected void layoutChildren()
    {
        super.layoutChildren();

        if (!this.expanded)
        {
            this.area.h = this.title.area.h;
        }
    }

    @Override
    protected boolean subMouseClicked(UIContext context)
    {
        if (context.mouseButton == 0 && this.title.area.isInside(context))
        {
            this.setExpanded(!this.expanded);

            return true;
        }

        return super.subMouseClicked(context);
    }
}
