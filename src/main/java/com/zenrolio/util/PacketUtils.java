/*
 * Builds outgoing protocol frames as hex strings, parses incoming ones, and turns dates, ids and
 * masks into short decimal codes. Most builders make a hex body and put a one-byte length (body
 * bytes plus one) in front of it. They then append the XOR checksum that computeChecksum takes
 * over length and body, using hexToBytes, with numeric fields written by toHexPadded. Parsers
 * strip spaces and slice fixed hex-character offsets into the caller's list. The encode methods
 * pass a hex seed through CipherUtils.prepareInput and CipherUtils.encrypt, take key bits from the
 * first bytes of the result, and pack them with date, slot or mask bits into a zero-padded decimal
 * string, returning "-12" when it is too wide. Dates use one 32-bit layout, written by
 * packDateTime and currentDateCode and read back by decodeDateTime, whose formatter the static
 * block at the end of the class creates.
 */
package com.zenrolio.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Public utility class for packet/protocol helpers.
 */
public final class PacketUtils {
    /**
     * Read only by getMarkerValue, under the key "ffce"; what it holds is decided by ConstantsMap.
     */
    private static final Map constantMap = new ConstantsMap();
    /**
     * A shared zero-length array; with no elements there is nothing in it a caller could change.
     */
    public static final byte[] EMPTY_BYTES = {};
    /**
     * Assigned in the first static block, which runs before the last static block reads it to
     * build dateFormat.
     */
    private static String datePattern;
    /**
     * Read by the final static block to build dateTimeFormat, the formatter decodeDateTime renders
     * its results with.
     */
    private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Both formatters are null until the static block at the end of the class runs; they are
     * public, non-final and shared by all callers.
     */
    public static SimpleDateFormat dateTimeFormat;
    public static SimpleDateFormat dateFormat;

    static {
        // Must stay above the final static block: static initializers run in source order, and
        // moving this below would hand null to the SimpleDateFormat constructor.
        datePattern = "yyyy-MM-dd";
    }

    static final Map codeMap = new CodeMap();


    /**
     * Appends the four-byte field at hex characters 12–20 and the one-byte field at 20–22 to the
     * caller's list and returns that same list. A cleaned string of 20 or 21 characters throws
     * StringIndexOutOfBoundsException after the first entry has already been added.
     */
    public static List parseDateAndFlag(final List data, final String rawData) {
        // Offsets below count hex characters of the space-free string, two per byte, so offset 12
        // is byte 6.
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Appends four fields (12–20, 20–22, 22–26, 26–28) and then possibly two more one-byte fields;
     * needs at least 28 characters after spaces are removed.
     */
    public static List parseExtendedRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x1a));
        data.add(cleanData.substring(0x1a, 0x1c));
        // The two extra bytes are read only when at least 34 characters exist, although the last
        // one ends at 32, so the two characters after it are never taken: a 32-character input
        // yields four entries, a 34-character one six.
        if (0x22 <= cleanData.length()) {
            data.add(cleanData.substring(0x1c, 0x1e));
            data.add(cleanData.substring(0x1e, 0x20));
        }
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag: 12–20 and 20–22 of the space-free string.
     */
    public static List parseShortRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * After the usual two fields, reads fieldA, fieldB and a hex count byte, then appends that
     * many one-byte fields, so the list grows by 5 + count entries.
     */
    public static List parseVariableFields(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        final String fieldA = cleanData.substring(0x16, 0x18);
        // Building a StringBuilder from the text and converting back only copies it; the entry
        // equals fieldA.
        data.add(new StringBuilder(String.valueOf(fieldA)).toString());
        final String fieldB = cleanData.substring(0x18, 0x1a);
        data.add(new StringBuilder(String.valueOf(fieldB)).toString());
        final String hexCount = cleanData.substring(0x1a, 0x1c);
        // The count is parsed as hex, so "0A" means ten fields; a non-hex count throws
        // NumberFormatException after four entries have been added.
        final int count = Integer.parseInt(hexCount, 0x10);
        data.add(new StringBuilder(String.valueOf(hexCount)).toString());
        int offset = 0x1c;
        int i = 0;
        // Fields follow one another from offset 28, two characters each: with count 3 the slices
        // are 28–30, 30–32 and 32–34, so the input must reach 28 + 2 × count characters.
        while (i < count) {
            data.add(cleanData.substring(offset, offset + 2));
            offset += 2;
            ++i;
        }
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag; needs 22 cleaned characters.
     */
    public static List parseStatusRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag, appended to and returning the caller's list.
     */
    public static List parseVersionRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Reads four header fields (12–20, 20–22, 22–26, 26–30), then a run of fixed-size records from
     * offset 30, each contributing four entries.
     */
    public static List parseSlotRecords(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x1a));
        data.add(cleanData.substring(0x1a, 0x1e));
        int offset = 0x1e;
        // Each record is 2 + 16 + 2 + 8 = 28 characters; integer division drops a trailing partial
        // record, so 88 characters give (88 − 30) / 28 = 2 records with 2 characters unused.
        final int records = (cleanData.length() - 0x1e) / 0x1c;
        for (int i = 0; i < records; ++i) {
            data.add(cleanData.substring(offset, offset + 2));
            offset += 2;

            data.add(cleanData.substring(offset, offset + 16));
            offset += 16;

            data.add(cleanData.substring(offset, offset + 2));
            offset += 2;

            // The 8-character packed timestamp is turned into formatted text; decodeDateTime
            // returns "" when it cannot parse, so a record's last entry may be empty.
            data.add(decodeDateTime(cleanData.substring(offset, offset + 8)));
            offset += 8;
        }
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseHeaderRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Reads the usual two fields, a length byte at 22–24 and that many bytes of UTF-8 text from
     * offset 24.
     */
    public static List parseTextField(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        final String lengthHex = cleanData.substring(0x16, 0x18);
        data.add(lengthHex);
        // Any failure below, such as a non-hex length or text running past the end, is caught, and
        // the list keeps three entries instead of four.
        try {
            final int length = Integer.parseInt(lengthHex, 0x10);
            // The length counts bytes, so it is doubled into hex characters: "03" reads characters
            // 24–30.
            final String textHex = cleanData.substring(0x18, 0x18 + length * 2);
            // Decoding as UTF-8 means one multi-byte character uses several of the counted bytes.
            final String text = new String(hexToBytes(textHex), "utf-8");
            data.add(text);
        } catch (Exception e) {
            // ignore parse errors
        }
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseCodeRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Appends the four-byte field at 12–20, then six consecutive one-byte fields from 20 to 32 as
     * raw hex; needs at least 32 cleaned characters.
     */
    public static List parseTimestampRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        data.add(cleanData.substring(0x18, 0x1a));
        data.add(cleanData.substring(0x1a, 0x1c));
        data.add(cleanData.substring(0x1c, 0x1e));
        data.add(cleanData.substring(0x1e, 0x20));
        return data;
    }

    /**
     * Appends only the field at 12–20, yet the cleaned string must still reach 22 characters
     * because the slice at 20–22 is taken before returning.
     */
    public static List parseAckRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        final String lastByte = cleanData.substring(0x14, 0x16);
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseCountRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseSimpleRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Unboxes whatever constantMap holds for "ffce": a missing entry is null and unboxing it
     * throws NullPointerException, and a non-Integer value throws ClassCastException.
     */
    public final static int getMarkerValue() {
        return (Integer) constantMap.get("ffce");
    }

    /**
     * Formats value as uppercase hex of exactly width digits, keeping only the rightmost digits
     * when too long and left-padding with zeros when too short. For example 0x1A3 at width 2 gives
     * "A3", and 5 at width 4 gives "0005". -1 at width 2 gives "FF", because Integer.toHexString
     * writes negatives as eight two's-complement digits.
     */
    public static String toHexPadded(final int value, final int width) {
        final String hex = Integer.toHexString(value).toUpperCase();
        final int len = hex.length();
        if (len > width) {
            return hex.substring(len - width, len);
        }
        if (len == width) {
            return hex;
        }
        final StringBuffer sb = new StringBuffer(hex);
        for (int i = 0; i < width - len; ++i) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    // Packs year (since 2000), month, day, hour, minute and second into 32 bits as 8 hex digits.
    private static String packDateTime(int year, final int month, final int day, final int hour, final int minute, final int second) {
        // Only years above 2000 are reduced, so an offset passed in already is left alone; exactly
        // 2000 is not reduced and is then cut to its low six bits.
        if (year > 2000) {
            year -= 2000;
        }
        // Year goes to bits 26–31, month to 22–25, day to 17–21, hour to 12–16, minute to 6–11 and
        // second to 0–5; masking keeps the fields apart, so + acts as |. A year offset of 32 or
        // more sets bit 31 and makes packed negative, which toHexPadded still writes as eight
        // digits.
        final int packed =
                ((0x3F & year) << 26)
                        + ((0x0F & month) << 22)
                        + ((0x1F & day) << 17)
                        + ((0x1F & hour) << 12)
                        + ((0x3F & minute) << 6)
                        + (0x3F & second);
        // Eight hex digits hold all 32 bits; decodeDateTime reads this same layout back.
        return toHexPadded(packed, 8);
    }

    /**
     * Derives a six-digit decimal code from the date, id, code, a 10-bit mask and a flag bit,
     * mixed with the first byte of the CipherUtils output for a seed built from the same values.
     */
    public static String encodeDeviceCode(final Date date, final int id, final int code, final int mask, final int flag) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2000;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);
        // Seed: "ffce", id as four hex digits, code as two, then year offset, month and day as one
        // byte each, so the key byte changes from one day to the next.
        final String seed = new StringBuilder(String.valueOf("ffce")).append(toHexPadded(id, 4)).append(toHexPadded(code, 2)).append(toHexPadded(year, 2)).append(toHexPadded(month, 2)).append(toHexPadded(day, 2)).toString();
        final String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(seed));
        // A 32-character result is cut to its first 16 characters; only its first byte is used
        // below either way.
        final String md5Str = (md5.length() == 32) ? md5.substring(0, 16) : md5;
        final byte keyByte = (byte) (0xFF & hexToBytes(md5Str)[0]);
        // Keeps the low 10 bits of mask; they are split over three nibbles of the result.
        final int cleanMask = mask & 0x3FF;
        final int flagBits = ((1 & flag) | ((cleanMask & 0x07) << 1)) & 0x0F;
        final int bit7to9 = ((cleanMask & 0x380) >> 7) & 0x0F;
        final int keyUpper = (keyByte & 0xF0) >> 4;
        final int bit3to6 = ((cleanMask & 0x78) >> 3) & 0x0F;
        // Nibbles of the 20-bit result: bits 16–19 mask bits 7–9, 12–15 key high nibble, 8–11 mask
        // bits 3–6, 4–7 mask bits 0–2 above the flag bit, 0–3 key low nibble. With mask 0x3FF and
        // flag 1 the non-key nibbles are 7, 15 and 15.
        final int result = (flagBits << 4) | (bit7to9 << 16) | (keyUpper << 12) | (bit3to6 << 8) | (keyByte & 0x0F);
        // The number is written in decimal, not hex, and left-padded with zeros to six digits; a
        // value needing more than six digits returns "-12".
        String encoded = String.valueOf(result);
        while (encoded.length() < 6) {
            encoded = new StringBuilder("0").append(encoded).toString();
        }
        return (encoded.length() > 6) ? "-12" : encoded;
    }

    /**
     * Derives a six-digit code from the day's key byte (same seed as encodeDeviceCode) and the
     * half-hour slots of start and end.
     */
    public static String buildTimeSlotCode(final int id, final int code, final Date date, final Date start, final Date end) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2000;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);
        final String seed = new StringBuilder(String.valueOf("ffce")).append(toHexPadded(id, 4)).append(toHexPadded(code, 2)).append(toHexPadded(year, 2)).append(toHexPadded(month, 2)).append(toHexPadded(day, 2)).toString();
        final String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(seed));
        final String md5Str = (md5.length() == 32) ? md5.substring(0, 16) : md5;
        final byte keyByte = (byte) (0xFF & hexToBytes(md5Str)[0]);
        cal.setTime(start);
        // Times become half-hour slots: 13:45 is 825 minutes and 825 / 30 = 27; the 6-bit mask
        // keeps slots 0–47 intact.
        final int startMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        final int startSlot = (startMinutes / 30) & 0x3F;
        cal.setTime(end);
        final int endMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        final int endSlot = (endMinutes / 30) & 0x3F;
        final int top = ((keyByte & 0xF0) >> 4) & 0x0F;
        final int low = keyByte & 0x0F;
        final int mid1 = ((startSlot & 0xFC) >> 2) & 0x0F;
        final int mid2 = endSlot & 0x0F;
        final int tail = (((endSlot & 0x30) >> 4) | ((startSlot & 0x03) << 2)) & 0x0F;
        // Nibbles: bits 16–19 start-slot bits 2–5, 12–15 key low nibble, 8–11 end-slot bits 0–3,
        // 4–7 key high nibble, 0–3 end-slot bits 4–5 below start-slot bits 0–1. Start 27 and end
        // 40 give 6 at bits 16–19, 8 at bits 8–11 and a tail of 2 | 12 = 14.
        final int result = (top << 4) | (mid1 << 16) | (low << 12) | (mid2 << 8) | tail;
        String encoded = String.valueOf(result);
        while (encoded.length() < 6) {
            encoded = new StringBuilder("0").append(encoded).toString();
        }
        return (encoded.length() > 6) ? "-12" : encoded;
    }

    /**
     * Body: "21" for mode 2 or "20" for any other mode, then "ffce", 16 characters of CipherUtils
     * output for extra, then the current packed date-time.
     */
    public static String buildFrameWithPrefix(final String extra, final int mode) {
        final String prefix = (2 == mode) ? "21" : "20";
        String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(extra));
        if (md5.length() == 32) {
            // Unlike the encode methods, this keeps the second half of a 32-character result.
            md5 = md5.substring(16, 32);
        }
        final String body = new StringBuilder(String.valueOf(prefix)).append("ffce").append(md5).append(currentDateCode()).toString();
        // The length byte counts body bytes plus one: a 30-character body is 15 bytes and gives
        // "10".
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        // The checksum covers the length byte and body and is appended after them, as in every
        // builder that uses this pattern.
        frame.append(length).append(body).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body).toString()));
        return frame.toString();
    }

    /**
     * Body is the code, preceded by id only when code has eight characters. Body "0102" gives
     * length "03", checksum 03 ^ 01 ^ 02 = "00" and frame "03010200".
     */
    public static String buildFrame(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same as buildFrame with one trailing byte; a value above 0xFF keeps only its low byte
     * through toHexPadded.
     */
    public static String buildFrameWithValue(final String id, final String code, final int value) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(value, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Appends id unconditionally, unlike the builders that go through prefixIfEightChars, then
     * valA as one byte and valB as two.
     */
    public static String buildFrameWithTwoValues(final String id, final String code, final int valA, final int valB) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code).append(toHexPadded(valA, 2)).append(toHexPadded(valB, 4));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * After the optional id and the code: token1 and token2 as two bytes each, token3 as one byte,
     * token4 as two bytes.
     */
    public static String buildFrameWithDateTime(final String id, final String code, final int token1, final int token2, final int token3, final int token4) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(token1, 4)).append(toHexPadded(token2, 4)).append(toHexPadded(token3, 2)).append(toHexPadded(token4, 4));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same layout as buildFrameWithDateTime, with levelValue as one more trailing byte.
     */
    public static String buildFrameWithDateTimeAndLevel(final String id, final String code, final int token1, final int token2, final int token3, final int token4, final int levelValue) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(token1, 4)).append(toHexPadded(token2, 4)).append(toHexPadded(token3, 2)).append(toHexPadded(token4, 4)).append(toHexPadded(levelValue, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Writes each date-time part as its own byte, in year, month, day, hour, minute, second order,
     * instead of the packed 32-bit form.
     */
    public static String buildFrameWithFullDate(final String id, final String code, final int year, final int month, final int day, final int hour, final int minute, final int second) {
        // Only years above 2000 become a two-digit offset; smaller values are sent as given.
        final int yy = (year > 2000) ? (year - 2000) : year;
        // second % 60 turns 60 into 0; the other parts are not checked and keep only their low
        // byte.
        final int ss = second % 60;
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(yy, 2)).append(toHexPadded(month, 2)).append(toHexPadded(day, 2)).append(toHexPadded(hour, 2)).append(toHexPadded(minute, 2)).append(toHexPadded(ss, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * textHex goes in unchanged before f1 (two bytes) and f2 (one byte); an odd-length textHex
     * makes the length byte and checksum drop its last character.
     */
    public static String buildFrameWithText(final String id, final String code, final int f1, final int f2, final String textHex) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(textHex).append(toHexPadded(f1, 4)).append(toHexPadded(f2, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Like buildFrameWithText with up to two more single bytes at the end.
     */
    public static String buildFrameWithTextAndSlots(final String id, final String code, final int f1, final int f2, final String textHex, final int val1, final int val2) {
        final StringBuilder body = new StringBuilder("");
        String extra = "";
        // -1 means the byte is left out, so zero, one or two bytes follow; passing only val2 puts
        // it where val1 would have been.
        if (-1 != val1) {
            extra = toHexPadded(val1, 2);
        }
        if (-1 != val2) {
            extra = new StringBuilder(String.valueOf(extra)).append(toHexPadded(val2, 2)).toString();
        }
        body.append(prefixIfEightChars(id, code)).append(code).append(textHex).append(toHexPadded(f1, 4)).append(toHexPadded(f2, 2)).append(extra);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    public static String buildFrameWithTextPayload(final String id, final String code, final int value, final String textHex) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        // One byte of value, then textHex unchanged.
        body.append(prefix).append(code).append(toHexPadded(value, 2)).append(textHex);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        final String built = frame.toString();
        if ("".equals("ffce")) {
            return buildFrameWithStartEnd(prefix, code, value, textHex, "FFFFFFFF", (Date) null, Calendar.getInstance().getTime());
        }
        return built;
    }

    /**
     * Body: optional id, code, value byte, part1 and part2 as given, then the end date packed as
     * its last second.
     */
    public static String buildFrameWithDates(final String id, final String code, final int value, final String part1, final String part2, int endYear, final int endMonth, final int endDay) {
        // The year is reduced here and again inside packDateTime, which leaves an already-reduced
        // offset alone.
        if (endYear > 2000) {
            endYear -= 2000;
        }
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(value, 2)).append(part1).append(part2);
        // Time of day is fixed at 23:59:59, so the packed value marks the end of that day.
        final String endDate = packDateTime(endYear, endMonth, endDay, 23, 59, 59);
        body.append(endDate);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Packs the two dates with packDateTime after the value byte and the two given parts; either
     * date may be null.
     */
    public static String buildFrameWithStartEnd(final String id, final String code, final int value, final String part1, final String part2, final Date startDate, final Date endDate) {
        final StringBuilder body = new StringBuilder("");
        String endPart = "";
        // A null date adds nothing, so the frame is four bytes shorter and its length byte shows
        // that.
        if (null != endDate) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            final int eYear = cal.get(Calendar.YEAR);
            final int eMonth = cal.get(Calendar.MONTH) + 1;
            final int eDay = cal.get(Calendar.DATE);
            final int eHour = cal.get(Calendar.HOUR_OF_DAY);
            final int eMinute = cal.get(Calendar.MINUTE);
            final int eSecond = cal.get(Calendar.SECOND);
            endPart = packDateTime(eYear, eMonth, eDay, eHour, eMinute, eSecond);
        }
        String startPart = "";
        if (null != startDate) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            final int sYear = cal.get(Calendar.YEAR);
            final int sMonth = cal.get(Calendar.MONTH) + 1;
            final int sDay = cal.get(Calendar.DATE);
            final int sHour = cal.get(Calendar.HOUR_OF_DAY);
            final int sMinute = cal.get(Calendar.MINUTE);
            final int sSecond = cal.get(Calendar.SECOND);
            startPart = packDateTime(sYear, sMonth, sDay, sHour, sMinute, sSecond);
        }
        // The end timestamp precedes the start timestamp, the reverse of the parameter order.
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(value, 2)).append(part1).append(part2).append(endPart).append(startPart);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Body: id (always), code, n as one byte, the tag count as one byte, then each tag followed by
     * the packed secondDates entry at its index, then, if firstDates is non-empty, its packed
     * entries in order.
     */
    public static String buildFrameWithTimeList(final String id, final String code, final int n, final List tags, final List firstDates, final List secondDates) {
        String firstPart = "";
        final int size = tags.size();
        for (int i = 0; i < size; ++i) {
            // Elements must be Date or the cast throws ClassCastException; secondDates must have
            // at least as many entries as tags.
            final Date d = (Date) secondDates.get(i);
            final Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH) + 1;
            final int day = cal.get(Calendar.DATE);
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int minute = cal.get(Calendar.MINUTE);
            final int second = cal.get(Calendar.SECOND);
            final String dt = packDateTime(year, month, day, hour, minute, second);
            firstPart = new StringBuilder(String.valueOf(firstPart)).append((String) tags.get(i)).append(dt).toString();
        }
        String secondPart = "";
        // firstDates is read for as many entries as tags, so when it is non-empty it must be at
        // least that long.
        if (null != firstDates && !firstDates.isEmpty()) {
            for (int i = 0; i < size; ++i) {
                final Date d = (Date) firstDates.get(i);
                final Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                final int year = cal.get(Calendar.YEAR);
                final int month = cal.get(Calendar.MONTH) + 1;
                final int day = cal.get(Calendar.DATE);
                final int hour = cal.get(Calendar.HOUR_OF_DAY);
                final int minute = cal.get(Calendar.MINUTE);
                final int second = cal.get(Calendar.SECOND);
                final String dt = packDateTime(year, month, day, hour, minute, second);
                secondPart = new StringBuilder(String.valueOf(secondPart)).append(dt).toString();
            }
        }
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code).append(toHexPadded(n, 2)).append(toHexPadded(size, 2)).append(firstPart).append(secondPart);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * textHex follows the optional id and code unchanged.
     */
    public static String buildFrameWithStrings(final String id, final String code, final String textHex) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(textHex);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Sends extra2 as two bytes, extra1 as given, a zero byte, the byte count of extra3 and then
     * extra3's bytes in hex.
     */
    public static String buildFrameWithDataBytes(final String id, final String code, final String extra1, final int extra2, final String extra3) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        // getBytes() uses the platform default charset, so what non-ASCII text turns into depends
        // on that setting.
        final String extraBytes = bytesToHex(extra3.getBytes());
        // The count byte comes from toHexPadded, so 300 bytes would be written as "2C".
        body.append(prefix).append(code).append(toHexPadded(extra2, 4)).append(extra1).append("00").append(toHexPadded(extraBytes.length() / 2, 2)).append(extraBytes);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Derives a six-digit code from the hour, a ten-minute slot, a quarter-hour duration capped at
     * the rest of the day, and one nibble of the CipherUtils output.
     */
    public static String encodeTimeCode(final String id, final String target, final Date date, final int offsetMinutes) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2000;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);

        // Ten-minute slot of the hour, 0–5.
        final int minuteSlot = (int) ((minute + 0d) / 10d);
        // Adding 7.5 before dividing by 15 rounds to the nearest quarter hour: 120 gives 8.5 and
        // becomes 8, 112 gives 7.97 and becomes 7.
        final int slot = (int) ((offsetMinutes + 7.5d) / 15d);
        final int totalMinutesOfDay = hour * 60 + minute;
        // quarter-hour slots left in the day, capped by the requested duration
        int slotInt = (int) ((1440 - totalMinutesOfDay + 45d) / 15d);
        if (slot <= slotInt) {
            slotInt = slot;
        }

        // Input to CipherUtils: id from its fifth character on, the first four characters of
        // target, then year offset, month, day and hour as bytes; a shorter id or target makes
        // substring throw.
        final String keyPart = id.substring(4, id.length());
        final String slotPart = target.substring(0, 4);
        final String timePart = slotPart + toHexPadded(year, 2) + toHexPadded(month, 2) + toHexPadded(day, 2) + toHexPadded(hour, 2);
        final String md5inBroadCast = CipherUtils.encrypt(CipherUtils.prepareInput(keyPart + timePart));
        final String md5 = (md5inBroadCast.length() == 32) ? md5inBroadCast.substring(0, 16) : md5inBroadCast;

        final int hourHigh = (hour & 0x1F) >> 2;
        final int hourLow = ((hour & 0x03) << 2) | ((minuteSlot & 0x07) >> 1);
        final int slotHigh = ((minuteSlot & 0x01) << 3) | ((slotInt & 0x7F) >> 4);
        final int slotLow = slotInt & 0x0F;
        // Nibbles: bits 16–19 hour bits 2–4, 12–15 low nibble of the first output byte, 8–11
        // minute-slot bit 0 above slot bits 4–6, 4–7 slot bits 0–3, 0–3 hour bits 0–1 above
        // minute-slot bits 1–2. The top nibble is at most 23 >> 2 = 5, so the value stays within
        // six digits.
        final int result = (slotHigh << 8) | ((hexToBytes(md5)[0] & 0x0F) << 12) | (hourHigh << 16) | (slotLow << 4) | hourLow;
        String base = String.valueOf(result);
        while (base.length() < 6) {
            base = "0" + base;
        }
        return (base.length() > 6) ? "-12" : base;
    }


    /**
     * Derives an eight-digit code from the date, a day-of-week number, a day flag and key bits
     * from two bytes of CipherUtils output.
     */
    public static String encodeDateFlagCode(final String moduleid, final String id, final Date date, final int dayNumInWk, final boolean isDay) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The year counts from 2016 and only its low four bits reach the result.
        final int yearOffset = cal.get(Calendar.YEAR) - 2016;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);
        // This month comes from the current clock, not from date, so the same arguments can give
        // different codes in different months.
        final String monthStr = toHexPadded(Calendar.getInstance().get(Calendar.MONTH) + 1, 2);
        // moduleid is used from its third character on; with id appended it forms the input to
        // CipherUtils.
        final String md5Input = monthStr + moduleid.substring(2, moduleid.length());
        String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(md5Input + id));
        if (md5.length() == 32) {
            md5 = md5.substring(0, 16);
        }
        final byte keyByte = (byte) (0xFF & hexToBytes(md5)[0]);
        // Only the lowest bit of the second output byte is used.
        final byte keyBit = (byte) (0x01 & hexToBytes(md5)[1]);

        final int yearBits = yearOffset & 0x0F;
        final int weekBits = (dayNumInWk >> 1) & 0x0F;
        final int weekDayBits = (((dayNumInWk & 0x01) << 3) | (day >> 2)) & 0x0F;
        final int dayMonthBits = (((day & 0x03) << 2) | (month >> 2)) & 0x0F;
        final int flagBits = ((keyBit & 0x01) | (((isDay ? 1 : 0) & 0x01) << 1) | ((month & 0x03) << 2)) & 0x0F;
        final int keyHigh = ((keyByte & 0xF0) >> 4) & 0x0F;
        final int keyLow = keyByte & 0x0F;
        // Prints the seven nibble values run together, only when logDebug's switch is on.
        logDebug("" + yearBits + "" + weekBits + "" + weekDayBits + "" + dayMonthBits + "" + flagBits + "" + keyHigh + "" + keyLow);
        // Nibbles: bits 24–27 year, 20–23 dayNumInWk bit 0 above day bits 2–4, 16–19 key low
        // nibble, 12–15 dayNumInWk bits 1–4, 8–11 day bits 0–1 above month bits 2–3, 4–7 key high
        // nibble, 0–3 month bits 0–1 at bits 2–3 with isDay at bit 1 and the key bit at bit 0.
        final int result = flagBits | (keyLow << 16) | (weekDayBits << 20) | (yearBits << 24) | (weekBits << 12) | (dayMonthBits << 8) | (keyHigh << 4);
        logDebug("code: " + result);
        // Padded to eight decimal digits; a value needing more returns "-12".
        String code = String.valueOf(result);
        while (code.length() < 8) {
            code = "0" + code;
        }
        return (code.length() > 8) ? "-12" : code;
    }

    /**
     * Derives a seven-digit code from the date, an index, reserved and state bits, and the first
     * byte of CipherUtils output for the module, id, date and index.
     */
    public static String encodeDateCode(final String moduleid, final String id, final Date date, final int index, final int reserved, final int state) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2016;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);

        final String keyPart = moduleid.substring(4, moduleid.length());
        final String slotPart = id.substring(0, 4);
        // The year offset enters only the CipherUtils input; index is in the input and again in
        // the packed bits.
        final String timePart = slotPart + toHexPadded(year, 2) + toHexPadded(month, 2) + toHexPadded(day, 2) + toHexPadded(index, 2);
        final String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(keyPart + timePart));
        final String cipher = (md5.length() == 32) ? md5.substring(0, 16) : md5;

        final byte keyByte = hexToBytes(cipher)[0];
        // Nibbles: bits 20–22 key bits 4–6, 16–19 index bits 0–3, 12–15 reserved at bit 3, state
        // at bit 2 and month bits 2–3 below, 8–11 month bits 0–1 above day bits 3–4, 4–7 day bits
        // 0–2 above index bit 4, 0–3 key low nibble. reserved and state are shifted unmasked, so
        // only 0 or 1 keeps them in their bits.
        final int result = (keyByte & 0x0F)
                | (((keyByte >> 4) & 0x07) << 20)
                | ((index & 0x0F) << 16)
                | (((reserved << 3) | (state << 2) | ((month >> 2) & 0x03)) << 12)
                | ((((month & 0x03) << 2) | ((day >> 3) & 0x03)) << 8)
                | (((1 & (index >> 4)) | ((day & 0x07) << 1)) << 4);

        // Padded to seven digits; with reserved and state of 0 or 1 the value is at most 0x7FFFFF
        // = 8388607, which fits.
        String code = String.valueOf(result);
        while (code.length() < 7) {
            code = "0" + code;
        }
        return (code.length() > 7) ? "-12" : code;
    }

    /**
     * Same key and inputs as encodeDateCode, with flag1 added and the fields placed differently.
     */
    public static String encodeDateCodeExt(final String moduleid, final String id, final Date date, final int index, final int reserved, final int flag1, final int state) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2016;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);

        final String keyPart = moduleid.substring(4, moduleid.length());
        final String slotPart = id.substring(0, 4);
        final String timePart = slotPart + toHexPadded(year, 2) + toHexPadded(month, 2) + toHexPadded(day, 2) + toHexPadded(index, 2);
        final String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(keyPart + timePart));
        final String cipher = (md5.length() == 32) ? md5.substring(0, 16) : md5;

        final byte keyByte = hexToBytes(cipher)[0];
        final int keyBits = (0xFF & keyByte) & 0x0F;
        final int reservedBits = (reserved & 0x07) & 0x0F;
        final int flagBits = (((flag1 & 0x01) << 3) | ((state & 0x01) << 2) | ((month & 0x0F) >> 2)) & 0x0F;
        final int monthDayBits = (((month & 0x03) << 2) | ((day & 0x1F) >> 3)) & 0x0F;
        final int dayIndexBits = (((day & 0x07) << 1) | ((index & 0x1F) >> 4)) & 0x0F;
        final int indexBits = index & 0x0F;
        // Nibbles: bits 20–23 reserved bits 0–2, 16–19 key low nibble, 12–15 month bits 0–1 above
        // day bits 3–4, 8–11 day bits 0–2 above index bit 4, 4–7 index bits 0–3, 0–3 flag1, state
        // and month bits 2–3. Every field is masked, so the value is at most 0x7FFFFF and fits
        // seven digits.
        final int result = (keyBits << 16) | (reservedBits << 20) | (monthDayBits << 12) | (dayIndexBits << 8) | (indexBits << 4) | flagBits;

        String code = String.valueOf(result);
        while (code.length() < 7) {
            code = "0" + code;
        }
        return (code.length() > 7) ? "-12" : code;
    }

    /**
     * Derives a seven-digit code for a start-to-end range: end day and hour, a month span, a
     * morning or afternoon bit and a 9-bit key are mixed, rotated by an amount taken from the end
     * bits, and written with that amount.
     */
    public static String encodeRangeCode(final String moduleid, final String id, final Date startDate, final Date endDate, final int state) {
        final Calendar start = Calendar.getInstance();
        final Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        start.setTime(startDate);
        int monthSpan = 0;
        // monthSpan is 2 when the end is in a later year, else 1 when it is in a later month, else
        // 0.
        if (end.get(Calendar.YEAR) > start.get(Calendar.YEAR)) {
            monthSpan = 2;
        } else if (end.get(Calendar.MONTH) > start.get(Calendar.MONTH)) {
            monthSpan = 1;
        }
        final int endDay = end.get(Calendar.DATE);
        final int endHour = end.get(Calendar.HOUR_OF_DAY);
        int afternoon;
        // Hours 13–23 count as afternoon; 12 gives 0.
        if (start.get(Calendar.HOUR_OF_DAY) > 12) {
            afternoon = 1;
        } else {
            afternoon = 0;
        }

        final String keyPart = moduleid.substring(4, moduleid.length());
        final String slotPart = id.substring(0, 4);
        // Input to CipherUtils: moduleid from its fifth character, the first four characters of
        // id, then the start's year offset, month, day and hour; the end date is not part of it.
        final String timePart = slotPart
                + toHexPadded(start.get(Calendar.YEAR) - 2000, 2) + toHexPadded(start.get(Calendar.MONTH) + 1, 2)
                + toHexPadded(start.get(Calendar.DATE), 2) + toHexPadded(start.get(Calendar.HOUR_OF_DAY), 2);

        String cipher = CipherUtils.encrypt(CipherUtils.prepareInput(keyPart + timePart));
        if (cipher.length() == 32) {
            cipher = cipher.substring(0, 16);
        }

        final byte keyByte = hexToBytes(cipher)[0];
        // 9-bit key: bit 8 is the lowest bit of the second output byte, bits 0–7 are the whole
        // first byte.
        final int key = ((hexToBytes(cipher)[1] & 0x01) << 8) | (keyByte & 0xFF);
        // dayBits keeps end-day bits 0, 3 and 4 in place and puts key bits 0 and 1 at bits 1 and
        // 2; hourBits likewise keeps end-hour bits 0, 3 and 4 and puts key bits 3 and 2 at bits 2
        // and 1.
        final int dayBits = ((key & 0x01) << 1) | ((endDay & 0x1F & 0x19) | (((key & 0x02) >> 1) << 2));
        final int hourBits = (endHour & 0x1F & 0x19) | (((key & 0x08) >> 3) << 2) | (((key & 0x04) >> 2) << 1);
        // mixed keeps key bits 4–8 and puts the displaced end bits below them: hour bit 2 at 3,
        // hour bit 1 at 2, day bit 2 at 1, day bit 1 at 0; those four bits become the rotation
        // amount.
        final int mixed = (key & 0x1F0) | ((((endHour & 4) >> 2) << 3) | (((endHour & 2) >> 1) << 2) | (((endDay & 4) >> 2) << 1) | ((endDay & 2) >> 1));
        final int shift = mixed & 0x0F;
        // 20-bit value: bits 16–19 monthSpan with the state bit at 2, 12–15 dayBits bits 1–4, 8–11
        // dayBits bit 0, afternoon and hourBits bits 3–4, 4–7 hourBits bits 0–2 above key bit 8,
        // 0–3 key bits 4–7.
        final int packed = ((((hourBits & 0x07) << 1) | (((mixed & 0x100) >> 8) & 0x01)) << 4)
                | (((monthSpan & 0x03) | ((state & 0x01) << 2)) << 16)
                | (((dayBits >> 1) & 0x0F) << 12)
                | ((((dayBits & 0x01) << 3) | ((afternoon & 0x01) << 2) | ((hourBits >> 3) & 0x03)) << 8)
                | ((mixed & 0xF0) >> 4);

        // rotate the 20-bit value right by "shift" bits
        int lowMask = 0;
        // lowMask ends with the lowest shift bits set: shift 5 gives 0b11111 = 31, shift 0 gives
        // 0.
        for (int i = 0; i < shift; i++) {
            lowMask += 1 << i;
        }
        final int rotated = ((packed & lowMask) << (19 - shift)) | (packed >> shift);

        // Each nibble of rotated moves up one place, so the number equals rotated shifted left
        // four bits with shift in the low nibble; a value needing more than seven digits returns
        // "-12".
        String code = String.valueOf(shift | ((rotated & 0x0F) << 4) | (((0xF0000 & rotated) >> 16) << 20)
                | (((0xF000 & rotated) >> 12) << 16) | (((rotated & 0xF00) >> 8) << 12) | (((rotated & 0xF0) >> 4) << 8));
        while (code.length() < 7) {
            code = "0" + code;
        }
        return (code.length() > 7) ? "-12" : code;
    }

    /**
     * Body: optional id, code, element count as one byte, then each element as one byte. Elements
     * must be Integer or the cast throws ClassCastException, and a count above 255 keeps only its
     * low byte.
     */
    public static String buildFrameWithValues(final String id, final String code, final List values) {
        String body = "";
        final String prefix = prefixIfEightChars(id, code);
        String count = "";
        count = toHexPadded(values.size(), 2);
        for (int i = 0; i < values.size(); ++i) {
            body = new StringBuilder(String.valueOf(body)).append(toHexPadded(((Integer) values.get(i)).intValue(), 2)).toString();
        }
        final String payload = "" + prefix + code + count + body;
        final String length = toHexPadded(1 + payload.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(payload).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(payload).toString()));
        return frame.toString();
    }

    /**
     * Derives a six-digit code from mask, flag, id, code and date. It uses a different CipherUtils
     * input from encodeDeviceCode, and rotates the packed bits by the key's low nibble.
     */
    public static String encodeDeviceCode2(final Date date, final int id, final int code, final int mask, final int flag) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2000;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);
        // Input: low byte of mask, the last two characters of "ffce", id, code, then day, month
        // and year offset, in the reverse date order of encodeDeviceCode.
        final String packet = toHexPadded(mask & 0xFF, 2) + "ffce".substring(2, 4) + toHexPadded(id, 4) + toHexPadded(code, 2) + toHexPadded(day, 2) + toHexPadded(month, 2) + toHexPadded(year, 2);
        final String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(packet));
        final String payload = (md5.length() == 32) ? md5.substring(0, 16) : md5;
        final byte keyByte = (byte) (0xFF & hexToBytes(payload)[0]);
        final int cleanMask = mask & 0x3FF;
        // The key's low nibble sets the rotation and is also written as the result's low nibble.
        final int shift = keyByte & 0x0F;
        // 16-bit value: bits 12–15 mask bits 7–9, 8–11 mask bits 3–6, 4–7 mask bits 0–2 above the
        // flag bit, 0–3 key high nibble.
        final int packed = (((((cleanMask & 0x07) << 1) | (flag & 0x01)) & 0x0F) << 4)
                | ((((cleanMask & 0x380) >> 7) & 0x0F) << 12)
                | ((((cleanMask & 0x78) >> 3) & 0x0F) << 8)
                | (((keyByte & 0xF0) >> 4) & 0x0F);
        // rotate the 16-bit value right by "shift" bits
        int lowMask = 0;
        for (int i = 0; i < shift; i++) {
            lowMask += 1 << i;
        }
        // With shift 0, lowMask is 0 and packed passes through unchanged.
        final int rotated = (packed >> shift) | ((packed & lowMask) << (15 - shift));
        // rotated moves up four bits and shift fills the low nibble, giving up to 20 bits; a value
        // needing more than six digits returns "-12".
        String result = String.valueOf(((rotated & 0x0F) << 4) | (((0xF000 & rotated) >> 12) << 16)
                | (((rotated & 0xF00) >> 8) << 12) | (((rotated & 0xF0) >> 4) << 8) | (shift & 0x0F));
        while (result.length() < 6) {
            result = "0" + result;
        }
        return (result.length() > 6) ? "-12" : result;
    }

    /**
     * Turns each pair of hex characters into one byte, high digit first, accepting either case
     * through Byte.decode. An odd trailing character is ignored and a non-hex character throws
     * NumberFormatException; "A3" becomes (byte) 0xA3, which reads as -93.
     */
    public static byte[] hexToBytes(final String hex) {
        final byte[] result = new byte[hex.length() / 2];
        final byte[] hexBytes = hex.getBytes();
        for (int i = 0; i < hexBytes.length / 2; ++i) {
            final byte high = hexBytes[i * 2];
            final byte low = hexBytes[i * 2 + 1];
            final byte highValue = (byte) (0x0F & Byte.decode("0x" + new String(new byte[]{high})));
            final byte lowValue = (byte) (0x0F & Byte.decode("0x" + new String(new byte[]{low})));
            // The two nibbles never overlap, so ^ has the same effect as |.
            result[i] = (byte) (highValue << 4 ^ lowValue);
        }
        return result;
    }

    /**
     * Two uppercase hex digits per byte; 0xFF & src[i] removes sign extension, so -1 gives "FF"
     * rather than "ffffffff".
     */
    public static String bytesToHex(final byte[] src) {
        String hex = "";
        for (int i = 0; i < src.length; ++i) {
            String byteHex = Integer.toHexString(0xFF & src[i]);
            // Bytes below 0x10 give one digit, e.g. 0x0A as "a", so a zero is put in front.
            if (byteHex.length() == 1) {
                byteHex = "0" + byteHex;
            }
            hex = new StringBuilder(String.valueOf(hex)).append(byteHex.toUpperCase()).toString();
        }
        return hex;
    }

    /**
     * Appends the four-byte field at 12–20 and single bytes at 20–22 and 22–24; needs 24 cleaned
     * characters.
     */
    public static List parseThreeFieldRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        return data;
    }

    /**
     * Fixed body of 2 + 4 + 8 = 14 characters, 7 bytes, so the length byte is always "08" and the
     * whole frame is identical on every call.
     */
    public static String buildFixedFrame() {
        final StringBuilder body = new StringBuilder("");
        body.append("7A").append("ffce").append("ffffffff");
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same inputs as buildTimeSlotCode, but the slot bits are packed into 16 bits and rotated by
     * the key's low nibble.
     */
    public static String encodeTimeSlotCode(final int id, final int code, final Date date, final Date start, final Date end) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR) - 2000;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);

        // Same seed as encodeDeviceCode: "ffce", id, code and the date as bytes.
        final String keyHex = "ffce" + toHexPadded(id, 4) + toHexPadded(code, 2) + toHexPadded(year, 2) + toHexPadded(month, 2) + toHexPadded(day, 2);
        final String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(keyHex));
        final String preKey = md5.length() == 32 ? md5.substring(0, 16) : md5;
        final byte key0 = (byte) (0xFF & hexToBytes(preKey)[0]);

        cal.setTime(start);
        final int startSlot = ((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) / 30) & 0x3F;
        cal.setTime(end);
        final int endSlot = ((cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) / 30) & 0x3F;

        final int shift = key0 & 0x0F;
        // 16-bit value: bits 12–15 start-slot bits 3–5, 8–11 start-slot bits 0–2 above end-slot
        // bit 5, 4–7 end-slot bits 1–4, 0–3 end-slot bit 0 above key bits 4–6. Start 27 and end 40
        // give 3, 7 and 4 in the upper three nibbles.
        final int packed = ((endSlot & 0x01) << 3) | ((key0 >> 4) & 0x07)
                | ((((startSlot & 0x07) << 1) | ((endSlot >> 5) & 0x01)) << 8)
                | (((startSlot >> 3) & 0x07) << 12)
                | (((endSlot >> 1) & 0x0F) << 4);

        // rotate the 16-bit value right by "shift" bits
        int k2 = 0;
        for (int j = 0; j < shift; j++) {
            k2 += 1 << j;
        }
        final int rotated = ((packed & k2) << (15 - shift)) | (packed >> shift);

        // As in encodeDeviceCode2, rotated moves up four bits and the key's low nibble, the
        // rotation, is written as the low nibble.
        String result = String.valueOf((shift & 0x0F) | ((rotated & 0x0F) << 4) | (((0xF000 & rotated) >> 12) << 16)
                | (((rotated & 0xF00) >> 8) << 12) | (((rotated & 0xF0) >> 4) << 8));
        while (result.length() < 6) {
            result = "0" + result;
        }
        return (result.length() > 6) ? "-12" : result;
    }

    public static String extractStatusByte(final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        String status = "";
        if (8 <= cleanData.length() && "".equals(cleanData.substring(0, 4))) {
            status = cleanData.substring(6, 8);
        }
        return status;
    }

    /**
     * Same layout as buildFrame: optional id, then code.
     */
    public static String buildFrameWithSuffix(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * After the optional id and code: the current packed date-time and flag as two bytes, so
     * frames built in different seconds differ.
     */
    public static String buildFrameWithFlag(final String id, final String code, final int flag) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        body.append(prefix).append(code).append(currentDateCode()).append(toHexPadded(flag, 4));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Two single-byte fields after the optional id and code.
     */
    public static String buildFrameWithTwoBytes(final String id, final String code, final int b1, final int b2) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(b1, 2)).append(toHexPadded(b2, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Appends id unconditionally, then p1 as two bytes, p2 as one, p3 and p4 as two bytes each.
     */
    public static String buildFrameWithFourValues(final String id, final String code, final int p1, final int p2, final int p3, final int p4) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code).append(toHexPadded(p1, 4))
                .append(toHexPadded(p2, 2)).append(toHexPadded(p3, 4)).append(toHexPadded(p4, 4));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * id is always included; flag is one byte and text follows as given, so non-hex text makes
     * computeChecksum throw NumberFormatException.
     */
    public static String buildFrameWithString(final String id, final String code, final int flag, final String text) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code).append(toHexPadded(flag, 2)).append(text);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same layout as buildFrameWithStrings.
     */
    public static String buildFrameWithStrings2(final String id, final String code, final String textHex) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(textHex);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Derives a seven-digit code for a date moved by offset days or months, from the sign and size
     * of the field differences, a state value and the first two bytes of CipherUtils output.
     */
    public static String encodeDateOffsetCode(final String moduleid, final String id, final Date date, final int offset, final int state, final int unit) {
        final Calendar baseCal = Calendar.getInstance();
        final Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(date);
        baseCal.setTime(date);
        // unit 0 moves the date by offset days; any other unit moves it by offset months.
        if (unit == 0) {
            targetCal.add(Calendar.DAY_OF_MONTH, offset);
        } else {
            targetCal.add(Calendar.MONTH, offset);
        }
        final int yearDiff = targetCal.get(Calendar.YEAR) - baseCal.get(Calendar.YEAR);
        // Differences are taken field by field, so they can differ from the real span: 3 days
        // after day 30 of a 31-day month is day 2, giving month +1 and day −28.
        final int month = targetCal.get(Calendar.MONTH) - baseCal.get(Calendar.MONTH);
        final int day = targetCal.get(Calendar.DATE) - baseCal.get(Calendar.DATE);

        final String keyPart = moduleid.substring(4, moduleid.length());
        final String slotPart = id.substring(0, 6);
        // Input: moduleid from its fifth character, the first six characters of id, then the base
        // date's year offset, month and day.
        final String timePart = keyPart + slotPart
                + toHexPadded(baseCal.get(Calendar.YEAR) - 2000, 2) + toHexPadded(baseCal.get(Calendar.MONTH) + 1, 2) + toHexPadded(baseCal.get(Calendar.DATE), 2);
        final String cipherInput = CipherUtils.prepareInput(timePart);
        final String md5 = CipherUtils.encrypt(cipherInput);
        final String cipher = (md5.length() == 32) ? md5.substring(0, 16) : md5;
        final byte keyByte = hexToBytes(cipher)[0];
        final byte keyByte2 = hexToBytes(cipher)[1];

        // Only positive differences set a sign flag; zero and negative both give 0.
        final int yearSign = (yearDiff > 0) ? 1 : 0;
        final int monthSign = (month > 0) ? 1 : 0;
        final int daySign = (day > 0) ? 1 : 0;
        final int absMonth = Math.abs(month);
        final int absDay = Math.abs(day);

        // Nibbles: bits 20–23 month sign, year sign and state from bit 2, 16–19 key low nibble,
        // 12–15 day sign above absDay bits 2–4, 8–11 absDay bits 0–1 above the second byte's low
        // two bits, 4–7 key high nibble, 0–3 absMonth. No rotation is applied here.
        final int rel = (((keyByte2 & 0x03) | ((absDay & 0x03) << 2)) << 8)
                | ((keyByte & 0x0F) << 16)
                | (((monthSign & 0x01) | (state << 2) | ((yearSign & 0x01) << 1)) << 20)
                | ((((daySign & 0x01) << 3) | ((absDay & 0x1F) >> 2)) << 12)
                | (((keyByte & 0xF0) >> 4) << 4)
                | (absMonth & 0x0F);

        // Padded to seven digits; a wider value returns "-12".
        String code = String.valueOf(rel);
        while (code.length() < 7) {
            code = "0" + code;
        }
        return (code.length() > 7) ? "-12" : code;

    }

    /**
     * Body starts with "6F" and "ffce", then optional id, code, the item count as one byte and the
     * items joined as given; items must be String or the cast throws ClassCastException.
     */
    public static String buildFrameWithStringList(final String id, final String code, final List items) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        String count = "";
        final int itemCount = items.size();
        count = toHexPadded(itemCount, 2);
        for (int i = 0; i < items.size(); ++i) {
            body.append((String) items.get(i));
        }
        final String raw = "6F" + "ffce" + prefix + code + count + body.toString();
        final String length = toHexPadded(1 + raw.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(raw).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(raw).toString()));
        return frame.toString();
    }

    /**
     * Like bytesToHex for the first three bytes only, giving six characters; an array shorter than
     * three throws ArrayIndexOutOfBoundsException.
     */
    public static String bytesToHexPrefix(final byte[] src) {
        String hex = "";
        for (int i = 0; i < 3; ++i) {
            String byteHex = Integer.toHexString(0xFF & src[i]);
            if (byteHex.length() == 1) {
                byteHex = "0" + byteHex;
            }
            hex = new StringBuilder(String.valueOf(hex)).append(byteHex.toUpperCase()).toString();
        }
        return hex;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseSeriesRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Appends fields at 12–20, 20–22, 22–26, 26–30, 30–32 and 32–36, and one more byte when the
     * input is long enough.
     */
    public static List parseLongRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x1a));
        data.add(cleanData.substring(0x1a, 0x1e));
        data.add(cleanData.substring(0x1e, 0x20));
        data.add(cleanData.substring(0x20, 0x24));
        // The byte at 36–38 is added only when at least four characters follow offset 36, i.e. for
        // 40 characters or more; a 38-character input stops at six entries.
        if (0x24 <= cleanData.length() - 4) {
            data.add(cleanData.substring(0x24, 0x26));
        }
        return data;
    }

    /**
     * Returns the byte at characters 4–6 as 0–255, or 0 when fewer than 8 cleaned characters
     * exist; a non-hex byte throws NumberFormatException.
     */
    public static int parseHexByte(final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        String value = "00";
        if (8 <= cleanData.length()) {
            value = cleanData.substring(4, 6);
        }
        return Integer.parseInt(value, 0x10);
    }

    public final static String getCipherAlgorithm() {
        return "AES";
    }

    /**
     * Optional id, code, then the current packed date-time; same layout as buildFrameWithFlag3.
     */
    public static String buildFrameWithFlag2(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        body.append(prefix).append(code).append(currentDateCode());
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same inputs and CipherUtils input as encodeDateOffsetCode, but the bits are packed
     * differently and rotated by an amount built from the differences.
     */
    public static String encodeDateOffsetCode2(final String moduleid, final String id, final Date date, final int offset, final int state, final int unit) {
        final Calendar baseCal = Calendar.getInstance();
        final Calendar targetCal = Calendar.getInstance();
        targetCal.setTime(date);
        baseCal.setTime(date);
        if (unit == 0) {
            targetCal.add(Calendar.DAY_OF_MONTH, offset);
        } else {
            targetCal.add(Calendar.MONTH, offset);
        }
        // Only a move into a later year sets yearFlag.
        final int yearFlag = (targetCal.get(Calendar.YEAR) - baseCal.get(Calendar.YEAR) > 0) ? 1 : 0;
        final int month = targetCal.get(Calendar.MONTH) - baseCal.get(Calendar.MONTH);
        final int day = targetCal.get(Calendar.DATE) - baseCal.get(Calendar.DATE);

        final String keyPart = moduleid.substring(4, moduleid.length());
        final String slotPart = id.substring(0, 6);
        final String timePart = keyPart + slotPart
                + toHexPadded(baseCal.get(Calendar.YEAR) - 2000, 2) + toHexPadded(baseCal.get(Calendar.MONTH) + 1, 2) + toHexPadded(baseCal.get(Calendar.DATE), 2);
        String md5 = CipherUtils.encrypt(CipherUtils.prepareInput(timePart));
        if (md5.length() == 32) {
            md5 = md5.substring(0, 16);
        }
        final byte keyByte = hexToBytes(md5)[0];
        final byte keyByte2 = hexToBytes(md5)[1];
        final int monthFlag = (month > 0) ? 1 : 0;
        final int dayFlag = (day > 0) ? 1 : 0;
        final int absMonth = Math.abs(month);
        final int absDay = Math.abs(day);

        final int keyLow = keyByte & 0x0F;
        // The rotation comes from the differences, not the key: bit 3 absDay bit 1, bit 2 absDay
        // bit 0, bit 1 absMonth bit 1, bit 0 absMonth bit 0. absDay 3 and absMonth 1 give 8 + 4 +
        // 1 = 13.
        final int shift = (((absDay & 2) >> 1) << 3) | ((absDay & 1) << 2) | (((absMonth & 2) >> 1) << 1) | (absMonth & 1);
        // dayBits keeps absDay from bit 2 up and replaces its low two bits, already in shift, with
        // key bits 3 and 2.
        final int dayBits = ((absDay >> 2) << 2) | (((keyLow & 8) >> 3) << 1) | ((keyLow & 4) >> 2);
        // 20-bit value: bits 16–19 month flag, year flag and state from bit 2, 12–15 absMonth bits
        // 2–3 above key bits 1 and 0, 8–11 day flag above dayBits bits 2–4, 4–7 dayBits bits 0–1
        // above the second byte's low two bits, 0–3 key high nibble.
        final int packed = (((keyByte2 & 0x03) | ((dayBits & 0x03) << 2)) << 4)
                | ((((yearFlag & 0x01) << 1) | (state << 2) | (monthFlag & 0x01)) << 16)
                | (((((absMonth >> 2) << 2) | (((keyLow & 2) >> 1) << 1) | (keyLow & 1)) & 0x0F) << 12)
                | ((((dayFlag & 0x01) << 3) | ((dayBits & 0x1F) >> 2)) << 8)
                | ((keyByte & 0xF0) >> 4);

        // rotate the 20-bit value right by "shift" bits
        int k = 0;
        for (int i = 0; i < shift; i++) {
            k = k + (1 << i);
        }
        final int rel = ((packed & k) << (19 - shift)) | (packed >> shift);

        // As in encodeRangeCode, rel moves up one nibble and shift fills the low nibble; a value
        // needing more than seven digits returns "-12".
        String code = String.valueOf(((rel & 0x0F) << 4) | (((0xF0000 & rel) >> 16) << 20) | (((0xF000 & rel) >> 12) << 16)
                | (((rel & 0xF00) >> 8) << 12) | (((rel & 0xF0) >> 4) << 8) | shift);
        while (code.length() < 7) {
            code = "0" + code;
        }
        return (code.length() > 7) ? "-12" : code;

    }

    /**
     * Body starts with "6D" and "ffce", then optional id, code and one byte per Integer element,
     * with no count byte, unlike buildFrameWithValues.
     */
    public static String buildFrameWithByteList(final String id, final String code, final List values) {
        String body = "";
        final String prefix = prefixIfEightChars(id, code);
        for (int i = 0; i < values.size(); ++i) {
            body = new StringBuilder(String.valueOf(body)).append(toHexPadded(((Integer) values.get(i)).intValue(), 2)).toString();
        }
        final String raw = "6D" + "ffce" + prefix + code + body;
        final String length = toHexPadded(1 + raw.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(raw).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(raw).toString()));
        return frame.toString();
    }

    /**
     * Puts the fixed byte "FF" where other builders put the computed length, and "70" at the front
     * of the body. The first four characters of payload go before the optional id and code and the
     * rest after; a payload shorter than four characters makes substring throw.
     */
    public static String buildWrappedFrame(final String id, final String code, final String payload) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        body.append("70").append(payload.substring(0, 4)).append(prefix).append(code).append(payload.substring(4, payload.length()));
        final StringBuilder frame = new StringBuilder("");
        frame.append("FF").append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf("FF")).append(body.toString()).toString()));
        return frame.toString();
    }

    public static String buildFrameWithByte(final String id, final String code, final int value) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(value, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    public final static String getCipherMode() {
        return "ECB";
    }

    /**
     * Returns the first four characters only when at least eight cleaned characters exist;
     * otherwise "", never a partial prefix.
     */
    public static String getPrefixFour(final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        String prefix = "";
        if (8 <= cleanData.length()) {
            prefix = cleanData.substring(0, 4);
        }
        return prefix;
    }

    /**
     * Optional id, code, then the current packed date-time.
     */
    public static String buildFrameWithFlag3(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        body.append(prefix).append(code).append(currentDateCode());
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Derives a six-character decimal code from the current date, a quarter-hour slot of now plus
     * offsetMinutes, and a number parsed from HashUtils.hashHex.
     */
    public static String buildTimeBasedCode(final String base, final String subKey, final int offsetMinutes) {
        String key = subKey;
        if (key.length() <= 8 && "ffff".equals("ffce")) {
            key = CipherUtils.encrypt(CipherUtils.prepareInput(base + key));
            key = key.substring(0, 16);
        }
        // base is included only when key has eight characters.
        final String prefix = prefixIfEightChars(base, key);
        final Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR) - 2000;
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DATE);
        final int currentMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // Subtracting and adding back 15 leaves currentMinutes + offsetMinutes; the total is
        // capped at 1440, the end of the day.
        int totalMinutes = currentMinutes - 15;
        totalMinutes += (offsetMinutes + 15);
        if (totalMinutes > 1440) {
            totalMinutes = 1440;
        }
        // Rounded to the nearest quarter hour; the cap gives (1440 + 7.5) / 15 = 96, the largest
        // slot.
        final int slot = (int) ((7.5d + (double) totalMinutes) / 15d);

        // Input: "ffce", optional base, key, then year offset, month, day and slot as hex bytes;
        // the HashUtils.hashHex result is parsed as a hex int.
        final String raw = new StringBuilder(String.valueOf("ffce")).append(prefix).append(key).append(toHexPadded(year, 2)).append(toHexPadded(month, 2)).append(toHexPadded(day, 2)).append(toHexPadded(slot, 2)).toString();
        final int val = Integer.parseInt(HashUtils.hashHex(raw), 16);

        // The last four decimal digits of that number, zero-padded, followed by the slot as two
        // decimal digits.
        String code = String.valueOf(val % 10000);
        while (true) {
            if (code.length() >= 4) {
                break;
            }
            code = "0" + code;
        }
        String slotStr = String.valueOf(slot);
        if (1 == slotStr.length()) {
            slotStr = "0" + slot;
        }
        code = new StringBuilder(String.valueOf(code)).append(slotStr).toString();

        // A fixed reordering of the six characters: "1234" followed by "56" becomes "153462".
        final char[] chars = code.toCharArray();
        final char[] swapped = new char[chars.length];
        if (chars.length >= 6) {
            swapped[0] = chars[0];
            swapped[1] = chars[4];
            swapped[2] = chars[2];
            swapped[3] = chars[3];
            swapped[4] = chars[5];
            swapped[5] = chars[1];
        }
        return String.valueOf(swapped);
    }

    /**
     * Optional id, code, the byte count of payload in the platform default charset as one byte,
     * then those bytes in hex.
     */
    public static String buildFrameWithBytes(final String id, final String code, final String payload) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        final byte[] bytes = payload.getBytes();
        body.append(prefix).append(code).append(toHexPadded(bytes.length, 2)).append(bytesToHex(bytes));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Optional id, code and the items joined as given, with no count byte.
     */
    public static String buildFrameWithStringList2(final String id, final String code, final List items) {
        String body = "";
        final String prefix = prefixIfEightChars(id, code);
        for (int i = 0; i < items.size(); ++i) {
            body = new StringBuilder(String.valueOf(body)).append((String) items.get(i)).toString();
        }
        final StringBuilder sb = new StringBuilder("");
        sb.append(prefix).append(code).append(body);
        final String rawFrame = sb.toString();
        final String length = toHexPadded(1 + rawFrame.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(rawFrame).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(rawFrame).toString()));
        return frame.toString();
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseIdRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Plain radix-16 parse; non-hex text or a value above 7FFFFFFF throws NumberFormatException.
     */
    public static int parseHexInt(final String hexValue) {
        return Integer.parseInt(hexValue, 0x10);
    }

    public final static String getPaddingMode() {
        return "NoPadding";
    }

    /**
     * Same layout as buildFrame.
     */
    public static String buildFrame3(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same layout as buildFrameWithValue.
     */
    public static String buildFrameWithByte2(final String id, final String code, final int value) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(toHexPadded(value, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Body: "1E", "ffce", magic, id (always), the current packed date-time, then optional unless
     * it is null, in which case the frame is just shorter.
     */
    public static String buildFrameWithOptional(final String id, final String magic, final String optional) {
        final StringBuilder body = new StringBuilder("");
        String extra = "";
        if (null != optional) {
            extra = optional;
        }
        body.append("1E").append("ffce").append(magic).append(id).append(currentDateCode()).append(extra);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseCodeOnly(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Reads the clock once through Calendar and packs it in packDateTime's layout; here each field
     * is masked after shifting, so an out-of-range part loses its high bits instead of spilling
     * into the next field.
     */
    private static String currentDateCode() {
        final Calendar cal = Calendar.getInstance();
        // The year offset fills bits 26–31; an offset of 32 or more sets bit 31 and the int turns
        // negative, which toHexPadded still writes as eight digits.
        final int packed =
                ((cal.get(Calendar.YEAR) - 2000 << 26) & 0xfc000000)
                        + ((cal.get(Calendar.MONTH) + 1 << 22) & 0x3c00000)
                        + ((cal.get(Calendar.DATE) << 17) & 0x3e0000)
                        + ((cal.get(Calendar.HOUR_OF_DAY) << 12) & 0x1f000)
                        + ((cal.get(Calendar.MINUTE) << 6) & 0xfc0)
                        + (cal.get(Calendar.SECOND) & 0x3f);
        return toHexPadded(packed, 8);
    }

    /**
     * XORs all bytes of the hex string, length byte included, and returns two hex digits. Bytes
     * are signed, so 0x81 ^ 0x02 is the int 0xFFFFFF83, and toHexPadded keeps "83". Upper- or
     * lower-case input gives the same result because hexToBytes accepts both.
     */
    public static String computeChecksum(final String data) {
        final byte[] bytes = hexToBytes(data);
        int checksum = 0;
        for (int i = 0; i < bytes.length; ++i) {
            checksum ^= bytes[i];
        }
        return toHexPadded(checksum, 2);
    }

    /**
     * Same layout as buildFrame.
     */
    public static String buildFrame4(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * id is always included; value is two bytes.
     */
    public static String buildFrameWithInt(final String id, final String code, final int value) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code).append(toHexPadded(value, 4));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * extra sits between id and code, both always included, followed by the current packed
     * date-time.
     */
    public static String buildFrameWithAppend(final String id, final String code, final String extra) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(extra).append(code).append(currentDateCode());
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseSerialRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * id and code joined as given, without the eight-character check.
     */
    public static String buildFrameRaw(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * id is always included, then code and one byte of value.
     */
    public static String buildFrameWithByte3(final String id, final String code, final int value) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code).append(toHexPadded(value, 2));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same layout as buildFrameWithStrings.
     */
    public static String buildFrameWithStrings3(final String id, final String code, final String textHex) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code).append(textHex);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseAuthRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Writes at error level under the tag "Utils", and only when Constants.DEBUGGABLE is true;
     * otherwise the message is dropped.
     */
    public static void logDebug(final String logMessage) {
        if (!Constants.DEBUGGABLE) {
            return;
        }
        Log.e("Utils", logMessage);
    }

    /**
     * Wraps a ready hex payload in the length byte and checksum without adding anything else.
     */
    public static String buildRawFrame(final String payload) {
        final StringBuilder body = new StringBuilder("");
        body.append(payload);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * id and code joined as given, without the eight-character check.
     */
    public static String buildFrame5(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Header: "0B", "ffce", optional id, code, "0000" and the byte count of text; text follows as
     * hex of its platform-default-charset bytes.
     */
    public static String buildFrameWithHexText(final String id, final String code, final String text) {
        String data = "";
        final String prefix = prefixIfEightChars(id, code);
        final byte[] bytes = text.getBytes();
        data = bytesToHex(bytes);
        final String header = "0B" + "ffce" + prefix + code + "0000" + toHexPadded(data.length() / 2, 2);
        final String body = header + data;
        final String length = toHexPadded((body.length() / 2 + 1), 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body).toString()));
        return frame.toString();
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseResultRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Reads packDateTime's layout back and formats it with dateTimeFormat. An empty or non-hex
     * code, or a failure while formatting, yields "". Calendar is lenient, so a value such as
     * month 0 rolls into a neighbouring month instead of failing.
     */
    private static String decodeDateTime(final String rawCode) {
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;
        try {
            final long value = Long.parseLong(rawCode, 16);
            // Keeping every bit from 26 up gives the year offset, which 2000 is added to; for
            // eight hex digits it is at most 63.
            year = 2000 + (int) ((value & ~0x3ffffffL) >> 26);
            month = (int) ((value & 0x3c00000L) >> 22);
            day = (int) ((value & 0x3e0000L) >> 17);
            hour = (int) ((value & 0x1f000L) >> 12);
            minute = (int) ((value & 0xfc0L) >> 6);
            second = (int) (value & 0x3fL);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        try {
            final Calendar cal = Calendar.getInstance();
            // Only year to second are set; the instance keeps the current milliseconds, which
            // dateTimeFormat does not print.
            cal.set(year, month - 1, day, hour, minute, second);
            final Date result = cal.getTime();
            return dateTimeFormat.format(result);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same layout as buildFrame.
     */
    public static String buildFrame6(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same as buildFrameWithHexText, except the two bytes after the code are "0001" instead of
     * "0000".
     */
    public static String buildFrameWithHexText2(final String id, final String code, final String text) {
        String data = "";
        final String prefix = prefixIfEightChars(id, code);
        final byte[] bytes = text.getBytes();
        data = bytesToHex(bytes);
        final String header = "0B" + "ffce" + prefix + code + "0001" + toHexPadded(data.length() / 2, 2);
        final String body = header + data;
        final String length = toHexPadded((body.length() / 2 + 1), 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body).toString()));
        return frame.toString();
    }

    /**
     * Adds the byte at 22–24 as a third entry only when more than 24 cleaned characters exist;
     * otherwise "00", so the list always gains three entries.
     */
    public static List parseDateOptionalRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        String extra = "00";
        if (24 < cleanData.length()) {
            extra = cleanData.substring(0x16, 0x18);
        }
        data.add(extra);
        return data;
    }

    private static String stripSpaces(final String value) {
        return value.replace(" ", "");
    }

    /**
     * Same layout as buildFrame.
     */
    public static String buildFrame7(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * id, prefix and optional are joined as given, without the eight-character check.
     */
    public static String buildFrame8(final String id, final String prefix, final String optional) {
        final StringBuilder body = new StringBuilder("");
        body.append(id).append(prefix).append(optional);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Appends the four-byte field at 12–20 and single bytes at 20–22 and 22–24.
     */
    public static List parseCodeAndTime(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        return data;
    }

    /**
     * Same layout as buildFrame.
     */
    public static String buildFrame9(final String id, final String code) {
        final StringBuilder body = new StringBuilder("");
        body.append(prefixIfEightChars(id, code)).append(code);
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same layout as buildFrameWithBytes.
     */
    public static String buildFrameWithBytes2(final String id, final String code, final String payload) {
        final StringBuilder body = new StringBuilder("");
        final String prefix = prefixIfEightChars(id, code);
        final int byteLength = payload.getBytes().length;
        final byte[] bytes = payload.getBytes();
        body.append(prefix).append(code).append(toHexPadded(byteLength, 2)).append(bytesToHex(bytes));
        final String length = toHexPadded(1 + body.length() / 2, 2);
        final StringBuilder frame = new StringBuilder("");
        frame.append(length).append(body.toString()).append(computeChecksum(new StringBuilder(String.valueOf(length)).append(body.toString()).toString()));
        return frame.toString();
    }

    /**
     * Same three slices as parseCodeAndTime.
     */
    public static List parseCodeAndTime2(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        return data;
    }

    // The id is only sent along with 8-character codes.
    private static String prefixIfEightChars(final String id, final String code) {
        // Any other length, including an empty code, gives "", so the frame carries only the code.
        final String prefix = "";
        if (code.length() == 8) {
            return id;
        }
        return prefix;
    }

    /**
     * Same three slices as parseCodeAndTime.
     */
    public static List parseTimeRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseSessionRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseStateRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * After the usual two fields, builds one text entry from six bytes read as month, day, year,
     * hour, minute and second, then appends the byte at 34–36; needs 36 cleaned characters.
     */
    public static List parseDetailedDateTime(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        final String monthHex = cleanData.substring(0x16, 0x18);
        final String dayHex = cleanData.substring(0x18, 0x1a);
        final String yearHex = cleanData.substring(0x1a, 0x1c);
        final String hourHex = cleanData.substring(0x1c, 0x1e);
        final String minuteHex = cleanData.substring(0x1e, 0x20);
        final String secondHex = cleanData.substring(0x20, 0x22);
        // Month and day stay raw hex while the others become unpadded decimal, so hour byte "0A"
        // appears as "10" and year byte "05" gives "205"; a non-hex byte throws
        // NumberFormatException.
        final String dateStr = "" + monthHex + "." + dayHex + " 20"
                + Integer.parseInt(yearHex, 0x10) + "-" + Integer.parseInt(hourHex, 0x10)
                + "-" + Integer.parseInt(minuteHex, 0x10) + ":" + Integer.parseInt(secondHex, 0x10);
        data.add(dateStr);
        data.add(cleanData.substring(0x22, 0x24));
        return data;
    }

    /**
     * Appends the four-byte field at 12–20, single bytes at 20–22, 22–24 and 24–26, a four-byte
     * field at 26–34 and a byte at 34–36.
     */
    public static List parseSevenFieldRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        data.add(cleanData.substring(0x18, 0x1a));
        data.add(cleanData.substring(0x1a, 0x22));
        data.add(cleanData.substring(0x22, 0x24));
        return data;
    }

    /**
     * Appends the four-byte field at 12–20 and single bytes at 20–22, 22–24 and 24–26; needs 26
     * cleaned characters.
     */
    public static List parseFourFieldRecord2(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        data.add(cleanData.substring(0x18, 0x1a));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordR(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Appends the four-byte field at 12–20, then seven single bytes from 20 to 34.
     */
    public static List parseMultiFieldRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x18));
        data.add(cleanData.substring(0x18, 0x1a));
        data.add(cleanData.substring(0x1a, 0x1c));
        data.add(cleanData.substring(0x1c, 0x1e));
        data.add(cleanData.substring(0x1e, 0x20));
        data.add(cleanData.substring(0x20, 0x22));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordT(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordU(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordV(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordW(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordX(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    /**
     * After fields at 12–20, 20–22, 22–26 and 26–30, five four-byte fields fill 30–70; the cleaned
     * string needs at least 70 characters.
     */
    public static List parseNineFieldRecord(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        data.add(cleanData.substring(0x16, 0x1a));
        data.add(cleanData.substring(0x1a, 0x1e));
        data.add(cleanData.substring(0x1e, 0x26));
        data.add(cleanData.substring(0x26, 0x2e));
        data.add(cleanData.substring(0x2e, 0x36));
        data.add(cleanData.substring(0x36, 0x3e));
        data.add(cleanData.substring(0x3e, 0x46));
        return data;
    }

    /**
     * Same two slices as parseDateAndFlag.
     */
    public static List parseRecordZ(final List data, final String rawData) {
        final String cleanData = rawData.replace(" ", "");
        data.add(cleanData.substring(0xc, 0x14));
        data.add(cleanData.substring(0x14, 0x16));
        return data;
    }

    static {
        // Runs after the first static block and after dateTimePattern's initializer, since static
        // initializers execute in source order, so both patterns are set here.
        PacketUtils.dateTimeFormat = new SimpleDateFormat(PacketUtils.dateTimePattern, Locale.CHINA);
        PacketUtils.dateFormat = new SimpleDateFormat(PacketUtils.datePattern, Locale.CHINA);
    }
}
