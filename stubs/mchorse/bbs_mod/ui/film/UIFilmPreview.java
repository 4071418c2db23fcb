/* Stand-in for the host (BBS mod): the film editor's preview area. */
package mchorse.bbs_mod.ui.film;

import mchorse.bbs_mod.ui.framework.elements.UIElement;

/**
 * Where the film is shown while it is edited; addons add their elements to it.
 */
public class UIFilmPreview extends UIElement
{}
