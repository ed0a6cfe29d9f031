package unnamed;

/**
 * The JSON reader and writer of the database and log helpers; the same conversions as JsonParser.
 */
public class JsonUtil extends JsonParser {
}
