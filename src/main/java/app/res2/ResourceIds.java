/*
 * Holds fixed integer tables: 203 named int constants and 27 named int arrays, all public, static
 * and final, with no methods and no instance state. Other code reads them by name, and nothing
 * here computes, checks or looks up a value. The scalars are compile-time constants that the Java
 * compiler copies into each class that reads them. The arrays are built once when this class is
 * initialized and then shared by every reader. Within every array the entries run in ascending
 * order, with any values below 17,000,000 placed ahead of those above 2,000,000,000.
 */
package app.res2;

/**
 * Final, so it cannot be subclassed; with no constructor of its own it still gets Java's default
 * one, but an instance would carry nothing, so members are reached through the class name.
 */
public final class ResourceIds {

    /**
     * Each scalar is a constant variable, so javac writes the literal (25 here) straight into
     * every class that reads it; changing a value reaches a caller only after that caller is
     * recompiled against this class.
     */
    public static final int resourceId001 = 25;

    public static final int resourceId002 = 1;

    public static final int resourceId003 = 24;

    public static final int resourceId004 = 8;

    /**
     * Values repeat across names: this 0 is shared with resourceId008, resourceId022 and many
     * more, and 1 with resourceId002, resourceId014 and others, so a value read at run time cannot
     * be traced back to a single name, and two names comparing equal says nothing about their
     * being interchangeable.
     */
    public static final int resourceId005 = 0;

    public static final int resourceId006 = 2;

    public static final int resourceId007 = 5;

    public static final int resourceId008 = 0;

    public static final int resourceId009 = 16;

    public static final int resourceId010 = 13;

    public static final int resourceId011 = 4;

    public static final int resourceId012 = 5;

    public static final int resourceId013 = 11;

    public static final int resourceId014 = 1;

    public static final int resourceId015 = 1;

    public static final int resourceId016 = 3;

    public static final int resourceId017 = 8;

    public static final int resourceId018 = 9;

    public static final int resourceId019 = 1;

    public static final int resourceId020 = 3;

    public static final int resourceId021 = 26;

    public static final int resourceId022 = 0;

    public static final int resourceId023 = 3;

    public static final int resourceId024 = 15;

    public static final int resourceId025 = 1;

    public static final int resourceId026 = 4;

    public static final int resourceId027 = 5;

    public static final int resourceId028 = 4;

    public static final int resourceId029 = 19;

    public static final int resourceId030 = 1;

    public static final int resourceId031 = 14;

    public static final int resourceId032 = 0;

    public static final int resourceId033 = 20;

    public static final int resourceId034 = 12;

    public static final int resourceId035 = 2;

    public static final int resourceId036 = 10;

    public static final int resourceId037 = 13;

    public static final int resourceId038 = 12;

    public static final int resourceId039 = 11;

    public static final int resourceId040 = 18;

    public static final int resourceId041 = 12;

    public static final int resourceId042 = 17;

    public static final int resourceId043 = 14;

    public static final int resourceId044 = 3;

    public static final int resourceId045 = 7;

    public static final int resourceId046 = 4;

    public static final int resourceId047 = 13;

    public static final int resourceId048 = 8;

    public static final int resourceId049 = 16;

    public static final int resourceId050 = 12;

    public static final int resourceId051 = 6;

    public static final int resourceId052 = 10;

    public static final int resourceId053 = 15;

    public static final int resourceId054 = 4;

    public static final int resourceId055 = 2;

    public static final int resourceId056 = 0;

    public static final int resourceId057 = 3;

    public static final int resourceId058 = 21;

    public static final int resourceId059 = 2;

    /**
     * Eleven scalars, this one included, hold 114 through 124, each of those values exactly once.
     * Apart from them only resourceId188 (84) exceeds 29; all other scalars lie between 0 and 29.
     */
    public static final int resourceId060 = 117;

    public static final int resourceId061 = 3;

    public static final int resourceId062 = 0;

    public static final int resourceId063 = 4;

    public static final int resourceId064 = 7;

    public static final int resourceId065 = 122;

    public static final int resourceId066 = 1;

    public static final int resourceId067 = 14;

    public static final int resourceId068 = 21;

    public static final int resourceId069 = 18;

    public static final int resourceId070 = 119;

    public static final int resourceId071 = 2;

    public static final int resourceId072 = 8;

    public static final int resourceId073 = 7;

    public static final int resourceId074 = 7;

    public static final int resourceId075 = 4;

    public static final int resourceId076 = 7;

    public static final int resourceId077 = 16;

    public static final int resourceId078 = 13;

    public static final int resourceId079 = 123;

    public static final int resourceId080 = 28;

    public static final int resourceId081 = 6;

    public static final int resourceId082 = 6;

    public static final int resourceId083 = 18;

    public static final int resourceId084 = 12;

    public static final int resourceId085 = 2;

    public static final int resourceId086 = 0;

    public static final int resourceId087 = 2;

    public static final int resourceId088 = 1;

    public static final int resourceId089 = 0;

    public static final int resourceId090 = 3;

    public static final int resourceId091 = 4;

    public static final int resourceId092 = 4;

    public static final int resourceId093 = 0;

    public static final int resourceId094 = 20;

    public static final int resourceId095 = 4;

    public static final int resourceId096 = 0;

    public static final int resourceId097 = 2;

    public static final int resourceId098 = 13;

    public static final int resourceId099 = 5;

    public static final int resourceId100 = 7;

    public static final int resourceId101 = 15;

    public static final int resourceId102 = 10;

    public static final int resourceId103 = 14;

    public static final int resourceId104 = 0;

    public static final int resourceId105 = 1;

    public static final int resourceId106 = 11;

    public static final int resourceId107 = 0;

    public static final int resourceId108 = 0;

    public static final int resourceId109 = 1;

    public static final int resourceId110 = 1;

    public static final int resourceId111 = 5;

    public static final int resourceId112 = 22;

    public static final int resourceId113 = 9;

    public static final int resourceId114 = 17;

    public static final int resourceId115 = 7;

    public static final int resourceId116 = 23;

    public static final int resourceId117 = 17;

    public static final int resourceId118 = 0;

    public static final int resourceId119 = 26;

    public static final int resourceId120 = 3;

    public static final int resourceId121 = 29;

    public static final int resourceId122 = 19;

    public static final int resourceId123 = 120;

    public static final int resourceId124 = 17;

    public static final int resourceId125 = 15;

    public static final int resourceId126 = 8;

    public static final int resourceId127 = 4;

    public static final int resourceId128 = 3;

    public static final int resourceId129 = 118;

    public static final int resourceId130 = 14;

    public static final int resourceId131 = 0;

    public static final int resourceId132 = 8;

    public static final int resourceId133 = 20;

    public static final int resourceId134 = 22;

    public static final int resourceId135 = 3;

    public static final int resourceId136 = 1;

    public static final int resourceId137 = 1;

    public static final int resourceId138 = 2;

    public static final int resourceId139 = 3;

    public static final int resourceId140 = 121;

    public static final int resourceId141 = 2;

    public static final int resourceId142 = 1;

    public static final int resourceId143 = 4;

    public static final int resourceId144 = 27;

    public static final int resourceId145 = 0;

    public static final int resourceId146 = 25;

    public static final int resourceId147 = 2;

    public static final int resourceId148 = 1;

    public static final int resourceId149 = 11;

    public static final int resourceId150 = 12;

    public static final int resourceId151 = 22;

    public static final int resourceId152 = 2;

    public static final int resourceId153 = 10;

    public static final int resourceId154 = 0;

    public static final int resourceId155 = 1;

    public static final int resourceId156 = 2;

    public static final int resourceId157 = 2;

    public static final int resourceId158 = 0;

    public static final int resourceId159 = 115;

    public static final int resourceId160 = 0;

    public static final int resourceId161 = 6;

    public static final int resourceId162 = 2;

    public static final int resourceId163 = 11;

    public static final int resourceId164 = 9;

    public static final int resourceId165 = 2;

    public static final int resourceId166 = 13;

    public static final int resourceId167 = 10;

    public static final int resourceId168 = 3;

    public static final int resourceId169 = 5;

    public static final int resourceId170 = 9;

    public static final int resourceId171 = 3;

    public static final int resourceId172 = 28;

    public static final int resourceId173 = 114;

    public static final int resourceId174 = 14;

    public static final int resourceId175 = 5;

    public static final int resourceId176 = 15;

    public static final int resourceId177 = 116;

    public static final int resourceId178 = 6;

    public static final int resourceId179 = 3;

    public static final int resourceId180 = 0;

    public static final int resourceId181 = 9;

    public static final int resourceId182 = 0;

    public static final int resourceId183 = 1;

    public static final int resourceId184 = 5;

    public static final int resourceId185 = 2;

    public static final int resourceId186 = 5;

    public static final int resourceId187 = 1;

    /**
     * The lone value between 30 and 113. A new constant cannot be assumed to fit either cluster by
     * looking at its neighbours, since names are not ordered by value; resourceId187 is 1 and
     * resourceId189 is 6.
     */
    public static final int resourceId188 = 84;

    public static final int resourceId189 = 6;

    public static final int resourceId190 = 2;

    public static final int resourceId191 = 7;

    public static final int resourceId192 = 3;

    public static final int resourceId193 = 124;

    public static final int resourceId194 = 27;

    public static final int resourceId195 = 10;

    public static final int resourceId196 = 6;

    public static final int resourceId197 = 0;

    public static final int resourceId198 = 0;

    public static final int resourceId199 = 0;

    public static final int resourceId200 = 3;

    public static final int resourceId201 = 1;

    public static final int resourceId202 = 5;

    public static final int resourceId203 = 5;

    /**
     * Holds 29 entries. Unlike the scalars, array initializers run when the class is initialized,
     * so callers read the array through this class and see edits to its element list without
     * recompiling. The final modifier fixes only the reference: any code can still assign an
     * element such as resourceIdArray01[0], and because one array object is shared by all readers,
     * that write is seen everywhere for the rest of the run.
     */
    public static final int[] resourceIdArray01 = new int[] {
        2130968634, 2130968641, 2130968642, 2130968784, 2130968785, 2130968786, 2130968787,
        2130968788, 2130968789, 2130968828, 2130968844, 2130968845, 2130968869, 2130968954, 2130968961,
        2130968967, 2130968968, 2130968971, 2130968982, 2130969001, 2130969116, 2130969182, 2130969225,
        2130969232, 2130969233, 2130969322, 2130969325, 2130969417, 2130969427
    };

    /**
     * A single-entry array whose value also opens resourceIdArray14; the two are separate array
     * objects, so editing one leaves the other unchanged.
     */
    public static final int[] resourceIdArray02 = new int[] {
        16842931
    };

    public static final int[] resourceIdArray03 = new int[] {
        16843071
    };

    /**
     * Five of its six entries (all but 2130968747) also appear in resourceIdArray01, in the same
     * relative order; values are shared between tables rather than owned by one.
     */
    public static final int[] resourceIdArray04 = new int[] {
        2130968634, 2130968641, 2130968747, 2130968954, 2130969325, 2130969427
    };

    public static final int[] resourceIdArray05 = new int[] {
        16842994, 2130968688, 2130968689, 2130969105, 2130969106, 2130969178, 2130969286,
        2130969288
    };

    public static final int[] resourceIdArray06 = new int[] {
        16843033, 2130969301, 2130969415, 2130969416
    };

    public static final int[] resourceIdArray07 = new int[] {
        16843074, 2130969411, 2130969412, 2130969413
    };

    /**
     * All seven entries are below 17,000,000, and its first value 16842804 also heads
     * resourceIdArray09.
     */
    public static final int[] resourceIdArray08 = new int[] {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    public static final int[] resourceIdArray09 = new int[] {
        16842804, 2130968628, 2130968629, 2130968630, 2130968631, 2130968632, 2130968853,
        2130968854, 2130968855, 2130968856, 2130968858, 2130968859, 2130968860, 2130968861, 2130968912,
        2130968934, 2130968942, 2130969029, 2130969098, 2130969367, 2130969395
    };

    /**
     * The longest table, with 125 entries: two values below 17,000,000 followed by 123 large ones
     * in ascending order. Keeping the ascending order seen in every array here means inserting a
     * new value at its sorted position, not appending it at the end.
     */
    public static final int[] resourceIdArray10 = new int[] {
        16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580,
        2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
        2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597,
        2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605,
        2130968606, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968627, 2130968664,
        2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968690, 2130968691, 2130968703,
        2130968712, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761,
        2130968768, 2130968769, 2130968775, 2130968799, 2130968841, 2130968842, 2130968843, 2130968846,
        2130968848, 2130968863, 2130968864, 2130968866, 2130968867, 2130968868, 2130968967, 2130968980,
        2130969101, 2130969102, 2130969103, 2130969104, 2130969107, 2130969108, 2130969109, 2130969110,
        2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969203, 2130969204, 2130969205,
        2130969224, 2130969226, 2130969236, 2130969238, 2130969239, 2130969240, 2130969268, 2130969269,
        2130969270, 2130969271, 2130969298, 2130969299, 2130969334, 2130969378, 2130969380, 2130969381,
        2130969382, 2130969384, 2130969385, 2130969386, 2130969387, 2130969390, 2130969391, 2130969429,
        2130969430, 2130969431, 2130969432, 2130969460, 2130969469, 2130969470, 2130969471, 2130969472,
        2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478
    };

    /**
     * The only single-entry array whose value is a large one; resourceIdArray02 and
     * resourceIdArray03 each hold one value below 17,000,000.
     */
    public static final int[] resourceIdArray11 = new int[] {
        2130968615
    };

    public static final int[] resourceIdArray12 = new int[] {
        16843015, 2130968686, 2130968692, 2130968693
    };

    public static final int[] resourceIdArray13 = new int[] {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968845, 2130968847,
        2130969156, 2130969282
    };

    public static final int[] resourceIdArray14 = new int[] {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] resourceIdArray15 = new int[] {
        16843436, 16843437
    };

    public static final int[] resourceIdArray16 = new int[] {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * Holds 23 entries, 13 small then 10 large. Five of resourceIdArray16's six values recur here;
     * its last, 16843232, does not, and this array has 16843233 in its place.
     */
    public static final int[] resourceIdArray17 = new int[] {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968617, 2130968783,
        2130968977, 2130968978, 2130969187, 2130969280, 2130969434
    };

    public static final int[] resourceIdArray18 = new int[] {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969230, 2130969320
    };

    public static final int[] resourceIdArray19 = new int[] {
        16843126, 16843465, 2130969194
    };

    public static final int[] resourceIdArray20 = new int[] {
        2130969196, 2130969202
    };

    /**
     * Holds 17 entries: four values below 17,000,000, then thirteen large ones rising from
     * 2130968740 to 2130969462.
     */
    public static final int[] resourceIdArray21 = new int[] {
        16842970, 16843039, 16843296, 16843364, 2130968740, 2130968776, 2130968836, 2130968950,
        2130968979, 2130969030, 2130969234, 2130969235, 2130969266, 2130969267, 2130969321, 2130969329,
        2130969462
    };

    /**
     * Its last entry, 2130969225, also appears in resourceIdArray01 and resourceIdArray24, so the
     * same value sits in three tables at different positions: index 4 here, index 22 in
     * resourceIdArray01 and index 17 in resourceIdArray24.
     */
    public static final int[] resourceIdArray22 = new int[] {
        16842930, 16843126, 16843131, 16843362, 2130969225
    };

    /**
     * Holds 16 entries: twelve small values, then four large ones (2130968934, 2130968942,
     * 2130969367, 2130969395) that recur in the same order near the end of resourceIdArray09.
     */
    public static final int[] resourceIdArray23 = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165, 2130968934, 2130968942, 2130969367, 2130969395
    };

    /**
     * Holds 30 entries, the second longest table. Its run 2130968784 to 2130968789 matches the
     * consecutive run inside resourceIdArray01, and both arrays end on values at or above
     * 2130969417.
     */
    public static final int[] resourceIdArray24 = new int[] {
        16842927, 16843072, 2130968687, 2130968748, 2130968749, 2130968784, 2130968785, 2130968786,
        2130968787, 2130968788, 2130968789, 2130969116, 2130969117, 2130969149, 2130969157, 2130969179,
        2130969180, 2130969225, 2130969322, 2130969323, 2130969324, 2130969417, 2130969419, 2130969420,
        2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426
    };

    /**
     * Five entries: 16842752, the smallest value in any array here, then 16842970, which also
     * opens resourceIdArray21, then three large values.
     */
    public static final int[] resourceIdArray25 = new int[] {
        16842752, 16842970, 2130969198, 2130969201, 2130969397
    };

    public static final int[] resourceIdArray26 = new int[] {
        16842964, 2130968643, 2130968644
    };

    /**
     * The last table, three values all below 17,000,000; 16842960 also appears in
     * resourceIdArray16 and resourceIdArray17, and 16842994 in resourceIdArray05.
     */
    public static final int[] resourceIdArray27 = new int[] {
        16842960, 16842994, 16842995
    };
}
