/* Stand-in for the host (BBS mod): a piece of UI text. */
package mchorse.bbs_mod.l10n.keys;

/**
 * A text shown in the UI. The host looks most of them up in its language files; the stand-in
 * only knows raw text, which is shown as it is.
 */
public interface IKey
{
    public static final IKey EMPTY = IKey.raw("");

    /**
     * A key whose text is the given string itself.
     */
    public static IKey raw(String text)
    {
        return new Raw(text);
    }

    public String get();

    /**
     * Raw text, shown as given.
     */
    public static final class Raw implements IKey
    {
        private final String text;

        public Raw(String text)
        {
            this.text = text == null ? "" : text;
        }

        @Override
        public String get()
        {
            return this.text;
        }

        @Override
        public String toString()
        {
            return this.text;
        }
    }
}
