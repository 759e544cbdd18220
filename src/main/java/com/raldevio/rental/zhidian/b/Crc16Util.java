package com.raldevio.rental.zhidian.b;

/**
 * CRC-16 (initial value 0xFFFF, reflected polynomial 0xA001) over hex strings and byte arrays.
 */
public class Crc16Util {
    /**
     * @return the CRC as a hex string, low byte first
     */
    public static String crc16Hex( String hexString ) {
        // Spaces are stripped. The value splits into high byte and low byte, e.g. 0x1234 gives
        // "34" then "12", so "3412".
        long result = crc16(hexString.replace(" ", ""));
        int high = (int)(result / 256);
        int low = (int)(result % 256);
        String crc=Integer.toHexString(low).length()<2?("0"+Integer.toHexString(low)):(Integer.toHexString(low));
        String highHex=Integer.toHexString(high).length()<2?("0"+Integer.toHexString(high)):(Integer.toHexString(high));
        crc += highHex;
        return crc;
    }
    /**
     * @param bytes
     * @return the CRC as two bytes, low byte first
     */
    public static byte[] crc16Bytes(byte[] bytes)
    {
        byte[] crc16=new byte[]{0,0};
        try {
            String hexStr="";
            for (byte b : bytes)
            {
                // Two hex digits per byte; a negative byte prints as its unsigned value, e.g. -1
                // as FF.
                String hex = String.format("%02X", b);
                hex = hex.toLowerCase();
                hexStr += hex;
            }
            String text =crc16Hex( hexStr );
            int l = Integer.parseInt(text.substring(0, 2).replaceAll("^0[x|X]", ""), 16);
            int h = Integer.parseInt(text.substring(2).replaceAll("^0[x|X]", ""), 16);
            crc16[0]=(byte) l;
            crc16[1]=(byte) h;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crc16;
    }
    public static long crc16( String hexString ) {
        int[] data = parseHexBytes( hexString );
        // Register starts at 0xFFFF; each byte is xored into the low eight bits, then eight right
        // shifts xor in 0xA001 whenever a 1 bit drops out.
        long reg = 0xFFFF;
        long tmp = 0;
        long poly = 0xA001;
        for ( long i = 0; i <= data.length - 1; i++ ) {
            // xor the next data byte into the register
            tmp = reg / 256 * 256;
            reg = reg % 256;
            reg = tmp + reg ^ data[ (int) i ];
            for ( long k = 0; k <= 7; k++ ) {
                long flag = 1L & reg;
                reg = reg / 2;
                if ( flag == 1L ) {
                    reg = reg ^ poly;
                }
            }
        }
        // The register never exceeds 16 bits, so this leaves it unchanged; empty input gives
        // 0xFFFF.
        return reg % 65536;
    }
    private static int[] parseHexBytes( String hexString ) {
        String hs = hexString.replace(" ", "");
        if ( hs.length() % 2 != 0 ) {
            hs += " ";
        }
        int[] bytes = new int[ hs.length() / 2 ];
        for ( int i = 0; i < bytes.length; i++ ) {
            String bs = hs.substring( i * 2, i * 2 + 2 );
            bytes[ i ] = Integer.parseInt( bs, 16 ) & 0xFF;
        }
        return bytes;
    }
}
