/*
 * Static helpers that convert between bytes, ints, hex strings, timestamps and lists. Multi-byte
 * integers are big-endian: intToBytes writes the high byte first and bytesToInt reads it the same
 * way, so the two round-trip for four-byte arrays. bytesToIntegerList splits its input with the
 * private splitIntoChunks and turns each four-byte chunk into an int with bytesToInt. Hex output
 * is uppercase and padded to two digits per byte. The class keeps no state, so calls need no
 * order.
 */
package com.zenvaria.lib.bluetooth.commands;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ByteUtils {

    /**
     * 将 a 转为 byte
     */
    public static byte toByte(int a) {
        // Only the low 8 bits are kept; e.g. 200 becomes -56 and 256 becomes 0.
        return (byte) a;
    }

    /**
     * 获取指定位的值，位序号限制在 0-7 之间
     *
     * @param byteA 要读取的 byte 值
     * @param n     操作的位
     */
    public static int getBit(byte byteA, int n) {
        // The byte is sign-extended, so bit 7 of a negative byte reads 1. E.g. 0x05 with n=2
        // shifts to 1 and returns 1; an out-of-range n is clamped, so n=9 reads bit 7.
        int a = byteA;
        a = a >> (n > 7 ? 7 : (n < 0 ? 0 : n));
        return a & 1;
    }

    /**
     * byte[] 到 int 的转换
     *
     * @param b byte[] 数组对象
     * @return 返回 byte[] 中每个元素表示的 int 值
     */
    public static int bytesToInt(byte[] b) {
        int rs = 0;
        int len = b.length;
        for (int i = 0; i < len; i++) {
            // Big-endian: the first byte lands in the highest position, e.g. {0x01, 0x02} gives
            // 0x0102 = 258. Masking with 0xff stops a negative byte from setting higher bits.
            rs += (b[i] & 0xff) << ((len - 1 - i) * 8);
        }
        return rs;
    }


    /**
     * 获取字符代表的内容
     * 这里不用强制转 int， 整体运算，int 会被转为 byte 的范围
     */
    public static String toHexByteString(byte data) {
        // The mask makes -1 give "ff" rather than a sign-extended string, and a single digit is
        // padded, so 0x0A becomes "0A".
        String string = Integer.toHexString(data & 0xFF);
        if (string.length() == 1) {
            string = "0" + string;
        }
        return string.toUpperCase();
    }


    /**
     * 按照格式转化时间
     *
     * @param dateStr     日期时间字符串表示
     * @param formatTimer 日期时间格式，不符合格式会报错
     * @return 秒级时间戳字符串，解析失败时为 null
     */
    public static String parseDateToTimestamp(String dateStr, String formatTimer) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatTimer, Locale.CHINA);
        String sd = null;
        try {
            Date createTime = formatter.parse(dateStr);
            // Keeps the first ten digits of the millisecond value, which for a 13-digit value is
            // the count of seconds.
            sd = String.valueOf(createTime.getTime()).substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
            return sd;
        }
        return sd;
    }

    /***
     * 十六进制字符串转byte数组
     *
     * @param hexString 十六进制字符串（不含0x, 空格）
     * @return byte []
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString.length() < 1) {
            return null;
        }
        // Each pair of characters forms one byte, high digit first, so an odd last character is
        // ignored and a non-hex character makes parseInt throw NumberFormatException; e.g. "0AFF"
        // gives {0x0A, (byte) 0xFF}.
        byte[] baKeyword = new byte[hexString.length() / 2];
        for (int i = 0; i < (hexString.length() / 2); i++) {
            int iHigh = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int iLow = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);

            baKeyword[i] = (byte) (iHigh * 16 + iLow);
        }
        return baKeyword;
    }

    /**
     * 将多个数组融合成一个数组
     */
    public static int[] mergeIntLists(List<List<Integer>> arrs) {
        // Every later list is appended to the first one, so the caller's first list is changed in
        // place; e.g. [[1,2],[3]] leaves the first list as [1,2,3] and returns {1,2,3}.
        for (int i = 0; i < arrs.size(); i++) {
            if (i == 0) {
                continue;
            }
            arrs.get(0).addAll(arrs.get(i));
        }

        int results[] = new int[arrs.get(0).size()];
        for (int i = 0; i < results.length; i++) {
            results[i] = arrs.get(0).get(i);
        }

        return results;
    }

    /**
     * 将 byte[] 按 splitNum 个一组拆分为 int[] 的数组
     *
     * @param byteNum  原 byte[] 数组
     * @param splitNum 每组的 byte 个数
     */
    private static Object[] splitIntoChunks(byte[] byteNum, int splitNum) {
        // The chunk count rounds up, e.g. 10 bytes with splitNum 4 give 3 chunks of 4, 4 and 2
        // bytes.
        int count = byteNum.length % splitNum == 0 ? byteNum.length / splitNum : byteNum.length / splitNum + 1;
        List<List<Byte>> listArray = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            // 将第j段数据添加到arrayList里面
            List<Byte> value = new ArrayList<>();
            // 每段 splitNum 个byte放入arrayList里面，不能整除时最后一组会少于 splitNum 个
            for (int k = 0, index = j * splitNum; k < splitNum && index < byteNum.length; k++, index++) {
                value.add(byteNum[index]);
            }
            listArray.add(value);
        }

        Object[] intLists = new Object[listArray.size()];
        for (int m = 0; m < listArray.size(); m++) {
            List<Byte> listByte = listArray.get(m);
            int[] isize = new int[listByte.size()];
            for (int j = 0; j < listByte.size(); j++) {
                // intValue keeps the sign, so 0xFF is stored as -1, which lets bytesToIntegerList
                // cast each value back to the same byte.
                isize[j] = listByte.get(j).intValue();
            }
            intLists[m] = isize;
        }
        return intLists;
    }

    /**
     * 执行无符号类型转换
     */
    public static int toUnsigned(byte signedByte) {
        return signedByte & 0xFF;
    }

    /**
     * 将 byte[] 每 4 个字节转换为一个 int，长度不是 4 的倍数时返回空列表
     */
    public static List<Integer> bytesToIntegerList(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i] + " ");
        }
        Log.d("convertByteArrayToIntegerList", sb.toString());
        // Only lengths that are multiples of 4 are converted; any other length gives an empty
        // list.
        if (bytes == null || bytes.length % 4 != 0) {               //校验数据合法性
            return new ArrayList<>();
        }
        List<Integer> dataList = new ArrayList<>();
        Log.d("convertByteArrayToIntegerList", "将长度为 " + bytes.length + "的字节数组，转换成长度为 + " + (bytes.length / 4) + "的字节");
        for (Object b : splitIntoChunks(bytes, 4)) {   //分割数组
            if (b == null) {
                continue;
            }
            int[] temp = (int[]) b;
            Log.d("遍历取出其中的数组", "取一个长度 " + temp.length);
            byte[] in = new byte[temp.length];
            for (int i = 0; i < temp.length; i++) {
                in[i] = (byte) temp[i];
            }
            Log.d("遍历取出其中的数组", "数组内容为： " + in[0] + " " + in[1] + " " + in[2] + " " + in[3]);
            Log.d("转换成 int", "" + ByteUtils.bytesToInt(in));
            // Each chunk becomes one big-endian int, e.g. {0, 0, 1, 0} becomes 256.
            dataList.add(ByteUtils.bytesToInt(in));
        }
        return dataList;
    }

    /**
     * 是否只包含 ASCII 码 0x21-0x7E
     */
    public static boolean isPrintableAscii(String str) {
        // The star lets an empty string match, while space (0x20) and control characters make the
        // match fail.
        String regex = "^[\\x21-\\x7e]*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }


    /**
     * int 转 byte[]
     */
    public static byte[] intToBytes(int paramInt) {
        byte[] arrayOfByte = new byte[4];
        // High byte first, the inverse of bytesToInt for four bytes; e.g. 258 gives {0, 0, 1, 2}.
        arrayOfByte[0] = ((byte) (paramInt >> 24 & 0xFF));
        arrayOfByte[1] = ((byte) (paramInt >> 16 & 0xFF));
        arrayOfByte[2] = ((byte) (paramInt >> 8 & 0xFF));
        arrayOfByte[3] = ((byte) (paramInt & 0xFF));
        return arrayOfByte;
    }

    /**
     * Reads 10-byte records, each a start and an end written as year after 2000, month from 1,
     * day, hour and minute, and returns one [startMillis, endMillis] pair per record in the
     * default time zone.
     */
    public static List<long[]> parseTimeRanges(byte[] bytes) {
        List<long[]> _contineousTimesRanges = new ArrayList<long[]>();
        // 所有时间间隔参数
        if (bytes == null || bytes.length % 10 != 0) {
            return _contineousTimesRanges;
        }
        // Only indices that are multiples of 10 start a record, and the length check keeps i + 9
        // inside the array.
        for (int i = 0; i < bytes.length; i++) {
            if (i % 10 == 0) {
                //年、月、日、时、分
                long[] contineousTimesRanges = new long[2];
                Calendar timerStart = Calendar.getInstance();
                // E.g. bytes 24, 3, 15, 8, 30 set 2024, Calendar month 2 (March), day 15, 08:30;
                // the month is lowered by one because Calendar months start at 0.
                timerStart.set(bytes[i] + 2000, bytes[i + 1] - 1, bytes[i + 2], bytes[i + 3], bytes[i + 4]);
                contineousTimesRanges[0] = timerStart.getTimeInMillis();

                Calendar timerEnd = Calendar.getInstance();
                timerEnd.set(bytes[i + 5] + 2000, bytes[i + 6] - 1, bytes[i + 7], bytes[i + 8], bytes[i + 9]);
                contineousTimesRanges[1] = timerEnd.getTimeInMillis();

                _contineousTimesRanges.add(contineousTimesRanges);
            }
        }
        return _contineousTimesRanges;
    }


    /**
     * 转为大写16进制字符串，在第 4、6、8、10 个字节后加 "-"
     */
    public static String formatMacAddress(byte[] macBytes) {
        String mac = "";
        String stmp = "";
        for (int i = 0; i < macBytes.length; i++) {
            stmp = Integer.toHexString(macBytes[i] & 0xFF);
            mac = mac + (stmp.length() == 1 ? ("0" + stmp) : stmp).toUpperCase();

            // For 16 bytes this yields groups of 8-4-4-4-12 hex digits, as in
            // XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX.
            if (i == 3 || i == 5 || i == 7 || i == 9) {
                mac += "-";
            }
        }
        return mac;
    }

    /**
     * 转为 string 16进制字符串
     */
    public static String bytesToHexString(byte[] macBytes) {
        String mac = "";
        String stmp = "";
        for (int i = 0; i < macBytes.length; i++) {
            stmp = Integer.toHexString(macBytes[i] & 0xFF);
            // Same digits as formatMacAddress without the dashes; e.g. {0x0A, (byte) 0xFF} gives
            // "0AFF".
            mac = mac + (stmp.length() == 1 ? ("0" + stmp) : stmp).toUpperCase();
        }
        return mac;
    }
}
