package com.baidu.nuomivoicerecognition.android;

/**
 * A ring buffer of the latest bytes written (one minute of 16 kHz PCM); readers keep their own
 * position and skip ahead when the data they have not read was overwritten.
 */
class CycleBuffer {
    private static final int CAPACITY = 16000 * 2 * 60;
    private final byte[] data = new byte[CAPACITY];
    private long written;

    synchronized void write(byte[] source, int offset, int length) {
        for (int i = 0; i < length; i++) {
            data[(int) ((written + i) % CAPACITY)] = source[offset + i];
        }
        written += length;
    }

    CycleReader reader() {
        return new CycleReader();
    }

    class CycleReader {
        private long position;

        void setPosition(long position) {
            this.position = position;
        }

        int read(byte[] target, int offset, int length) {
            synchronized (CycleBuffer.this) {
                position = Math.max(position, written - CAPACITY);
                int n = (int) Math.min(length, written - position);
                for (int i = 0; i < n; i++) {
                    target[offset + i] = data[(int) ((position + i) % CAPACITY)];
                }
                position += Math.max(0, n);
                return Math.max(0, n);
            }
        }
    }
}
