/* Stand-in for the host (BBS mod): posted once a dashboard has registered its panels. */
package mchorse.bbs_mod.events.register;

import mchorse.bbs_mod.ui.dashboard.UIDashboard;

public class RegisterDashboardPanelsEvent
{
    public final UIDashboard dashboard;

    public RegisterDashboardPanelsEvent(UIDashboard dashboard)
    {
        this.dashboard = dashboard;
    }
}
