/*
 * Reads only the info field of the first section header of a 32-bit ELF file, using the byte order
 * from the ELF header; at index 0 the offset is shoff plus 28.
 */
package unnamed;

import com.getkeepsafe.relinker.elf.Elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class SectionInfo32 extends Elf.SectionHeader{
    public SectionInfo32(ElfReader reader, Elf.Header header)throws IOException{
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // sh_info of the first section header
        info = reader.readWord(buffer, header.shoff + (header.shentsize * 0) +28);
    }
}
