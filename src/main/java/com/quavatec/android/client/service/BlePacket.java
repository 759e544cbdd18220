/*
 * Parses a raw BLE advertising payload once, in the constructor, into the local name, the TX power
 * and a manufacturer-specific block (type, subType, version, flag bits and a six-byte version
 * string). parse walks length-prefixed fields and fills in whichever ones it recognises. The
 * getters only read the results, except isEnabled, which resets enabled to true unless the packet
 * is type 5, subType 3.
 */
package com.quavatec.android.client.service;

import java.io.Serializable;
import java.util.Arrays;

public class BlePacket implements Serializable {

	private byte[] rawData;
	private byte type;
	private byte subType;
	private byte version = 1;
	private boolean flagA;
	private boolean flagB;
	private byte txPowerLevel;
	private byte extraTwo;
	private String bleVersion;
	private int timeout = 62;
	private String localName;
	private boolean enabled = true;// 启用状态

	public BlePacket(byte[] rawData) {
		this.rawData = rawData;
		parse();
	}

	private void parse() {
		int len = rawData.length;
		byte fieldLength;
		// Loop through the advertising payload pulling out data: each field is a length byte, a type byte and its data
		for (int offset = 0; offset + 1 < len; offset = fieldLength + 1 + offset) {
			fieldLength = rawData[offset];
			// A zero length ends the walk, and so does a length byte of 0x80 or more, which is
			// negative as a signed byte. A field whose last byte, offset+fieldLength, lies past
			// the array also stops the walk: with len 10 and offset 5, fieldLength 5 breaks.
			if (fieldLength <= 0 || offset + fieldLength >= len) {
				break;
			}
			switch (rawData[offset + 1]) {
			case 0x09:
				byte[] nameValue = new byte[fieldLength - 1];
				System.arraycopy(rawData, offset + 2, nameValue, 0, fieldLength - 1);
				setLocalName(new String(nameValue));
				break;
			case -1: // 0xFF, Manufacturer Specific_data
				if (offset + 3 >= len) {
					break;
				}
				type = rawData[offset + 2];
				subType = rawData[offset + 3];
				int packetIndex;
				// Type 5, subType 3 puts the version right after subType and the flags at +5. Any
				// other layout rereads type and subType from +6 and +7, the version from +9, and
				// the flags from +10.
				if (type == 5 && subType == 3) {
					if (offset + 4 >= len) {
						break;
					}
					version = rawData[offset + 4];
					packetIndex = 5;
				} else {
					if (offset + 9 >= len) {
						break;
					}
					type = rawData[offset + 6];
					subType = rawData[offset + 7];
					packetIndex = 10;
					version = rawData[offset + 9];
				}
				if (offset + packetIndex + 4 > len) {
					break;
				}
				flagA = (rawData[offset + packetIndex] & 0x01) == 1;
				flagB = (rawData[offset + packetIndex] & 0x04) == 0;
				enabled = (rawData[offset + packetIndex] & 0x08) != 0;
				packetIndex++;
				extraTwo = rawData[offset + packetIndex];
				packetIndex += 3;
				// The six version bytes start three bytes after extraTwo, but the check above only
				// guarantees bytes up to extraTwo+2. copyOfRange zero-fills anything past the end
				// of rawData.
				byte[] bleVersion = Arrays.copyOfRange(rawData, offset + packetIndex, offset + packetIndex + 6);
				setBleVersion(ByteConverter.bytesToString(bleVersion));
				break;
			case 0x0A:
				if (fieldLength >= 2) {
					txPowerLevel = rawData[offset + 2];
				}
				break;
			default:
				break;
			}
		}

	}

	public byte getType() {
		return type;
	}

	public void setBleVersion(String bleVersion) {
		this.bleVersion = bleVersion;
	}

	public byte getSubType() {
		return subType;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public boolean isFlagB() {
		return flagB;
	}

	public boolean isEnabled() {
		if (type != 5 || subType != 3) {
			enabled = true;
		}

		return enabled;
	}

	public byte getTxPowerLevel() {
		return txPowerLevel;
	}

}
