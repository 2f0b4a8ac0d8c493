/*
 * Serializes a PCM WAV header from fields the caller fills in; nothing is computed or checked
 * here.
 */
package com.baidu.newbridge.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte header of a PCM WAV file.
 */
public class WavHeader {

    public int chunkSize;
    public int subChunk1Size;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public int subChunk2Size;

    /** The header bytes, little-endian as WAV wants. */
    public byte[] toBytes() {
        // Four tags and five ints of 4 bytes each, plus four shorts of 2 bytes each, fill exactly
        // 44 bytes. The byte order affects only the numbers, so the ASCII tags keep their order.
        ByteBuffer buf = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        buf.put(new byte[] {'R', 'I', 'F', 'F'}).putInt(chunkSize).put(new byte[] {'W', 'A', 'V', 'E'});
        buf.put(new byte[] {'f', 'm', 't', ' '}).putInt(subChunk1Size).putShort(audioFormat).putShort(numChannels);
        buf.putInt(sampleRate).putInt(byteRate).putShort(blockAlign).putShort(bitsPerSample);
        buf.put(new byte[] {'d', 'a', 't', 'a'}).putInt(subChunk2Size);
        return buf.array();
    }
}
