/*
 * Reads one fixed-size ELF table entry. It takes the byte order and table position from the
 * layout, reads a 4-byte type at offset 0, and reads 8-byte values at offsets 8, 16 and 40.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfSectionHeader extends ElfParser.ElfEntryBase {
    public ElfSectionHeader(ElfSource elfSource, ElfParser.ElfLayout elfLayout, long entryIndex) throws IOException {
        // One 8-byte buffer serves every read because it is wide enough for the largest field.
        ByteBuffer scratch = ByteBuffer.allocate(8);
        scratch.order(elfLayout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Entries lie back to back: table offset 1000, entry size 64 and index 2 give 1128.
        long entryOffset = elfLayout.tableOffset + (elfLayout.entrySize * entryIndex);
        this.type = elfSource.readInt(scratch, entryOffset);
        this.offset = elfSource.readLong(scratch, 8 + entryOffset);
        this.virtualAddress = elfSource.readLong(scratch, 16 + entryOffset);
        this.memorySize = elfSource.readLong(scratch, 40 + entryOffset);
    }
}
