/*
 * Pairs fixed int arrays of attribute IDs with int constants that give positions inside them, so
 * code reading an array can pick an entry by name instead of by a literal offset. Every array
 * lists its IDs in ascending numeric order, and each index constant equals the position of one
 * entry in the array named by its group comment. Several arrays repeat entries of others at
 * different positions, so an index is only meaningful for its own array.
 */
package app.resources;

/**
 * Container for styleable attribute arrays and the indices into them.
 *
 * <p>Each array holds attribute IDs; each index field gives the position of one attribute
 * within its array.
 */
public final class StyleableAttributes {

    // Indices into sixAttrs
    public static final int sixAttrsIndex0 = 0x0000;
    /**
     * sixAttrs has six entries, so its indices run from 0 to 5; for example
     * sixAttrs[sixAttrsIndex3] reads 0x7f04016c.
     */
    public static final int sixAttrsIndex1 = 0x0001;
    /**
     * These index fields are compile-time constants, so Java copies their values into any code
     * that reads them; changing one means recompiling that code too.
     */
    public static final int sixAttrsIndex2 = 0x0002;
    public static final int sixAttrsIndex3 = 0x0003;
    public static final int sixAttrsIndex4 = 0x0004;
    public static final int sixAttrsIndex5 = 0x0005;

    // Indices into twelveAttrs
    public static final int twelveAttrsIndex0 = 0x0000;
    /**
     * twelveAttrs has twelve entries, so these constants cover positions 0 through 11 with no
     * gaps; twelveAttrs[twelveAttrsIndex10] is 0x7f04032e.
     */
    public static final int twelveAttrsIndex1 = 0x0001;
    public static final int twelveAttrsIndex2 = 0x0002;
    public static final int twelveAttrsIndex3 = 0x0003;
    public static final int twelveAttrsIndex4 = 0x0004;
    public static final int twelveAttrsIndex5 = 0x0005;
    public static final int twelveAttrsIndex6 = 0x0006;
    public static final int twelveAttrsIndex7 = 0x0007;
    public static final int twelveAttrsIndex8 = 0x0008;
    public static final int twelveAttrsIndex9 = 0x0009;
    public static final int twelveAttrsIndex10 = 0x000a;
    public static final int twelveAttrsIndex11 = 0x000b;

    // Index into singleAttrs
    public static final int singleAttrsIndex0 = 0x0000;

    // Indices into fiveAttrs
    public static final int fiveAttrsIndex0 = 0x0000;
    /**
     * fiveAttrs repeats fourAttrs as its first four entries, and its last entry equals
     * singleAttrs[0]; that shared ID is at fiveAttrsIndex4 (4) here but at singleAttrsIndex0 (0)
     * there.
     */
    public static final int fiveAttrsIndex1 = 0x0001;
    public static final int fiveAttrsIndex2 = 0x0002;
    public static final int fiveAttrsIndex3 = 0x0003;
    public static final int fiveAttrsIndex4 = 0x0004;

    // Indices into fourAttrs
    public static final int fourAttrsIndex0 = 0x0000;
    /**
     * Because fourAttrs repeats the first four entries of fiveAttrs, each fourAttrs index selects
     * the same ID as the fiveAttrs index with the same number.
     */
    public static final int fourAttrsIndex1 = 0x0001;
    public static final int fourAttrsIndex2 = 0x0002;
    public static final int fourAttrsIndex3 = 0x0003;

    // Indices into largeAttrs
    public static final int largeAttrsIndex0 = 0x0000;
    /**
     * largeAttrs holds 36 IDs, so these constants run from 0 to 0x23 (35); adding, removing or
     * moving an entry in largeAttrs shifts every later position and means renumbering these
     * values.
     */
    public static final int largeAttrsIndex1 = 0x0001;
    public static final int largeAttrsIndex2 = 0x0002;
    public static final int largeAttrsIndex3 = 0x0003;
    public static final int largeAttrsIndex4 = 0x0004;
    public static final int largeAttrsIndex5 = 0x0005;
    public static final int largeAttrsIndex6 = 0x0006;
    public static final int largeAttrsIndex7 = 0x0007;
    public static final int largeAttrsIndex8 = 0x0008;
    public static final int largeAttrsIndex9 = 0x0009;
    public static final int largeAttrsIndex10 = 0x000a;
    public static final int largeAttrsIndex11 = 0x000b;
    public static final int largeAttrsIndex12 = 0x000c;
    public static final int largeAttrsIndex13 = 0x000d;
    public static final int largeAttrsIndex14 = 0x000e;
    public static final int largeAttrsIndex15 = 0x000f;
    public static final int largeAttrsIndex16 = 0x0010;
    public static final int largeAttrsIndex17 = 0x0011;
    public static final int largeAttrsIndex18 = 0x0012;
    public static final int largeAttrsIndex19 = 0x0013;
    public static final int largeAttrsIndex20 = 0x0014;
    public static final int largeAttrsIndex21 = 0x0015;
    public static final int largeAttrsIndex22 = 0x0016;
    public static final int largeAttrsIndex23 = 0x0017;
    public static final int largeAttrsIndex24 = 0x0018;
    public static final int largeAttrsIndex25 = 0x0019;
    public static final int largeAttrsIndex26 = 0x001a;
    public static final int largeAttrsIndex27 = 0x001b;
    public static final int largeAttrsIndex28 = 0x001c;
    public static final int largeAttrsIndex29 = 0x001d;
    public static final int largeAttrsIndex30 = 0x001e;
    public static final int largeAttrsIndex31 = 0x001f;
    public static final int largeAttrsIndex32 = 0x0020;
    public static final int largeAttrsIndex33 = 0x0021;
    public static final int largeAttrsIndex34 = 0x0022;
    public static final int largeAttrsIndex35 = 0x0023;

    // Indices into threeAttrs
    public static final int threeAttrsIndex1 = 0x0001;
    /**
     * threeAttrs has three entries; these constants name positions 1 and 2, which hold 0x7f040233
     * and 0x7f04033d.
     */
    public static final int threeAttrsIndex2 = 0x0002;

    // Indices into mixedFourAttrs
    public static final int mixedFourAttrsIndex2 = 0x0002;
    /**
     * These pick 0x7f0402f3 and 0x7f0402f7, the last two of the four entries in mixedFourAttrs.
     */
    public static final int mixedFourAttrsIndex3 = 0x0003;

    // Indices into sevenAttrs
    public static final int sevenAttrsIndex1 = 0x0001;
    /**
     * sevenAttrs has seven entries; these constants name positions 1 through 6, so
     * sevenAttrs[sevenAttrsIndex6] is its last element, 0x7f0404bc.
     */
    public static final int sevenAttrsIndex2 = 0x0002;
    public static final int sevenAttrsIndex3 = 0x0003;
    public static final int sevenAttrsIndex4 = 0x0004;
    public static final int sevenAttrsIndex5 = 0x0005;
    public static final int sevenAttrsIndex6 = 0x0006;

    // Indices into tenAttrs
    public static final int tenAttrsIndex0 = 0x0000;
    /**
     * tenAttrs contains all six sixAttrs IDs with two others inserted after the third, so an ID
     * changes position between the arrays: 0x7f04016c is sixAttrs[3] but tenAttrs[tenAttrsIndex5].
     */
    public static final int tenAttrsIndex1 = 0x0001;
    public static final int tenAttrsIndex2 = 0x0002;
    public static final int tenAttrsIndex3 = 0x0003;
    public static final int tenAttrsIndex4 = 0x0004;
    public static final int tenAttrsIndex5 = 0x0005;
    public static final int tenAttrsIndex6 = 0x0006;
    public static final int tenAttrsIndex7 = 0x0007;
    public static final int tenAttrsIndex8 = 0x0008;
    public static final int tenAttrsIndex9 = 0x0009;

    // Indices into tenAttrsAlt
    public static final int tenAttrsAltIndex0 = 0x0000;
    /**
     * tenAttrsAlt holds the same ten IDs in the same order as tenAttrs, so each of its indices
     * matches the tenAttrs index with the same number.
     */
    public static final int tenAttrsAltIndex1 = 0x0001;
    public static final int tenAttrsAltIndex2 = 0x0002;
    public static final int tenAttrsAltIndex3 = 0x0003;
    public static final int tenAttrsAltIndex4 = 0x0004;
    public static final int tenAttrsAltIndex5 = 0x0005;
    public static final int tenAttrsAltIndex6 = 0x0006;
    public static final int tenAttrsAltIndex7 = 0x0007;
    public static final int tenAttrsAltIndex8 = 0x0008;
    public static final int tenAttrsAltIndex9 = 0x0009;

    // Styleable arrays (int[] holding attribute IDs)
    public static final int[] largeAttrs = {
        0x01010002, 0x0101000d, 0x0101000e, 0x010100f2, 0x010101e1, 0x010101e6, 0x010101e8, 0x010101e9,
        0x010101ea, 0x010101eb, 0x010101ec, 0x010101ed, 0x010101ee, 0x010102e3, 0x0101055c, 0x01010561,
        0x7f040034, 0x7f040036, 0x7f04015d, 0x7f040161, 0x7f040194, 0x7f040196, 0x7f0401f7, 0x7f040218,
        0x7f04021d, 0x7f040239, 0x7f040258, 0x7f040263, 0x7f04033c, 0x7f040357, 0x7f0403ab, 0x7f0403b7,
        0x7f0403d0, 0x7f040408, 0x7f04048c, 0x7f0404d4
    };

    /**
     * Each array here is final only as a reference: its elements can still be written, and any
     * write is seen by every reader of the field.
     */
    public static final int[] pairAttrs = {0x0101030e, 0x7f0403ac};
    public static final int[] sixAttrs = {0x010101ef, 0x010101f0, 0x010101f1, 0x7f04016c, 0x7f040409, 0x7f04040a};
    public static final int[] twelveAttrs = {0x010101f2, 0x010101f3, 0x010101f4, 0x010101f5, 0x010101f6, 0x010101f7, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f04016b, 0x7f04032e, 0x7f04036a};
    public static final int[] singleAttrs = {0x7f0404c0};
    public static final int[] fiveAttrs = {0x010100b2, 0x010101f8, 0x7f0401a1, 0x7f0401a2, 0x7f0404c0};
    public static final int[] fourAttrs = {0x010100b2, 0x010101f8, 0x7f0401a1, 0x7f0401a2};
    /**
     * layoutAttrs and layoutAttrsAlt hold identical entries but are separate array objects, so
     * comparing them with == gives false; the same holds for tenAttrs and tenAttrsAlt.
     */
    public static final int[] layoutAttrs = {0x010100f2, 0x01010129, 0x0101012a, 0x7f040035};
    public static final int[] layoutAttrsAlt = {0x010100f2, 0x01010129, 0x0101012a, 0x7f040035};
    public static final int[] threeAttrs = {0x010101e7, 0x7f040233, 0x7f04033d};
    public static final int[] mixedFourAttrs = {0x0101011f, 0x01010120, 0x7f0402f3, 0x7f0402f7};
    /**
     * appOnlyAttrs has 17 entries, each starting with 0x7f04, including a run of ten consecutive
     * values from 0x7f04036b to 0x7f040374.
     */
    public static final int[] appOnlyAttrs = {0x7f0400ab, 0x7f040168, 0x7f040188, 0x7f04018d, 0x7f04036b, 0x7f04036c, 0x7f04036d, 0x7f04036e, 0x7f04036f, 0x7f040370, 0x7f040371, 0x7f040372, 0x7f040373, 0x7f040374, 0x7f0403a9, 0x7f04040f, 0x7f040410};
    /**
     * 0x010100f2, the first entry here, also opens layoutAttrs and sits at position 3 of
     * largeAttrs.
     */
    public static final int[] sevenAttrs = {0x010100f2, 0x01010136, 0x7f04002f, 0x7f0402fd, 0x7f0403a8, 0x7f0403be, 0x7f0404bc};
    public static final int[] tenAttrs = {0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c, 0x7f04016c, 0x7f040409, 0x7f04040a, 0x7f040413, 0x7f040414};
    public static final int[] tenAttrsAlt = {0x010101ef, 0x010101f0, 0x010101f1, 0x0101036b, 0x0101036c, 0x7f04016c, 0x7f040409, 0x7f04040a, 0x7f040413, 0x7f040414};
}
