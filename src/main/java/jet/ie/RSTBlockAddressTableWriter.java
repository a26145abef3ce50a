package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;

/**
 * The address table of a report block: where the block's parts start in the file. Its space is
 * reserved (skip) when the block starts and its entries are written there (fillBack) once they
 * are known. Only the main report's table has sub-report, linked report and link target entries.
 */
public class RSTBlockAddressTableWriter {
    long declEntry, tmplEntry, dataDeclEntry, pagesetEntry, datasetEntry;
    int subReportCount;
    long[] subReportsEntry = new long[0];
    int linkReportCount;
    long[] linkReportsEntry = new long[0];
    long[] linkCommNLSEntry = new long[0];
    int linkAncestorCount;
    long[] linkAncestorsEntry = new long[0];
    int linkTargetCount;
    long linkTargetsEntry = -1;
    long changByFLMImgEntry = -1;

    private long entry = -1;

    /** Reserves the table's space at the current position. */
    public void skip(PJFDataOutput out) throws IOException {
        entry = out.getPosition();
        write(out);
    }

    /** Writes the table into the space reserved; the position is left after the table. */
    public void fillBack(PJFDataOutput out) throws IOException {
        out.seek(entry);
        write(out);
    }

    private void write(PJFDataOutput out) throws IOException {
        long[] fixed = { declEntry, tmplEntry, dataDeclEntry, pagesetEntry, datasetEntry };
        for (int i = 0; i < fixed.length; i++)
            out.writeLong(fixed[i]);
        writeEntries(out, subReportCount, subReportsEntry);
        writeEntries(out, linkReportCount, linkReportsEntry);
        writeEntries(out, linkReportCount, linkCommNLSEntry);
        writeEntries(out, linkAncestorCount, linkAncestorsEntry);
        out.writeInt(linkTargetCount);
        out.writeLong(linkTargetsEntry);
        out.writeLong(changByFLMImgEntry);
    }

    private static void writeEntries(PJFDataOutput out, int count, long[] entries) throws IOException {
        out.writeInt(count);
        for (int i = 0; i < count; i++)
            out.writeLong(entries[i]);
    }

    /** Reads a table written at the current position. */
    static RSTBlockAddressTableWriter read(PJFDataInput in) throws IOException {
        RSTBlockAddressTableWriter t = new RSTBlockAddressTableWriter();
        t.entry = in.getPosition();
        t.declEntry = in.readLong();
        t.tmplEntry = in.readLong();
        t.dataDeclEntry = in.readLong();
        t.pagesetEntry = in.readLong();
        t.datasetEntry = in.readLong();
        t.subReportsEntry = readEntries(in);
        t.subReportCount = t.subReportsEntry.length;
        t.linkReportsEntry = readEntries(in);
        t.linkCommNLSEntry = readEntries(in);
        t.linkReportCount = t.linkReportsEntry.length;
        t.linkAncestorsEntry = readEntries(in);
        t.linkAncestorCount = t.linkAncestorsEntry.length;
        t.linkTargetCount = in.readInt();
        t.linkTargetsEntry = in.readLong();
        t.changByFLMImgEntry = in.readLong();
        return t;
    }

    private static long[] readEntries(PJFDataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > in.length() / 8)
            throw new IOException("bad entry count " + n);
        long[] e = new long[n];
        for (int i = 0; i < n; i++)
            e[i] = in.readLong();
        return e;
    }
}
