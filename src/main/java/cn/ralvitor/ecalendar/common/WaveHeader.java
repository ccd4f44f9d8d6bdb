package cn.ralvitor.ecalendar.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The 44-byte header of a PCM WAV file, from the fields the caller fills in.
 */
public class WaveHeader {
    public final char[] fileID = {'R', 'I', 'F', 'F'};
    public int fileLength;
    public char[] wavTag = {'W', 'A', 'V', 'E'};
    public char[] FmtHdrID = {'f', 'm', 't', ' '};
    public int FmtHdrLeth;
    public short FormatTag;
    public short Channels;
    public int SamplesPerSec;
    public int AvgBytesPerSec;
    public short BlockAlign;
    public short BitsPerSample;
    public char[] DataHdrID = {'d', 'a', 't', 'a'};
    public int DataHdrLeth;

    /** The header bytes, little-endian. */
    public byte[] getHeader() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeChars(bos, fileID);
        writeInt(bos, fileLength);
        writeChars(bos, wavTag);
        writeChars(bos, FmtHdrID);
        writeInt(bos, FmtHdrLeth);
        writeShort(bos, FormatTag);
        writeShort(bos, Channels);
        writeInt(bos, SamplesPerSec);
        writeInt(bos, AvgBytesPerSec);
        writeShort(bos, BlockAlign);
        writeShort(bos, BitsPerSample);
        writeChars(bos, DataHdrID);
        writeInt(bos, DataHdrLeth);
        return bos.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream bos, int s) {
        bos.write(s & 0xff);
        bos.write((s >> 8) & 0xff);
    }

    private static void writeInt(ByteArrayOutputStream bos, int n) {
        bos.write(n & 0xff);
        bos.write((n >> 8) & 0xff);
        bos.write((n >> 16) & 0xff);
        bos.write((n >> 24) & 0xff);
    }

    private static void writeChars(ByteArrayOutputStream bos, char[] id) {
        for (char c : id) {
            bos.write(c);
        }
    }
}
