/*
 * Turns a string into encoded bytes by cutting its default-charset bytes into fixed 245-byte
 * blocks, passing each block to ClientEncoder.encode with the caller's key, and appending each
 * block's output in order; encodedLength only forwards to ClientEncoder.
 */
package com.alvoto.ctp.info;

import com.alvoto.ctp.clientencode.ClientEncoder;

import java.io.ByteArrayOutputStream;

class ChunkedEncoder {
	private static int blockSize = 245;

	/**
	 * Encodes the string block by block; each block is zero-padded to
	 * blockSize before it is passed to the encoder.
	 */
	public static byte[] encode(String string, int skey) {
		byte[] byteData = string.getBytes();
		byte[] inPut = null;
		byte[] outPut1 = null;
		int iLen = byteData.length;

		ByteArrayOutputStream byteArrayOutputStream = null;
		int idx = 0;

		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			// For 500 input bytes the loop runs three times: 245, 245, then 10 real bytes followed
			// by 235 zeros; an empty string skips the loop and yields an empty array.
			int byteLeft = iLen - idx * blockSize;
			while (byteLeft > 0) {

				inPut = new byte[blockSize];
				outPut1 = new byte[256];

				int iOutlen1;
				if (byteLeft > blockSize) {
					System.arraycopy(byteData, idx * blockSize, inPut, 0,
							blockSize);
					iOutlen1 = ClientEncoder.encode(inPut, blockSize,
							outPut1, skey);
				} else {
					System.arraycopy(byteData, idx * blockSize, inPut, 0,
							byteLeft);
					iOutlen1 = ClientEncoder.encode(inPut, blockSize,
							outPut1, skey);

				}

				// Only the count returned by encode is copied out of the 256-byte buffer.
				byteArrayOutputStream.write(outPut1, 0, iOutlen1);

				idx++;
				byteLeft = iLen - idx * blockSize;
			}

			byteArrayOutputStream.close();
			return byteArrayOutputStream.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return null;
	}

	public static int encodedLength(byte[] arrIn) {
		return ClientEncoder.encodedLength(arrIn);
	}

}
