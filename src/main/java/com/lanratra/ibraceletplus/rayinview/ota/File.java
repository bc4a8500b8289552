package com.lanratra.ibraceletplus.rayinview.ota;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * A firmware image to upload: its bytes followed by one checksum byte (the XOR of all image bytes, which the
 * wearable checks at the end), sent in blocks of the set block size, each block in chunks of CHUNK_SIZE bytes.
 */
public class File {
    static final int CHUNK_SIZE = 20;
    private final byte[] bytes;
    private int blockSize = 240;

    private File(byte[] image) {
        bytes = Arrays.copyOf(image, image.length + 1);
        for (byte b : image) {
            bytes[image.length] ^= b;
        }
    }

    public static File getByFileName(String path) throws IOException {
        java.io.File file = new java.io.File(path);
        byte[] image = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(image);
        }
        return new File(image);
    }

    void setFileBlockSize(int size) {
        blockSize = size;
    }

    int getNumberOfBlocks() {
        return (bytes.length + blockSize - 1) / blockSize;
    }

    /** Length of block; only the last block can be shorter than the block size. */
    int getBlockLength(int block) {
        return Math.min(blockSize, bytes.length - block * blockSize);
    }

    /** The chunk-th chunk of block, or null past the block's end. */
    byte[] getChunk(int block, int chunk) {
        int from = chunk * CHUNK_SIZE;
        int length = getBlockLength(block);
        if (from >= length) {
            return null;
        }
        int start = block * blockSize + from;
        return Arrays.copyOfRange(bytes, start, start + Math.min(CHUNK_SIZE, length - from));
    }
}
