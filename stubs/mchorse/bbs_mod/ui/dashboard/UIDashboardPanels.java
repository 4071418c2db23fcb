/* Stand-in for the host (BBS mod): the dashboard's panels, one of them open. */
package mchorse.bbs_mod.ui.dashboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * The open panel fills this element; the others are kept but not in the tree.
 */
public class UIDashboardPanels extends UIElement
{
    /**
     * The open panel, or null.
     */
    public UIElement panel;

    private final List<UIElement> panels = new ArrayList<>();

    public void registerPanel(UIElement panel)
    {
        if (!this.panels.contains(panel))
        {
            this.panels.add(panel);
        }
    }

    public List<UIElement> getAll()
    {
        return Collections.unmodifiableList(this.panels);
    }

    /**
     * The registered panel of the class, or null.
     */
    public <T> T getPanel(Class<T> type)
    {
        for (UIElement panel : this.panels)
        {
            if (type.isInstance(panel))
            {
                return type.cast(panel);
            }
        }

        return null;
    }

    /**
     * Opens the panel in place of the open one (null closes it); an unregistered panel is
     * registered.
     */
    public void setPanel(UIElement panel)
    {
        if (this.panel != null)
        {
            this.panel.removeFromParent();
        }

        this.panel = panel;

        if (panel != null)
        {
            this.registerPanel(panel);
            panel.full(this);
            this.add(panel);
            panel.resize();
        }
    }
}
