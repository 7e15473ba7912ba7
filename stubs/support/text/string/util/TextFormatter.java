// Stand-in for an outside text helper that no registry serves: plain StringBuilder work.
package support.text.string.util;

public class TextFormatter {

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
