/* Stand-in for the host (BBS mod): the host's main menu of editor panels. */
package mchorse.bbs_mod.ui.dashboard;

import mchorse.bbs_mod.BBSMod;
import mchorse.bbs_mod.events.register.RegisterDashboardPanelsEvent;
import mchorse.bbs_mod.ui.film.UIFilmPanel;
import mchorse.bbs_mod.ui.framework.UIBaseMenu;

/**
 * Builds its panels, the film panel among them, when it is created, then posts
 * RegisterDashboardPanelsEvent; none is open until getPanels().setPanel is called.
 */
public class UIDashboard extends UIBaseMenu
{
    private final UIDashboardPanels panels;

    public UIDashboard()
    {
        this.panels = new UIDashboardPanels();
        this.panels.full(this.main);
        this.main.add(this.panels);

        this.panels.registerPanel(new UIFilmPanel(this));

        BBSMod.events.post(new RegisterDashboardPanelsEvent(this));
    }

    public UIDashboardPanels getPanels()
    {
        return this.panels;
    }
}
