/*
 * Fixed filesystem locations under /opt/tms/java, each built from prodRootPrefix, so changing that
 * prefix moves all three.
 */
package com.garravex.common;

public class Tpaths {
   
   public static final String prodRootPrefix = "";
   public static final String prodJavaRoot = prodRootPrefix + "/opt/tms/java";
   public static final String prodJavaNativeRoot = prodRootPrefix + "/opt/tms/java/lib";
   public static final String javaCoreLibPath = prodRootPrefix + "/opt/tms/java/lib/libjavacorelib.so";
}
