/*
 * Stand-in for a ZhiDian door lock: advertises as "Lock", service ffe0, write ffe1, notify ffe2.
 * Frames 5A 44 CMD 00 00 LEN DATA CRC16 (Crc16Util, low byte first). 0x01 asks for the status
 * (answer 0x01: status bytes [6..10], status code [17]); 0x03 with the room's lock_key opens the
 * bolt: answer 0x03 [6] = 0 opened, 1 key not valid yet, 2 wrong key; after an opening the lock
 * reports it as a 0x04 record (one 7-byte entry: yy MM dd HH mm ss, 1). Acks (0x0A) are counted.
 */
package com.raldevio.rental.lock;

import com.raldevio.rental.zhidian.b.Crc16Util;

import java.util.Arrays;
import java.util.Calendar;

public class ZhiDianLock extends StandInLock {
	private final String lockKey;
	/** The key works from this time on (ms). */
	public long validFrom;
	public int acks;

	public ZhiDianLock(String mac, String lockKey) {
		super(mac, "Lock", "0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", "0000ffe2-0000-1000-8000-00805f9b34fb");
		this.lockKey = lockKey;
	}

	@Override
	void received(byte[] chunk) {
		if (chunk.length < 8 || chunk[0] != 0x5A || chunk[1] != 0x44 || !Arrays.equals(Crc16Util.crc16Bytes(Arrays.copyOf(chunk, chunk.length - 2)),
				Arrays.copyOfRange(chunk, chunk.length - 2, chunk.length))) {
			return;
		}
		if (chunk[2] == 0x01) {
			byte[] status = new byte[12];
			status[0] = (byte) (open ? 1 : 0);
			status[11] = 0x10;
			send(frame(0x01, status));
		} else if (chunk[2] == 0x0A) {
			acks++;
		} else if (chunk[2] == 0x03) {
			boolean rightKey = new String(chunk, 6, chunk[5]).equals(lockKey);
			int result = !rightKey ? 2 : System.currentTimeMillis() < validFrom ? 1 : 0;
			open |= result == 0;
			send(frame(0x03, new byte[]{(byte) result}));
			if (result == 0) {
				Calendar now = Calendar.getInstance();
				send(new byte[]{0x5A, 0x44, 0x04, 0, 0, 0, 1, (byte) (now.get(Calendar.YEAR) % 100), (byte) (now.get(Calendar.MONTH) + 1),
						(byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND), 1});
			}
		}
	}

	private static byte[] frame(int cmd, byte[] data) {
		byte[] f = new byte[data.length + 8];
		f[0] = 0x5A;
		f[1] = 0x44;
		f[2] = (byte) cmd;
		f[5] = (byte) data.length;
		System.arraycopy(data, 0, f, 6, data.length);
		byte[] crc = Crc16Util.crc16Bytes(Arrays.copyOf(f, f.length - 2));
		f[f.length - 2] = crc[0];
		f[f.length - 1] = crc[1];
		return f;
	}
}
