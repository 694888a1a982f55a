/*
 * Syslog facility codes stored already shifted left three bits, as in the syslog priority layout,
 * so a severity can fill the low three bits; for example LOCAL0 is 16 << 3 = 128.
 */
package com.garravex.common;

public enum LcLogFacility {
   KERN (0 << 3),
   USER (1 << 3),
   MAIL (2 << 3),
   DAEMON (3 << 3),
   AUTH (4 << 3),
   SYSLOG (5 << 3),
   LPR (6 << 3),
   NEWS (7 << 3),
   UUCP (8 << 3),
   CRON (9 << 3),
   AUTHPRIV (10 << 3),
   FTP (11 << 3),
   LOCAL0 (16 << 3),
   LOCAL1 (17 << 3),
   LOCAL2 (18 << 3),
   LOCAL3 (19 << 3),
   LOCAL4 (20 << 3),
   LOCAL5 (21 << 3),
   LOCAL6 (22 << 3),
   LOCAL7 (23 << 3);
    
    private LcLogFacility(int newEnumValue) {enumValue = newEnumValue;} 
    int getValue() { return enumValue;} 
    private int enumValue;
}
