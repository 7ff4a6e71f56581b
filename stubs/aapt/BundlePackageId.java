// Stand-in for the host app's resource packager, which is outside tooling: Debian's aapt always
// gives a table package id 0x7f, so this small program moves a bundle's table to its own package id
// after aapt ran. It rewrites the package header and every reference to one of the package's own
// entries in resources.arsc, in the compiled XML files and in the generated R.java; references to
// the host's entries keep 0x7f.
// Usage: java stubs/aapt/BundlePackageId.java <bundle.apk> <R.java> <id, e.g. 0x5c>
package aapt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BundlePackageId {
    private static final int AAPT_ID = 0x7f;
    private final int newId;
    /** Entry count of each of the package's own types, by type id. */
    private final Map<Integer, Integer> ownTypes = new HashMap<>();

    BundlePackageId(int newId) {
        this.newId = newId;
    }

    public static void main(String[] args) throws Exception {
        Path apk = Path.of(args[0]);
        Path rJava = Path.of(args[1]);
        BundlePackageId tool = new BundlePackageId(Integer.decode(args[2]));

        List<ZipEntry> entries = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(apk.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.add(e);
                data.add(in.readAllBytes());
            }
        }
        // The table pass has to run before the XML pass and the R.java rewrite, because move only
        // recognises the package's own entries once rewriteTable has filled ownTypes; without it,
        // no reference would move.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getName().equals("resources.arsc")) {
                tool.rewriteTable(ByteBuffer.wrap(data.get(i)).order(ByteOrder.LITTLE_ENDIAN));
            }
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk.toFile()))) {
            for (int i = 0; i < entries.size(); i++) {
                String name = entries.get(i).getName();
                byte[] bytes = data.get(i);
                if (name.endsWith(".xml")) {
                    tool.rewriteXml(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry e = new ZipEntry(name);
                if (entries.get(i).getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    e.setMethod(ZipEntry.STORED);
                    e.setSize(bytes.length);
                    e.setCompressedSize(bytes.length);
                    e.setCrc(crc.getValue());
                }
                out.putNextEntry(e);
                out.write(bytes);
                out.closeEntry();
            }
        }

        String source = Files.readString(rJava, StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("0x([0-9a-fA-F]{8})").matcher(source);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int ref = (int) Long.parseLong(m.group(1), 16);
            m.appendReplacement(sb, String.format("0x%08x", tool.move(ref)));
        }
        m.appendTail(sb);
        Files.writeString(rJava, sb.toString(), StandardCharsets.UTF_8);
    }

    /** The reference in the new package when it names one of the package's own entries. */
    int move(int ref) {
        // With id 0x5c, 0x7f020003 becomes 0x5c020003 when type 2's spec counts more than 3
        // entries. Host references such as 0x01010000 stay as they are, and so do 0x7f references
        // past a type's count or of an unrecorded type.
        Integer count = ownTypes.get((ref >>> 16) & 0xff);
        if ((ref >>> 24) == AAPT_ID && count != null && (ref & 0xffff) < count) {
            return (newId << 24) | (ref & 0xffffff);
        }
        return ref;
    }

    private void moveValue(ByteBuffer b, int valueAt) {
        int dataType = b.get(valueAt + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(valueAt + 4, move(b.getInt(valueAt + 4)));
        }
    }

    void rewriteTable(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff;
        List<Integer> packages = new ArrayList<>();
        for (int at = headerSize; at < b.limit(); at += b.getInt(at + 4)) {
            if (b.getShort(at) == 0x0200 && b.getInt(at + 8) == AAPT_ID) {
                packages.add(at);
            }
        }
        // Type spec chunks (0x0202) of every own package are read before any type chunk (0x0201)
        // is rewritten, so an entry may refer to a type whose spec comes later in the chunk.
        for (int pkg : packages) {
            int end = pkg + b.getInt(pkg + 4);
            int first = pkg + (b.getShort(pkg + 2) & 0xffff);
            for (int at = first; at < end; at += b.getInt(at + 4)) {
                if (b.getShort(at) == 0x0202) {
                    ownTypes.put(b.get(at + 8) & 0xff, b.getInt(at + 12));
                }
            }
        }
        for (int pkg : packages) {
            b.putInt(pkg + 8, newId);
            int end = pkg + b.getInt(pkg + 4);
            int first = pkg + (b.getShort(pkg + 2) & 0xffff);
            for (int at = first; at < end; at += b.getInt(at + 4)) {
                if (b.getShort(at) == 0x0201) {
                    rewriteType(b, at);
                }
            }
        }
    }

    private void rewriteType(ByteBuffer b, int at) {
        int count = b.getInt(at + 12);
        int entriesStart = at + b.getInt(at + 16);
        int offsets = at + (b.getShort(at + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int offset = b.getInt(offsets + 4 * i);
            if (offset == -1) {
                continue;
            }
            int entry = entriesStart + offset;
            int size = b.getShort(entry) & 0xffff;
            if ((b.getShort(entry + 2) & 0x0001) == 0) {
                moveValue(b, entry + size);
                continue;
            }
            b.putInt(entry + 8, move(b.getInt(entry + 8)));
            int maps = b.getInt(entry + 12);
            for (int m = 0, map = entry + size; m < maps; m++, map += 12) {
                b.putInt(map, move(b.getInt(map)));
                moveValue(b, map + 4);
            }
        }
    }

    void rewriteXml(ByteBuffer b) {
        if (b.limit() < 8 || b.getShort(0) != 0x0003) {
            return;
        }
        for (int at = b.getShort(2) & 0xffff; at < b.limit(); at += b.getInt(at + 4)) {
            int type = b.getShort(at) & 0xffff;
            int headerSize = b.getShort(at + 2) & 0xffff;
            if (type == 0x0180) {
                for (int r = at + headerSize; r < at + b.getInt(at + 4); r += 4) {
                    b.putInt(r, move(b.getInt(r)));
                }
            } else if (type == 0x0102) {
                int ext = at + headerSize;
                int attrStart = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int a = 0; a < attrCount; a++) {
                    moveValue(b, ext + attrStart + a * attrSize + 12);
                }
            }
        }
    }
}
