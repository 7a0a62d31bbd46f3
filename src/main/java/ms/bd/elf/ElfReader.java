package ms.bd.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** Reads byte ranges of an ELF file. */
public class ElfReader {
    private final FileChannel channel;

    public ElfReader(FileChannel channel) {
        this.channel = channel;
    }

    /** Fills the first length bytes of buffer from the file at position, then rewinds the buffer. */
    public void read(ByteBuffer buffer, long position, int length) throws IOException {
        buffer.position(0);
        buffer.limit(length);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("end of file");
            }
        }
        buffer.position(0);
    }
}
