import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step: aapt v1 always gives type id 1 to attr, while R.java has anim at 0x7f01 and attr at
 * 0x7f02. The anims are pinned at 0x7f02 in public.xml; this swaps type ids 1 and 2 in the
 * resources.arsc of the package given as the argument, so that they match R.java.
 */
public class SwapAnimAttr {
    public static void main(String[] args) throws Exception {
        Path apk = Path.of(args[0]);
        Path tmp = Path.of(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry entry : java.util.Collections.list(in.entries())) {
                byte[] data = in.getInputStream(entry).readAllBytes();
                if (entry.getName().equals("resources.arsc")) {
                    swap(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                // A STORED entry must have its size and CRC set before putNextEntry. The swap
                // changes the bytes but not the length, so the CRC is computed here from the bytes
                // actually written.
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setMethod(ZipEntry.STORED);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                out.putNextEntry(copy);
                out.write(data);
                out.closeEntry();
            }
        }
        // The package is replaced only after the whole temporary zip has been written and closed.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swap(ByteBuffer arsc) {
        // The table chunk header starts with a 2-byte type, a 2-byte header size and a 4-byte
        // chunk size, so the value at offset 2 is where the first chunk after the table header
        // begins.
        int pos = arsc.getShort(2);                      // past the table header
        // Each chunk's size at offset 4 steps over it, so the global string pool is skipped until
        // the package chunk, type 0x0200, is found.
        while (arsc.getShort(pos) != 0x0200) {           // skip to the package chunk
            pos += arsc.getInt(pos + 4);
        }
        int pkg = pos;
        // The package header holds an 8-byte chunk header, a 4-byte id and a 256-byte name, so 8 +
        // 4 + 256 = 268 is where the type strings offset sits, relative to the package.
        int pool = pkg + arsc.getInt(pkg + 268);         // the type string pool
        // The string offsets follow the pool header. Swapping the first two swaps the names of
        // type ids 1 and 2, so the names stay with their entries.
        int offsets = pool + arsc.getShort(pool + 2);
        int first = arsc.getInt(offsets);
        arsc.putInt(offsets, arsc.getInt(offsets + 4));
        arsc.putInt(offsets + 4, first);
        int end = pkg + arsc.getInt(pkg + 4);
        // Only the chunks inside the package are walked, starting after its header. Each type or
        // typeSpec chunk has its id byte at offset 8.
        for (pos = pkg + arsc.getShort(pkg + 2); pos < end; pos += arsc.getInt(pos + 4)) {
            int type = arsc.getShort(pos);
            if (type == 0x0201 || type == 0x0202) {
                int id = arsc.get(pos + 8);
                if (id == 1 || id == 2) {
                    // 3 - id maps 1 to 2 and 2 to 1.
                    arsc.put(pos + 8, (byte) (3 - id));
                }
            }
        }
    }
}
