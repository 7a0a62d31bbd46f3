package ms.bd.elf;

/** Pieces of an ELF file's header tables as the security SDK reads them. */
public final class ElfFile {

    /** Where a header table lies and how its entries are laid out. */
    public static class HeaderInfo {
        public boolean bigEndian;
        public long offset;
        public int entrySize;
    }

    /** One value read from a header table entry. */
    public abstract static class HeaderBase {
        public long value;
    }
}
