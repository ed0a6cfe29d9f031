package unnamed;

/**
 * The JSON reader and writer of the network layer; the same conversions as JsonParser.
 */
public class JsonConverter extends JsonParser {
}
