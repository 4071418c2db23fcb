/* Stand-in for the host (BBS mod): the films playing in the world. */
package mchorse.bbs_mod.film;

import java.util.ArrayList;
import java.util.List;

public class Films
{
    private final List<BaseFilmController> controllers = new ArrayList<>();

    public List<BaseFilmController> getControllers()
    {
        return this.controllers;
    }

    public BaseFilmController add(Film film)
    {
        BaseFilmController controller = new BaseFilmController(film);

        this.controllers.add(controller);

        return controller;
    }
}
