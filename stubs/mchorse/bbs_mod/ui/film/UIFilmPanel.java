/* Stand-in for the host (BBS mod): the dashboard panel that edits a film. */
package mchorse.bbs_mod.ui.film;

import mchorse.bbs_mod.film.Film;
import mchorse.bbs_mod.ui.dashboard.UIDashboard;
import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * Shows the preview (top left, 60 % by 60 %) and the camera clips editor, and keeps the
 * playhead: the runner's tick.
 */
public class UIFilmPanel extends UIElement
{
    public final UIDashboard dashboard;
    public final UIFilmPreview preview;
    /**
     * The clips editor of the film's camera clips.
     */
    public final UIClipsPanel cameraEditor;

    private final Runner runner = new Runner();
    private Film data;

    public UIFilmPanel(UIDashboard dashboard)
    {
        this.dashboard = dashboard;

        this.preview = new UIFilmPreview();
        this.preview.relative(this).w(0.6F, 0).h(0.6F, 0);
        this.cameraEditor = new UIClipsPanel();
        this.cameraEditor.full(this);
        this.add(this.preview, this.cameraEditor);
    }

    public Film getData()
    {
        return this.data;
    }

    /**
     * Opens the film for editing: its camera clips go to the camera editor.
     */
    public void fill(Film film)
    {
        this.data = film;
        this.cameraEditor.setClips(film == null ? null : film.camera);
    }

    public Runner getRunner()
    {
        return this.runner;
    }

    public int getCursor()
    {
        return this.runner.ticks;
    }

    /**
     * The playhead between ticks: the cursor plus the fraction of a tick since the last update.
     */
    public float getCursor(float transition)
    {
        return this.runner.ticks + transition;
    }

    /**
     * Moves the playhead, as scrubbing does; ticks below 0 become 0.
     */
    public void setCursor(int tick)
    {
        this.runner.ticks = Math.max(0, tick);
    }

    /**
     * Plays the film: whether it is running, and the tick it is at.
     */
    public static class Runner
    {
        public int ticks;

        private boolean running;

        public boolean isRunning()
        {
            return this.running;
        }
    }
}
