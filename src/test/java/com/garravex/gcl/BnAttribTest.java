/*
 * Tests the typed attribute classes: parsing each type from its pretty string and rendering it
 * back, typed constructors and GetValue, rejection of values out of range or in the wrong format,
 * and the order used by Compare and equals. attr builds every attribute through the CreateAttrib
 * factory with id value and the pretty flag. bad asserts that each string raises BadTypeException
 * carrying the expected type and the offending string. The table test finds each concrete class's
 * GetValue and its (id, value) constructor by reflection, so one loop covers every row.
 */
package com.garravex.gcl;

import static com.garravex.gcl.BnType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Objects;
import org.junit.jupiter.api.Test;

class BnAttribTest {
   static final BnAttributeId V = BnAttributeId.value;

   static BnAttrib attr(BnType type, String str) {
      return BnAttrib.CreateAttrib(V, type, new BnTypeFlags(BnTypeFlags.pretty), str);
   }

   static void bad(BnType type, String... strs) {
      for (String s : strs) {
         BadTypeException e = assertThrows(BadTypeException.class, () -> attr(type, s), type + " " + s);
         assertEquals(type, e.expectedType);
         assertEquals(s, e.badValue);
      }
   }

   /**
    * Reads a wall-clock time as UTC and returns seconds since the epoch; 1970/01/01 00:00:01 gives
    * 1, and earlier times give negative numbers.
    */
   static long epochSec(int y, int mo, int d, int h, int mi, int s) {
      return LocalDateTime.of(y, mo, d, h, mi, s).toEpochSecond(ZoneOffset.UTC);
   }

   // One value string per type, with the typed value it stands for (null: no typed SetValue).
   static final Object[][] VALUES = {
      {btUint8, "255", (short)255}, {btInt8, "-128", (byte)-128},
      {btUint16, "65535", 65535}, {btInt16, "-32768", (short)-32768},
      {btUint32, "4294967295", 4294967295L}, {btInt32, "-2147483648", Integer.MIN_VALUE},
      {btUint64, "18446744073709551615", new BigInteger("18446744073709551615")},
      {btInt64, "-9223372036854775808", Long.MIN_VALUE}, {btBool, "true", true},
      {btFloat32, "0.1", 0.1f}, {btFloat64, "0.30000000000000004", 0.1 + 0.2},
      {btChar, "\u00e9", '\u00e9'}, {btIpv4addr, "192.168.1.254", 0xc0a801fe},
      {btIpv4prefix, "10.0.0.0/8", 0x0a000000ff000000L},
      {btMacaddr802, "00:1a:2b:3c:4d:5e", new byte[] {0, 0x1a, 0x2b, 0x3c, 0x4d, 0x5e}},
      {btDate, "2024/02/29", (int)LocalDate.of(2024, 2, 29).toEpochDay()},
      {btTimeSec, "23:59:59", 86399}, {btTimeMs, "00:00:01.005", 1005L},
      {btTimeUs, "12:00:00.000001", 43200000001L},
      {btDatetimeSec, "2026/12/18 00:13:12", (int)epochSec(2026, 12, 18, 0, 13, 12)},
      {btDatetimeMs, "1969/12/31 23:59:59.999", -1L},
      {btDatetimeUs, "2000/01/01 00:00:00.000001", epochSec(2000, 1, 1, 0, 0, 0) * 1000000 + 1},
      {btDurationSec, "-5", -5}, {btDurationMs, "86400000", 86400000L},
      {btDurationUs, "1", 1L}, {btNone, "", null},
      {btBtype, "btUint8", btUint8}, {btAttribute, "nodeCount", BnAttributeId.nodeCount},
      {btString, "a b", null}, {btUtf8String, "gr\u00fc\u00dfe", null},
      {btBinary, "00ff10", new byte[] {0, -1, 16}}, {btOid, "1.3.6.1", null},
      {btLink, "/a/b", null}, {btName, "eth0", null}, {btHostname, "h.example.com", null},
      {btUri, "http://h/p?q", null}, {btCharlist, "abc", null}, {btRegex, "^a.*$", null},
      {btGlobpattern, "*.txt", null},
   };

   @Test
   void everyTypeFromStringAndTypedValue() throws Exception {
      // The count fixes the table size, so a row added or removed must also change this number.
      assertEquals(39, VALUES.length);
      for (Object[] row : VALUES) {
         BnType type = (BnType)row[0];
         String str = (String)row[1];
         BnAttrib a = attr(type, str);
         assertEquals(type, a.GetType());
         assertEquals(V, a.GetAttributeId());
         // The parsed string must render back unchanged, so every table string is already in
         // canonical form, e.g. a lower-case MAC and exactly six fractional digits for
         // microseconds.
         assertEquals(str, a.GetString(), type.toString());
         // Two parses of the same string must be equal, so equals compares values, not identity.
         assertEquals(a, attr(type, str));
         // Rows with null (strings, names, patterns, btNone) have no typed value here, so only the
         // string round trip applies to them.
         if (row[2] == null) continue;
         // GetValue is looked up on the runtime class because each concrete class returns its own
         // type, e.g. short for btUint8, BigInteger for btUint64 and byte[] for btMacaddr802.
         Method get = a.getClass().getMethod("GetValue");
         // deepEquals makes the byte[] values of btMacaddr802 and btBinary compare by content.
         assertTrue(Objects.deepEquals(row[2], get.invoke(a)), type + " GetValue");
         // Builds the same value through the constructor whose parameter type is GetValue's return
         // type. It must render to the identical string and Compare as equal to the parsed
         // attribute.
         BnAttrib typed = a.getClass().getConstructor(BnAttributeId.class, get.getReturnType()).newInstance(V, row[2]);
         assertEquals(str, typed.GetString(), type + " typed");
         assertEquals(0, BnAttrib.Compare(a, typed));
      }
      // A null string is accepted for btString and gives the same attribute as the empty string.
      assertEquals(attr(btString, ""), attr(btString, null));
      bad(btUint8, "256");
   }

   @Test
   void integersAreRangeChecked() {
      // The integer grammar is strict: it rejects a sign on unsigned types, leading spaces, a
      // plus, a fraction, trailing characters and the empty string.
      bad(btUint8, "-1", "", "1.0", " 1", "+1", "12a");
      bad(btInt8, "128", "-129");
      bad(btUint16, "65536");
      bad(btInt16, "32768", "-32769");
      bad(btUint32, "4294967296", "-1");
      bad(btInt32, "2147483648", "-2147483649");
      bad(btInt64, "9223372036854775808", "-9223372036854775809");
      // "-0" is rejected for btUint64 although its value is zero, so a minus sign alone rules out
      // unsigned input.
      bad(btUint64, "18446744073709551616", "-1", "-0");
      // btDurationSec holds a signed 32-bit count, so 2147483648 is one past its maximum.
      bad(btDurationSec, "2147483648");
      // Only the lower-case spelling is accepted; TRUE and 1 both fail.
      bad(btBool, "TRUE", "1");
      // 1e39 is above the float maximum of about 3.4e38, so it is rejected instead of turning into
      // infinity.
      bad(btFloat32, "1e39", "x", "");
      bad(btChar, "ab");
      assertEquals(new BigInteger("18446744073709551615"), new BnAttribUint64("18446744073709551615").GetValue());
      assertThrows(BadTypeException.class, () -> new BnAttribUint8("256"));
      // The typed constructors check ranges as well: 300 fits in a short but not in eight unsigned
      // bits.
      assertThrows(BadTypeException.class, () -> new BnAttribUint8((short)300));
      assertThrows(BadTypeException.class, () -> new BnAttribUint32(-1L));
      // 2^64 is one past the unsigned 64-bit maximum.
      assertThrows(BadTypeException.class, () -> new BnAttribUint64(BigInteger.ONE.shiftLeft(64)));
      assertThrows(BadTypeException.class, () -> new BnAttribUint64(BigInteger.ONE.negate()));
      // Float32 renders the float maximum in exponent form with an explicit plus sign, while a
      // Float64 of one third shows sixteen plain digits.
      assertEquals("3.4028235e+38", new BnAttribFloat32(Float.MAX_VALUE).GetString());
      assertEquals("0.3333333333333333", new BnAttribFloat64(1.0 / 3).GetString());
   }

   @Test
   void addressFormats() {
      assertEquals(0x0a010203, new BnAttribIpv4addr("10.1.2.3").GetValue());
      // GetValueArr returns eight boxed bytes, the four address octets followed by the four mask
      // octets; /8 gives the mask 255.0.0.0.
      assertArrayEquals(new Byte[] {10, 0, 0, 0, (byte)255, 0, 0, 0}, new BnAttribIpv4prefix("10.0.0.0/8").GetValueArr());
      assertEquals(0L, new BnAttribIpv4prefix("0.0.0.0/0").GetValue());
      assertEquals(0xc0a80101ffffffffL, new BnAttribIpv4prefix("192.168.1.1/32").GetValue());
      // MAC input is read without regard to case, but it is always rendered in lower case.
      assertEquals("00:1a:2b:3c:4d:5e", attr(btMacaddr802, "00:1A:2B:3C:4D:5E").GetString());
      assertThrows(BadTypeException.class, () -> new BnAttribIpv4addr("10.1.2"));
      bad(btIpv4addr, "10.1.2.3.4", "256.0.0.1", "10..2.3", "10.1.2.3 ", "a.b.c.d");
      // A prefix needs a full four-octet address, the slash and a length from 0 to 32.
      bad(btIpv4prefix, "10.0.0.0", "10.0.0.0/33", "10.0.0/8", "10.0.0.0/");
      bad(btMacaddr802, "00:1a:2b:3c:4d", "00:1a:2b:3c:4d:5e:6f", "00:1a:2b:3c:4d:5e6f", "00:1a:2b:3c:4d:zz");
      // Hex binary needs an even number of digits, so "abc" fails.
      bad(btBinary, "abc", "zz");
      assertThrows(BadTypeException.class, () -> new BnAttribMacaddr802(new byte[5]));
      assertThrows(BadTypeException.class, () -> new BnAttribIpv4prefix(0x0a000000ff00ff00L));
   }

   @Test
   void timeFormats() {
      // Dates count days from 1970/01/01, so the day before is -1.
      assertEquals(-1, new BnAttribDate("1969/12/31").GetValue());
      assertEquals("1969/12/31 23:59:59", new BnAttribDatetimeSec(-1).GetString());
      assertEquals("00:00:00.000", new BnAttribTimeMs(0L).GetString());
      assertEquals(epochSec(2026, 12, 18, 0, 13, 12) * 1000 + 7, new BnAttribDatetimeMs("2026/12/18 00:13:12.007").GetValue());
      // 2023 is not a leap year, so February 29 fails. Month and day need two digits each and the
      // separator must be a slash, not a dash.
      bad(btDate, "2023/02/29", "2024/13/01", "2024/00/10", "2024/2/9", "2024-02-09");
      bad(btTimeSec, "24:00:00", "12:60:00", "12:00:60", "12:00");
      // btTimeMs requires exactly three fractional digits.
      bad(btTimeMs, "12:00:00", "12:00:00.5", "12:00:00.0000");
      // btDatetimeSec holds signed 32-bit seconds, which run out at 2038/01/19 03:14:07 UTC, so
      // the next day is rejected.
      bad(btDatetimeSec, "2026/12/18", "2026/12/18 00:13:12.000", "2038/01/20 00:00:00");
      // btDatetimeUs needs six fractional digits, so a millisecond string fails.
      bad(btDatetimeUs, "2026/12/18 00:13:12.123");
      // 86400 seconds would be 24:00:00, one past the last second of the day.
      assertThrows(BadTypeException.class, () -> new BnAttribTimeSec(86400));
      assertThrows(BadTypeException.class, () -> new BnAttribTimeUs(-1L));
   }

   @Test
   void compareOrder() {
      BnAttrib low = new BnAttribUint8(BnAttributeId.value, (short)9);
      // A nodeCount attribute holding 1 sorts after a value attribute holding 9, so the attribute
      // id is compared before the value.
      assertTrue(BnAttrib.Compare(new BnAttribUint8(BnAttributeId.nodeCount, (short)1), low) > 0, "id first");
      // A Uint8 sorts before a String whatever their values, so the type is compared next.
      assertTrue(low.Compare(new BnAttribString("a")) < 0, "then type code");
      // Each row gives a pair in ascending order, and the loop checks it both ways. Uint64
      // compares as unsigned; prefixes compare by address and then put the shorter length first;
      // strings compare by code point, so "B" sorts before "a" and "z" before "é"; datetimes
      // before the epoch sort below it.
      String[][] ordered = {  // type, smaller, larger
         {"btUint64", "1", "18446744073709551615"}, {"btInt64", "-1", "1"}, {"btFloat64", "-0.5", "0.25"},
         {"btIpv4prefix", "10.0.0.0/8", "200.0.0.0/8"}, {"btIpv4prefix", "10.0.0.0/8", "10.0.0.0/9"},
         {"btString", "B", "a"}, {"btString", "z", "\u00e9"}, {"btBinary", "01", "ff"},
         {"btDatetimeMs", "1969/12/31 23:59:59.999", "1970/01/01 00:00:00.000"},
      };
      for (String[] o : ordered) {
         BnType t = BnType.valueOf(o[0]);
         assertTrue(BnAttrib.Compare(attr(t, o[1]), attr(t, o[2])) < 0, o[0] + " " + o[1]);
         assertTrue(BnAttrib.Compare(attr(t, o[2]), attr(t, o[1])) > 0, o[0] + " " + o[2]);
      }
      BnAttrib ip = new BnAttribIpv4addr("10.1.2.3");
      assertEquals(ip, new BnAttribIpv4addr(0x0a010203));
      // The same address under a different attribute id is not equal, so equals includes the id.
      assertNotEquals(ip, new BnAttribIpv4addr(BnAttributeId.info, 0x0a010203));
      BnBinding b = new BnBinding("/a/b", ip);
      assertEquals(b, new BnBinding("/a/b", btIpv4addr, "10.1.2.3"));
      assertNotEquals(b, new BnBinding("/a/b", btIpv4addr, "10.1.2.4"));
      assertEquals("Name: /a/b value: 10.1.2.3 (btIpv4addr)", b.toString());
      // A second dispose must not throw.
      ip.dispose();
      ip.dispose();
   }
}
