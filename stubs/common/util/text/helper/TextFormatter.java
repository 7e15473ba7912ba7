// Stand-in for an outside text helper that no registry serves: plain StringBuilder work.
package common.util.text.helper;

public class TextFormatter {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
