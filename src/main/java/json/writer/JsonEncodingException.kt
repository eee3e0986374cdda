/*
 * A JsonException subtype that carries only a message.
 */
package json.writer

public class JsonEncodingException(message: String) : JsonException(message)
