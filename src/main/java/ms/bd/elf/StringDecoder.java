package ms.bd.elf;

/**
 * The security SDK's hidden-string reader. Its tables stay hidden: this decodes nothing and hands
 * back the text it was given.
 */
final class StringDecoder {
    static Object decode(int type, int offset, int length, String text, byte[] table) {
        return text;
    }
}
