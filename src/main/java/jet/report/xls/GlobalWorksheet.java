package jet.report.xls;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.imageio.ImageIO;

import util.RandomAccessStream;

/**
 * The workbook globals and the workbook itself: fonts, cell formats, the colour palette, the
 * shared string table sst, the pictures of the drawings and the sheets. {@link #write} turns them
 * into an .xls file: an OLE2 compound document whose "Workbook" stream holds the globals
 * substream (BOF, window, fonts, XF, styles, palette, BOUNDSHEET, drawing group, SST, EXTSST,
 * EOF) and then every sheet's substream.
 */
public class GlobalWorksheet {
    private static final int[] PALETTE = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333};
    /** Index of the first workbook font and the first cell format that callers add. */
    private static final int BUILT_IN_FONTS = 4;

    /** When set, every label goes to the shared string table. */
    public boolean labelsToSST;
    /** The shared string table, null until the first string goes to it. */
    public SST sst;

    private final ArrayList sheets = new ArrayList();
    private final ArrayList fonts = new ArrayList();
    private final ArrayList xfs = new ArrayList();
    private final int[] palette = (int[]) PALETTE.clone();
    private final boolean[] paletteTaken = new boolean[PALETTE.length];
    private boolean paletteChanged;
    private final ArrayList blips = new ArrayList();
    private final HashMap blipIndexes = new HashMap();
    private boolean drawings;

    public GlobalWorksheet() {
        for (int k = 0; k < BUILT_IN_FONTS; k++) {
            fonts.add(new BFont());
        }
        // style formats 0-14, the default cell format 15, the number styles 16-20
        xfs.add(new Xf(0, 0xFFF5, 0));
        for (int k = 1; k < 15; k++) {
            xfs.add(new Xf(k < 3 ? 1 : k < 5 ? 2 : 0, 0xFFF5, 0xF4));
        }
        xfs.add(new Xf());
        int[] formats = {43, 41, 44, 42, 9};
        for (int k = 0; k < formats.length; k++) {
            xfs.add(new Xf(1, 0xFFF5, 0xF8).format(formats[k]));
        }
        // black and white are used by index directly
        paletteTaken[0] = paletteTaken[1] = true;
    }

    /** Adds a sheet; sheets are written in the order added. */
    public void addSheet(Worksheet sheet) {
        sheets.add(sheet);
    }

    /** Index of the font in the workbook, adding it when new (index 4 does not exist). */
    public int getFontIndex(BFont font) {
        int k = fonts.indexOf(font);
        if (k < 0) {
            k = fonts.size();
            fonts.add(font);
        }
        return k < BUILT_IN_FONTS ? k : k + 1;
    }

    /** Index of the cell format, adding it when new. */
    public int getXfIndex(Xf xf) {
        int k = xfs.indexOf(xf);
        if (k < 0) {
            k = xfs.size();
            xfs.add(xf);
        }
        return k;
    }

    /**
     * Palette index (8 to 63) of the RGB colour: the entry holding it, else an entry not yet
     * given out, taken from the end and set to the colour, else the nearest colour. A negative
     * colour is the automatic colour, 0x7FFF.
     */
    public int getColorIndex(int rgb) {
        if (rgb < 0) {
            return 0x7FFF;
        }
        rgb &= 0xFFFFFF;
        for (int k = 0; k < palette.length; k++) {
            if (palette[k] == rgb) {
                paletteTaken[k] = true;
                return k + 8;
            }
        }
        for (int k = palette.length - 1; k >= 0; k--) {
            if (!paletteTaken[k]) {
                palette[k] = rgb;
                paletteTaken[k] = paletteChanged = true;
                return k + 8;
            }
        }
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int k = 0; k < palette.length; k++) {
            long d = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                long c = ((palette[k] >> shift) & 0xFF) - ((rgb >> shift) & 0xFF);
                d += c * c;
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = k;
            }
        }
        return best + 8;
    }

    public void insertSST() {
        if (sst == null) {
            sst = new SST();
        }
    }

    /**
     * Adds a reference to the string in the shared string table and returns its index plus one;
     * unique reuses an equal string already there.
     */
    public int addString(BUnicode s, boolean unique) {
        insertSST();
        return sst.add(s, unique) + 1;
    }

    /** Notes that a sheet starts a drawing, so the workbook writes its drawing group. */
    public void noteDrawing() {
        drawings = true;
    }

    /**
     * Stores a picture (PNG, JPEG or BMP data; other formats ImageIO reads are stored as PNG)
     * for the drawings and returns its number, from 1. The same picture is stored once.
     */
    public int addPicture(byte[] picture) {
        drawings = true;
        try {
            int type;
            byte[] data = picture;
            if (data.length > 8 && (data[0] & 0xFF) == 0x89 && data[1] == 'P') {
                type = 6;
            } else if (data.length > 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8) {
                type = 5;
            } else if (data.length > 14 && data[0] == 'B' && data[1] == 'M') {
                type = 7;
                data = new byte[picture.length - 14];
                System.arraycopy(picture, 14, data, 0, data.length);
            } else {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
                if (image == null) {
                    throw new IllegalArgumentException("the picture's format is not known");
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                data = png.toByteArray();
                type = 6;
            }
            byte[] uid = MessageDigest.getInstance("MD5").digest(data);
            String key = new java.math.BigInteger(1, uid).toString(16);
            Integer known = (Integer) blipIndexes.get(key);
            if (known != null) {
                ((Blip) blips.get(known.intValue() - 1)).references++;
                return known.intValue();
            }
            blips.add(new Blip(type, uid, data));
            blipIndexes.put(key, new Integer(blips.size()));
            return blips.size();
        } catch (IOException e) {
            throw new IllegalArgumentException("the picture cannot be read", e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the workbook as an .xls file to out, which stays open. */
    public void write(OutputStream out) throws IOException {
        byte[] drawingGroup = prepareSheets();
        RandomAccessStream g = new RandomAccessStream(16384);
        int[] sheetPositions = globals(g, drawingGroup);
        long position = g.getPointer();
        for (int k = 0; k < sheets.size(); k++) {
            g.seek(sheetPositions[k]);
            g.writeInt((int) position);
            position += ((Worksheet) sheets.get(k)).getRecordsLength();
        }
        CompoundFile file = new CompoundFile(new BufferedOutputStream(out, 65536), position);
        g.write(g.size(), file);
        RandomAccessStream scratch = new RandomAccessStream(65536);
        for (int k = 0; k < sheets.size(); k++) {
            ((Worksheet) sheets.get(k)).write(file, scratch);
        }
        file.close();
    }

    /**
     * Readies the sheets for writing: pending labels become shared strings, the INDEX record
     * gets the row range, only the first sheet is selected, and every sheet's drawing gets its
     * own drawing id and range of shape ids. Returns the drawing group, or null without drawings.
     */
    private byte[] prepareSheets() {
        int shapes = 0, lastId = 0, drawingCount = 0;
        ArrayList clusters = new ArrayList();
        for (int k = 0; k < sheets.size(); k++) {
            Worksheet sheet = (Worksheet) sheets.get(k);
            sheet.converLabel();
            boolean empty = sheet.dimensions.firstRow > sheet.dimensions.lastRow;
            sheet.index.rowMic = empty ? 0 : sheet.dimensions.firstRow;
            sheet.index.rowMac = empty ? 0 : sheet.dimensions.lastRow + 1;
            sheet.window.setSelected(k == 0);
            if (sheet.mainDrawing != null) {
                int drawing = ++drawingCount, next = drawing * 1024;
                for (int r = 0; r < sheet.sheetRecords.size(); r++) {
                    Object o = sheet.sheetRecords.get(r);
                    if (o instanceof MsoDrawing) {
                        next = ((MsoDrawing) o).number(drawing, next);
                    }
                }
                int count = next - drawing * 1024;
                sheet.mainDrawing.count(count, next - 1);
                shapes += count;
                lastId = next - 1;
                clusters.add(new int[] {drawing, count});
            }
        }
        return drawings && drawingCount > 0 ? drawingGroup(shapes, lastId, clusters) : null;
    }

    /**
     * Writes the globals substream to g and returns where each BOUNDSHEET record's sheet
     * position goes.
     */
    private int[] globals(RandomAccessStream g, byte[] drawingGroup) throws IOException {
        new Bof((short) 0x0005, (short) 0x0DBB, 0x00C1).output(g);
        new Record(0x00E1, Record.pack((short) 0x04B0)).output(g);
        new Record(0x00C1, Record.pack((short) 0)).output(g);
        new Record(0x00E2).output(g);
        // WRITEACCESS: an empty user name padded with blanks
        RandomAccessStream user = new RandomAccessStream(112);
        new BUnicode("").write(user);
        while (user.getPointer() < 112) {
            user.writeByte(' ');
        }
        new Record(0x005C, user.copy(0, 112)).output(g);
        new Record(0x0042, Record.pack((short) 0x04B0)).output(g);
        new Record(0x0161, Record.pack((short) 0)).output(g);
        RandomAccessStream tabs = new RandomAccessStream(64);
        for (int k = 0; k < sheets.size(); k++) {
            tabs.writeShort(k + 1);
        }
        new Record(0x013D, tabs.copy(0, tabs.getPointer())).output(g);
        // no protection, password, backup; objects shown
        int[] zeroRecords = {0x0019, 0x0012, 0x0013, 0x01AF, 0x01BC, 0x0040, 0x008D};
        for (int k = 0; k < zeroRecords.length; k++) {
            new Record(zeroRecords[k], Record.pack((short) 0)).output(g);
        }
        new Record(0x003D, Record.pack((short) 0x0168, (short) 0x010E, (short) 0x3A5C,
            (short) 0x23BE, (short) 0x0038, (short) 0, (short) 0, (short) 1, (short) 0x0258))
            .output(g);
        new Record(0x0022, Record.pack((short) 0)).output(g);
        new Record(0x000E, Record.pack((short) 1)).output(g);
        new Record(0x01B7, Record.pack((short) 0)).output(g);
        new Record(0x00DA, Record.pack((short) 0)).output(g);
        for (int k = 0; k < fonts.size(); k++) {
            ((Biff) fonts.get(k)).output(g);
        }
        for (int k = 0; k < xfs.size(); k++) {
            ((Biff) xfs.get(k)).output(g);
        }
        int[][] styles = {{0x10, 3}, {0x11, 6}, {0x12, 4}, {0x13, 7}, {0x00, 0}, {0x14, 5}};
        for (int k = 0; k < styles.length; k++) {
            new Record(0x0293, Record.pack((short) (0x8000 | styles[k][0]), (byte) styles[k][1],
                (byte) 0xFF)).output(g);
        }
        if (paletteChanged) {
            RandomAccessStream p = new RandomAccessStream(226);
            p.writeShort(palette.length);
            for (int k = 0; k < palette.length; k++) {
                p.writeByte(palette[k] >> 16);
                p.writeByte(palette[k] >> 8);
                p.writeByte(palette[k]);
                p.writeByte(0);
            }
            new Record(0x0092, p.copy(0, p.getPointer())).output(g);
        }
        new Record(0x0160, Record.pack((short) 1)).output(g);
        String[] names = sheetNames();
        int[] sheetPositions = new int[sheets.size()];
        for (int k = 0; k < sheets.size(); k++) {
            RandomAccessStream b = new RandomAccessStream(64);
            b.writeInt(0);
            b.writeShort(0);
            BUnicode.writeShort(b, names[k]);
            sheetPositions[k] = g.getPointer() + 4;
            new Record(0x0085, b.copy(0, b.getPointer())).output(g);
        }
        new Record(0x008C, Record.pack((short) 1, (short) 1)).output(g);
        if (drawingGroup != null) {
            new Record(0x00EB, drawingGroup).output(g);
        }
        if (sst != null) {
            sst.output(g);
            sst.extSST().output(g);
        }
        new Eof().output(g);
        return sheetPositions;
    }

    /**
     * The sheets' names as the file may hold them: at most 31 characters, none of []:*?/\,
     * not empty and all different; an unnamed sheet is "Sheet" and its number.
     */
    private String[] sheetNames() {
        String[] names = new String[sheets.size()];
        HashSet seen = new HashSet();
        for (int k = 0; k < names.length; k++) {
            String n = ((Worksheet) sheets.get(k)).getSheetName();
            n = n == null || n.trim().length() == 0 ? "Sheet" + (k + 1)
                : n.replaceAll("[\\[\\]:*?/\\\\]", "_");
            String base = n.length() > 31 ? n.substring(0, 31) : n;
            n = base;
            for (int i = 2; !seen.add(n.toLowerCase()); i++) {
                String suffix = " (" + i + ")";
                n = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
            }
            names[k] = n;
        }
        return names;
    }

    /**
     * The OfficeArt drawing group: the drawing records' totals and shape id clusters, then the
     * pictures, each a BSE record holding the picture's data.
     */
    private byte[] drawingGroup(int shapes, int lastId, ArrayList clusters) {
        RandomAccessStream store = new RandomAccessStream(65536);
        for (int k = 0; k < blips.size(); k++) {
            Blip blip = (Blip) blips.get(k);
            int type = blip.type;
            byte[] uid = blip.uid, data = blip.data;
            int blipSize = 8 + 17 + data.length;
            store.writeShort(0x0002 | (type << 4));
            store.writeShort(0xF007);
            store.writeInt(36 + blipSize);
            store.writeByte(type);
            store.writeByte(type == 7 ? 4 : type);
            store.write(uid);
            store.writeShort(0x00FF);
            store.writeInt(blipSize);
            store.writeInt(blip.references);
            store.writeInt(0);
            store.writeInt(0);
            store.writeShort(type == 5 ? 0x46A0 : type == 6 ? 0x6E00 : 0x7A80);
            store.writeShort(type == 5 ? 0xF01D : type == 6 ? 0xF01E : 0xF01F);
            store.writeInt(17 + data.length);
            store.write(uid);
            store.writeByte(0xFF);
            store.write(data);
        }
        RandomAccessStream s = new RandomAccessStream(store.getPointer() + 256);
        int dggLength = 16 + 8 * clusters.size();
        int storeLength = blips.isEmpty() ? 0 : 8 + store.getPointer();
        s.writeShort(0x000F);
        s.writeShort(0xF000);
        s.writeInt(8 + dggLength + storeLength);
        s.writeShort(0x0000);
        s.writeShort(0xF006);
        s.writeInt(dggLength);
        s.writeInt(lastId + 1);
        s.writeInt(clusters.size() + 1);
        s.writeInt(shapes);
        s.writeInt(clusters.size());
        for (int k = 0; k < clusters.size(); k++) {
            int[] c = (int[]) clusters.get(k);
            s.writeInt(c[0]);
            s.writeInt(c[1]);
        }
        if (!blips.isEmpty()) {
            s.writeShort(0x000F | (blips.size() << 4));
            s.writeShort(0xF001);
            s.writeInt(store.getPointer());
            s.write(store.copy(0, store.getPointer()));
        }
        return s.copy(0, s.getPointer());
    }

    /** A stored picture: its OfficeArt type (5 JPEG, 6 PNG, 7 DIB), id, data and use count. */
    private static class Blip {
        final int type;
        final byte[] uid, data;
        int references = 1;

        Blip(int type, byte[] uid, byte[] data) {
            this.type = type;
            this.uid = uid;
            this.data = data;
        }
    }
}
