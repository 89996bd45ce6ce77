/*
 * Checks ChunkedEncoder's output length for a few input sizes and that the encoded bytes differ
 * from the input bytes.
 */
package com.alvoto.ctp.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/**
 * J36: the string is cut into 245-byte blocks, each encoded by ClientEncoder into a 256-byte block.
 */
public class ChunkedEncoderTest {

    /**
     * Cycles a to z, so every character is ASCII and the byte count equals length.
     */
    private static String text(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('a' + i % 26));
        }
        return sb.toString();
    }

    @Test
    public void fiveHundredBytesGiveThreeBlocks() {
        byte[] out = ChunkedEncoder.encode(text(500), 1);
        // 500 bytes need ceil(500 / 245) = 3 blocks, so 3 * 256 = 768 bytes.
        assertEquals(3 * 256, out.length);
        assertEquals(3 * 256, ChunkedEncoder.encodedLength(text(500).getBytes()));
    }

    @Test
    public void blockBoundaries() {
        assertEquals(256, ChunkedEncoder.encode(text(245), 1).length);
        // 245 bytes fill one block exactly, 246 spill one byte into a second block, and empty
        // input gives no blocks.
        assertEquals(512, ChunkedEncoder.encode(text(246), 1).length);
        assertEquals(0, ChunkedEncoder.encode("", 1).length);
    }

    @Test
    public void outputIsNotThePlainText() {
        String s = text(245);
        byte[] out = ChunkedEncoder.encode(s, 2);
        // Only the first 245 output bytes are compared with the 245-byte input.
        assertFalse(Arrays.equals(Arrays.copyOf(out, 245), s.getBytes()));
    }
}
