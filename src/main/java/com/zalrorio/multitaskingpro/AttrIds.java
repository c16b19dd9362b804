/*
 * Holds a fixed table of integer attribute IDs in a public static array that is filled once, when
 * the class is first initialized. A static block builds several local int arrays, each a run of
 * consecutive values, and then assigns the three-element attrIds array, which is the only field
 * the class declares.
 */
package com.zalrorio.multitaskingpro;

public final class AttrIds {
   /**
    * Set by the static initializer before any other code can use the class, so readers never see
    * it null.
    */
   public static final int[] attrIds;

   static {
      // Each local array below is filled index by index in ascending order, and each exists only
      // inside this block.
      int[] fourAttrs = new int[4];
      fourAttrs[0] = 2130772009;
      fourAttrs[1] = 2130772010;
      fourAttrs[2] = 2130772011;
      fourAttrs[3] = 2130772012;
      int[] sixAttrs = new int[6];
      sixAttrs[0] = 2130772003;
      sixAttrs[1] = 2130772004;
      sixAttrs[2] = 2130772005;
      sixAttrs[3] = 2130772006;
      sixAttrs[4] = 2130772007;
      sixAttrs[5] = 2130772008;
      int[] singleAttr = new int[1];
      singleAttr[0] = 2130772002;
      int[] eighteenAttrs = new int[18];
      eighteenAttrs[0] = 2130771968;
      eighteenAttrs[1] = 2130771969;
      eighteenAttrs[2] = 2130771970;
      eighteenAttrs[3] = 2130771971;
      eighteenAttrs[4] = 2130771972;
      eighteenAttrs[5] = 2130771973;
      eighteenAttrs[6] = 2130771974;
      eighteenAttrs[7] = 2130771975;
      eighteenAttrs[8] = 2130771976;
      eighteenAttrs[9] = 2130771977;
      eighteenAttrs[10] = 2130771978;
      eighteenAttrs[11] = 2130771979;
      eighteenAttrs[12] = 2130771980;
      eighteenAttrs[13] = 2130771981;
      eighteenAttrs[14] = 2130771982;
      eighteenAttrs[15] = 2130771983;
      eighteenAttrs[16] = 2130771984;
      eighteenAttrs[17] = 2130771985;
      int[] nineAttrs = new int[9];
      nineAttrs[0] = 2130771993;
      nineAttrs[1] = 2130771994;
      nineAttrs[2] = 2130771995;
      nineAttrs[3] = 2130771996;
      nineAttrs[4] = 2130771997;
      nineAttrs[5] = 2130771998;
      nineAttrs[6] = 2130771999;
      nineAttrs[7] = 2130772000;
      nineAttrs[8] = 2130772001;
      int[] otherSingleAttr = new int[1];
      otherSingleAttr[0] = 2130772016;
      int[] sevenAttrs = new int[7];
      sevenAttrs[0] = 2130771986;
      sevenAttrs[1] = 2130771987;
      sevenAttrs[2] = 2130771988;
      sevenAttrs[3] = 2130771989;
      sevenAttrs[4] = 2130771990;
      sevenAttrs[5] = 2130771991;
      sevenAttrs[6] = 2130771992;
      // Three consecutive IDs in ascending order, with the lowest at index 0.
      attrIds = new int[]{2130772013, 2130772014, 2130772015};
   }
}
