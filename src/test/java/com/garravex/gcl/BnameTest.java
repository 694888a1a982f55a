/*
 * Tests Bname: splitting a name into parts and joining parts back with backslash escapes for
 * slashes and backslashes, root and empty names, and pattern matching where * stands for one part
 * and ** for any number of them.
 */
package com.garravex.gcl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class BnameTest {

   @Test
   public void splitsAndJoinsWithEscapes() {
      // In Java source "\\/" is a backslash followed by a slash, so the middle part reads "b/c".
      Bname name = new Bname("/a/b\\/c/d");
      assertArrayEquals(new String[] {"a", "b/c", "d"}, name.GetNameParts());
      assertEquals("/a/b\\/c/d", Bname.PartsToName(name.GetNameParts(), true));
      // false builds a relative name without a leading slash, and a backslash inside a part is
      // doubled.
      assertEquals("x\\\\y/z", new Bname(new String[] {"x\\y", "z"}, false).GetName());
      assertArrayEquals(new String[] {"x\\y", "z"}, Bname.NameToParts("x\\\\y/z"));
      assertEquals("", new BnBinding().GetName());
   }

   @Test
   public void rootAndEmptyNames() {
      assertEquals(0, Bname.NameToParts("/").length);
      assertEquals("/", Bname.PartsToName(new String[0], true));
      // Both "/" and "" have no parts, but only "/" counts as absolute.
      assertEquals(0, Bname.NameToParts("").length);
      assertFalse(Bname.NameIsAbs(""));
   }

   @Test
   public void matchesPatterns() {
      Bname name = new Bname("/net/interface/eth0/mtu");
      assertTrue(name.MatchPattern("/net/interface/*/mtu"));
      assertTrue(name.MatchPattern("/net/**"));
      assertFalse(name.MatchPattern("/net/*"));
      assertFalse(name.MatchPattern("net/interface/eth0/mtu"));
      assertFalse(name.MatchPattern("/net/interface/eth1/mtu"));
   }
}
