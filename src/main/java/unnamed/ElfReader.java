package unnamed;

import com.getkeepsafe.relinker.elf.ElfParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/** relinker's ELF file parser, with its word read open to the section header copies. */
public class ElfReader extends ElfParser {
    public ElfReader(File file) throws FileNotFoundException {
        super(file);
    }

    @Override
    protected long readWord(ByteBuffer buffer, long offset) throws IOException {
        return super.readWord(buffer, offset);
    }
}
