/*
 * Formats bytes as uppercase hex, using two digits per byte.
 */
package com.velraria.util;

public class HexUtil
{
    public static String toHex(byte[] bytes)
    {
        String result = "";
        for(int i=0;i < bytes.length; i++)
        {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes FF; a single digit
            // gets a leading zero, so 10 becomes 0A.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if(hex.length() == 1)
                hex = "0" + hex;

            result += hex.toUpperCase();
        }
        return result;
    }
}
