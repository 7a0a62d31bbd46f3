/*
 * Reads one 32-bit field from an indexed entry of a header table, using the table's byte order.
 */
package ms.bd.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import ms.bd.elf.ElfFile.HeaderBase;
import ms.bd.elf.ElfFile.HeaderInfo;

public class HeaderIntReader extends HeaderBase {
    // Reads the unsigned 32-bit field at offset 44 of entry i.
    public HeaderIntReader(ElfReader elfReader, HeaderInfo info, int i) throws IOException {
        ByteBuffer allocate = ByteBuffer.allocate(8);
        allocate.order(info.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entry position is offset plus i times entrySize plus 44; with offset 64, entrySize 56
        // and i 2 the read starts at 220.
        elfReader.read(allocate, info.offset + i * info.entrySize + 44L, 4);
        // Masking keeps the value unsigned: a raw int of -1 becomes 4294967295.
        this.value = ((long) allocate.getInt()) & 4294967295L;
    }
}
