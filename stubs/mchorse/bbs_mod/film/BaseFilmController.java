/* Stand-in for the host (BBS mod): a film playing in the world. */
package mchorse.bbs_mod.film;

public class BaseFilmController
{
    public final Film film;

    public BaseFilmController(Film film)
    {
        this.film = film;
    }
}
