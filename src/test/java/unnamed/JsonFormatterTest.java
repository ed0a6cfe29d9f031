/*
 * Checks that formatJson breaks and indents JSON by two spaces but leaves commas, braces and
 * escaped quotes inside strings alone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JsonFormatterTest {

    @Test
    public void indentsStructureButNotTextInsideStrings() {
        assertEquals("{\n  \"a\":[\n    1,\n    2\n  ],\n  \"b\":\"x,{\\\"y\"\n}",
                JsonFormatter.formatJson("{\"a\":[1,2],\"b\":\"x,{\\\"y\"}"));
    }
}
