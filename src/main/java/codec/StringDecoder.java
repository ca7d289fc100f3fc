// Stand-in for the project's string decoder, which is not here: the owner keeps the feed
// addresses hidden, so no decoder is written. It returns its argument unchanged: requests
// to the hidden addresses fail, and the screens show the cached feed.
package codec;

public class StringDecoder {

    /**
     * Returns its argument unchanged, so callers get back what they pass.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
