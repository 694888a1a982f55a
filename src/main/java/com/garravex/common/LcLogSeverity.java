package com.garravex.common;

/**
 * Severities with syslog's codes; a lower code is more severe.
 */
public enum LcLogSeverity {
   WARNING (4),
   NOTICE (5),
   INFO (6);

    private LcLogSeverity(int newEnumValue) {enumValue = newEnumValue;} 
    int getValue() { return enumValue;} 
    private int enumValue;
}
