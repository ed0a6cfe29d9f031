/*
 * Pretty-prints a JSON string for logging in one pass over its characters. It adds a newline and a
 * two-space indent after each comma and opening bracket and before each closing bracket. Quoted
 * strings are copied unchanged.
 */
package unnamed;

public class JsonFormatter {
    /**
     * Returns the input as it is when formatting throws, so null input returns null. Existing
     * whitespace is kept, so JSON that is already formatted gets extra blank space.
     */
    public static String formatJson(String json) {
        try {
            final int length = json.length();
            final char[] array = json.toCharArray();
            int i = 0, indent = 0;
            final StringBuilder sb = new StringBuilder();

            while(i < length) {
                if(array[i] == '\"') {
                    sb.append(array[i]);
                    // Commas and brackets inside "a,b" are copied verbatim, because the whole
                    // quoted run up to its closing quote is appended at once.
                    int close = findCloseQuotes(array, i + 1);
                    // an unterminated string runs to the end of the input
                    if (close == -1) {
                        close = length - 1;
                    }
                    // Copies up to and including close; the i++ below then steps past the closing
                    // quote.
                    while(i + 1 <= close) {
                        sb.append(array[i + 1]);
                        i++;
                    }
                    i++;
                } else if(array[i] == ',')  {
                    sb.append(',');
                    sb.append('\n');
                    sb.append(indent(indent));
                    i++;
                } else if(array[i] == '{' || array[i] == '[') {
                    indent++;
                    sb.append(array[i]);
                    sb.append('\n');
                    sb.append(indent(indent));
                    i++;
                } else if(array[i] == '}' || array[i] == ']') {
                    // Unbalanced closers can push indent below zero, and indent() then returns an
                    // empty string.
                    indent--;
                    sb.append( '\n');
                    sb.append(indent(indent));
                    sb.append(array[i]);
                    i++;
                } else {
                    sb.append(array[i]);
                    i++;
                }
            }
            json = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Counts the backslashes that end at index. True means the count is even, so the quote that
     * follows is not escaped: for a\\" it returns true, for a\" it returns false.
     */
    private static boolean isEscapedQuote(char[] array, int index) {
        int numSlashes = 0;
        while(index > -1) {
            if(array[index] == '\\') {
                numSlashes++;
                index--;
            } else {
                return numSlashes % 2 == 0 ? true : false;
            }
        }
        return numSlashes % 2 == 0 ? true : false;
    }

    private static int findCloseQuotes(char[] array, int start) {
        for (int i = start; i < array.length; i++) {
            if(array[i] == '\"' && isEscapedQuote(array, i - 1)) {
                return i;
            }
        }

        return -1;
    }

    private static String indent(int indent) {
        StringBuilder indentBuilder = new StringBuilder();
        for(int i = 0; i < indent; i++) {
            indentBuilder.append("  "); // 2 spaces.
        }

        return indentBuilder.toString();
    }
}
