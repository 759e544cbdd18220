/*
 * Stand-in for a Sciener (quavatec SDK) door lock: service 0x1910, write fff2, notify fff4. Frames
 * 7F 5A TYPE SUB PARAM pwA pwB CMD KEY LEN PAYLOAD CRC8 + CR LF; payload AES (5.x, the room's AES
 * key as key and IV) or the vendor codec (10.1, CodecUtils). 'U' gets a challenge P; 'G' (or 'L'
 * on 10.1) must carry P + lock_key, which opens the bolt ('G' on 10.1 closes it). Answers are 'T'
 * frames [command, 1 = ok / 0 = refused, data].
 */
package com.raldevio.rental.lock;

import com.quavatec.android.client.CodecUtils;
import com.quavatec.android.client.CryptoUtils;
import com.quavatec.android.client.service.AesCipher;
import com.quavatec.android.client.service.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;

public class ScienerLock extends StandInLock {
	private final byte[] header;
	private final long lockKey;
	private final byte[] aesKey;
	private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
	private long challenge;
	/** Answers that refused to open (or close). */
	public int refused;

	/** version "5.4" (AES) or "10.1" (codec); lockKey the room key's lock_key digits; aesKey its aes_key_str. */
	public ScienerLock(String mac, String name, String version, String lockKey, String aesKey) {
		super(mac, name, "00001910-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff4-0000-1000-8000-00805f9b34fb");
		header = "10.1".equals(version) ? new byte[]{0x7F, 0x5A, 10, 1, 10, 0, 1, 0, 1} : new byte[]{0x7F, 0x5A, 5, 4, 1, 0, 1, 0, 1};
		this.lockKey = Long.parseLong(lockKey);
		this.aesKey = ByteConverter.toBytes(aesKey);
	}

	private boolean codec() {
		return header[2] == 10;
	}

	@Override
	void received(byte[] chunk) {
		incoming.write(chunk, 0, chunk.length);
		byte[] frame = incoming.toByteArray();
		if (frame.length < 2 || frame[frame.length - 2] != 0x0D || frame[frame.length - 1] != 0x0A) {
			return;
		}
		incoming.reset();
		frame = Arrays.copyOf(frame, frame.length - 2);
		if (frame.length < 13 || CodecUtils.crccompute(Arrays.copyOf(frame, frame.length - 1)) != frame[frame.length - 1]) {
			return;
		}
		byte[] payload = Arrays.copyOfRange(frame, 12, 12 + frame[11]);
		byte[] plain = codec() ? CodecUtils.decodeWithEncrypt(payload, frame[10]) : AesCipher.decrypt(payload, aesKey, aesKey);
		if (plain == null) {
			return;
		}
		byte cmd = frame[9];
		if (cmd == 'U') {
			challenge = new Random().nextInt(1000000000);
			byte[] challengeBytes = codec() ? String.format("%010d", challenge).getBytes() : ByteConverter.intToBytes((int) challenge);
			answer(cmd, true, challengeBytes);
		} else if (cmd == 'G' && !codec()) {
			boolean ok = ByteConverter.bytesToLong(Arrays.copyOf(plain, 4)) == ((int) (challenge + lockKey) & 0xFFFFFFFFL);
			open |= ok;
			answer(cmd, ok, new byte[]{(byte) (ok ? 0 : 6)});
		} else if (cmd == 'G' || cmd == 'L') {
			boolean ok = new String(plain, 0, 10).trim().equals(String.valueOf((challenge + lockKey) % 2000000000));
			if (ok) {
				open = cmd == 'L';
			}
			answer(cmd, ok, new byte[]{(byte) (ok ? 0 : 6)});
		}
	}

	private void answer(byte cmd, boolean ok, byte[] data) {
		refused += ok ? 0 : 1;
		byte[] plain = new byte[data.length + 2];
		plain[0] = cmd;
		plain[1] = (byte) (ok ? 1 : 0);
		System.arraycopy(data, 0, plain, 2, data.length);
		byte key = codec() ? CryptoUtils.generateKey() : (byte) 0xAA;
		byte[] payload;
		try {
			payload = codec() ? CodecUtils.encodeWithEncrypt(plain, key) : AesCipher.encrypt(plain, aesKey, aesKey);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		byte[] out = Arrays.copyOf(header, payload.length + 15);
		out[9] = 'T';
		out[10] = key;
		out[11] = (byte) payload.length;
		System.arraycopy(payload, 0, out, 12, payload.length);
		out[12 + payload.length] = CodecUtils.crccompute(Arrays.copyOf(out, 12 + payload.length));
		out[13 + payload.length] = 0x0D;
		out[14 + payload.length] = 0x0A;
		send(out);
	}
}
