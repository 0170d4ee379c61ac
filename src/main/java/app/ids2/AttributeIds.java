/*
 * Holds a fixed table of integer constants that other code reads. There are 246 scalar ints,
 * ATTR_1 through ATTR_246, and 31 int arrays, ATTR_ARRAY_1 through ATTR_ARRAY_31. Every member is
 * a static final field, set once when the class is initialized, and nothing here computes or
 * changes state. The scalars are small values from 0 to 62, many of them repeated. Each array
 * lists much larger values in strictly ascending order. The class has no methods, so how a scalar
 * relates to an array is decided entirely by the code that reads these fields.
 */
package app.ids2;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but every member is static and is reached through the class name without an
 * instance.
 */
public final class AttributeIds {
    /**
     * Each scalar is a compile-time constant, so javac copies its value directly into every class
     * that uses it. After a value is edited here, each class that reads it must be recompiled, or
     * it keeps the old number.
     */
    public static final int ATTR_1 = 11;
    /**
     * Fields are listed in the text order of their names, not numeric order, so ATTR_10 follows
     * ATTR_1 and ATTR_100 follows ATTR_10. Find a field by its name, not by its place in the list.
     */
    public static final int ATTR_10 = 6;
    public static final int ATTR_100 = 1;
    public static final int ATTR_101 = 15;
    /**
     * Values are not unique. The value 0 alone is shared by ATTR_102, ATTR_109, ATTR_121 and many
     * others. A value therefore cannot be mapped back to one name, and a switch that used two of
     * these constants as case labels would fail to compile with duplicate labels.
     */
    public static final int ATTR_102 = 0;
    public static final int ATTR_103 = 52;
    public static final int ATTR_104 = 12;
    public static final int ATTR_105 = 4;
    public static final int ATTR_106 = 9;
    public static final int ATTR_107 = 29;
    public static final int ATTR_108 = 9;
    public static final int ATTR_109 = 0;
    public static final int ATTR_11 = 2;
    public static final int ATTR_110 = 12;
    public static final int ATTR_111 = 5;
    public static final int ATTR_112 = 1;
    public static final int ATTR_113 = 31;
    public static final int ATTR_114 = 17;
    public static final int ATTR_115 = 15;
    public static final int ATTR_116 = 28;
    public static final int ATTR_117 = 10;
    public static final int ATTR_118 = 22;
    public static final int ATTR_119 = 1;
    public static final int ATTR_12 = 40;
    public static final int ATTR_120 = 7;
    public static final int ATTR_121 = 0;
    public static final int ATTR_122 = 7;
    public static final int ATTR_123 = 1;
    public static final int ATTR_124 = 6;
    public static final int ATTR_125 = 15;
    public static final int ATTR_126 = 8;
    public static final int ATTR_127 = 0;
    public static final int ATTR_128 = 42;
    public static final int ATTR_129 = 2;
    public static final int ATTR_13 = 0;
    public static final int ATTR_130 = 25;
    public static final int ATTR_131 = 5;
    public static final int ATTR_132 = 3;
    public static final int ATTR_133 = 4;
    public static final int ATTR_134 = 1;
    public static final int ATTR_135 = 16;
    public static final int ATTR_136 = 11;
    public static final int ATTR_137 = 43;
    public static final int ATTR_138 = 2;
    public static final int ATTR_139 = 10;
    public static final int ATTR_14 = 3;
    public static final int ATTR_140 = 3;
    public static final int ATTR_141 = 0;
    public static final int ATTR_142 = 0;
    public static final int ATTR_143 = 5;
    public static final int ATTR_144 = 6;
    public static final int ATTR_145 = 6;
    public static final int ATTR_146 = 5;
    public static final int ATTR_147 = 0;
    public static final int ATTR_148 = 8;
    public static final int ATTR_149 = 1;
    public static final int ATTR_15 = 0;
    public static final int ATTR_150 = 19;
    public static final int ATTR_151 = 35;
    public static final int ATTR_152 = 44;
    public static final int ATTR_153 = 16;
    public static final int ATTR_154 = 2;
    public static final int ATTR_155 = 3;
    public static final int ATTR_156 = 3;
    public static final int ATTR_157 = 9;
    public static final int ATTR_158 = 50;
    public static final int ATTR_159 = 10;
    public static final int ATTR_16 = 0;
    public static final int ATTR_160 = 0;
    public static final int ATTR_161 = 1;
    public static final int ATTR_162 = 32;
    public static final int ATTR_163 = 4;
    public static final int ATTR_164 = 9;
    public static final int ATTR_165 = 56;
    public static final int ATTR_166 = 6;
    public static final int ATTR_167 = 4;
    public static final int ATTR_168 = 4;
    public static final int ATTR_169 = 19;
    public static final int ATTR_17 = 1;
    public static final int ATTR_170 = 2;
    public static final int ATTR_171 = 6;
    public static final int ATTR_172 = 4;
    public static final int ATTR_173 = 2;
    public static final int ATTR_174 = 2;
    public static final int ATTR_175 = 15;
    public static final int ATTR_176 = 40;
    public static final int ATTR_177 = 8;
    public static final int ATTR_178 = 9;
    public static final int ATTR_179 = 10;
    public static final int ATTR_18 = 39;
    public static final int ATTR_180 = 21;
    public static final int ATTR_181 = 2;
    public static final int ATTR_182 = 23;
    public static final int ATTR_183 = 12;
    public static final int ATTR_184 = 3;
    public static final int ATTR_185 = 31;
    public static final int ATTR_186 = 0;
    public static final int ATTR_187 = 13;
    public static final int ATTR_188 = 39;
    public static final int ATTR_189 = 1;
    public static final int ATTR_19 = 0;
    public static final int ATTR_190 = 36;
    public static final int ATTR_191 = 0;
    public static final int ATTR_192 = 5;
    public static final int ATTR_193 = 2;
    public static final int ATTR_194 = 60;
    public static final int ATTR_195 = 26;
    public static final int ATTR_196 = 6;
    public static final int ATTR_197 = 2;
    public static final int ATTR_198 = 4;
    public static final int ATTR_199 = 2;
    public static final int ATTR_2 = 27;
    public static final int ATTR_20 = 16;
    public static final int ATTR_200 = 0;
    public static final int ATTR_201 = 32;
    public static final int ATTR_202 = 8;
    public static final int ATTR_203 = 28;
    /**
     * 62 is the largest scalar and 0 the smallest, so every scalar lies in the range 0 to 62 and
     * none is negative.
     */
    public static final int ATTR_204 = 62;
    public static final int ATTR_205 = 0;
    public static final int ATTR_206 = 38;
    public static final int ATTR_207 = 5;
    public static final int ATTR_208 = 5;
    public static final int ATTR_209 = 7;
    public static final int ATTR_21 = 34;
    public static final int ATTR_210 = 57;
    public static final int ATTR_211 = 7;
    public static final int ATTR_212 = 7;
    public static final int ATTR_213 = 2;
    public static final int ATTR_214 = 1;
    public static final int ATTR_215 = 19;
    public static final int ATTR_216 = 30;
    public static final int ATTR_217 = 2;
    public static final int ATTR_218 = 24;
    public static final int ATTR_219 = 7;
    public static final int ATTR_22 = 3;
    public static final int ATTR_220 = 20;
    public static final int ATTR_221 = 13;
    public static final int ATTR_222 = 22;
    public static final int ATTR_223 = 61;
    public static final int ATTR_224 = 14;
    public static final int ATTR_225 = 14;
    public static final int ATTR_226 = 1;
    public static final int ATTR_227 = 23;
    public static final int ATTR_228 = 12;
    public static final int ATTR_229 = 1;
    public static final int ATTR_23 = 8;
    public static final int ATTR_230 = 59;
    public static final int ATTR_231 = 3;
    public static final int ATTR_232 = 1;
    public static final int ATTR_233 = 9;
    public static final int ATTR_234 = 0;
    public static final int ATTR_235 = 3;
    public static final int ATTR_236 = 37;
    public static final int ATTR_237 = 3;
    public static final int ATTR_238 = 55;
    public static final int ATTR_239 = 27;
    public static final int ATTR_24 = 48;
    public static final int ATTR_240 = 3;
    public static final int ATTR_241 = 11;
    public static final int ATTR_242 = 0;
    public static final int ATTR_243 = 5;
    public static final int ATTR_244 = 10;
    public static final int ATTR_245 = 18;
    public static final int ATTR_246 = 6;
    public static final int ATTR_25 = 29;
    public static final int ATTR_26 = 8;
    public static final int ATTR_27 = 14;
    public static final int ATTR_28 = 0;
    public static final int ATTR_29 = 12;
    public static final int ATTR_3 = 49;
    public static final int ATTR_30 = 1;
    public static final int ATTR_31 = 1;
    public static final int ATTR_32 = 20;
    public static final int ATTR_33 = 14;
    public static final int ATTR_34 = 7;
    public static final int ATTR_35 = 1;
    public static final int ATTR_36 = 0;
    public static final int ATTR_37 = 33;
    public static final int ATTR_38 = 7;
    public static final int ATTR_39 = 0;
    public static final int ATTR_4 = 51;
    public static final int ATTR_40 = 17;
    public static final int ATTR_41 = 35;
    public static final int ATTR_42 = 7;
    public static final int ATTR_43 = 0;
    public static final int ATTR_44 = 58;
    public static final int ATTR_45 = 9;
    public static final int ATTR_46 = 4;
    public static final int ATTR_47 = 5;
    public static final int ATTR_48 = 3;
    public static final int ATTR_49 = 1;
    public static final int ATTR_5 = 1;
    public static final int ATTR_50 = 0;
    public static final int ATTR_51 = 24;
    public static final int ATTR_52 = 20;
    public static final int ATTR_53 = 47;
    public static final int ATTR_54 = 13;
    public static final int ATTR_55 = 2;
    public static final int ATTR_56 = 41;
    public static final int ATTR_57 = 30;
    public static final int ATTR_58 = 0;
    public static final int ATTR_59 = 4;
    public static final int ATTR_6 = 8;
    public static final int ATTR_60 = 9;
    public static final int ATTR_61 = 1;
    public static final int ATTR_62 = 18;
    public static final int ATTR_63 = 37;
    public static final int ATTR_64 = 6;
    public static final int ATTR_65 = 1;
    public static final int ATTR_66 = 9;
    public static final int ATTR_67 = 34;
    public static final int ATTR_68 = 1;
    public static final int ATTR_69 = 11;
    public static final int ATTR_7 = 36;
    public static final int ATTR_70 = 0;
    public static final int ATTR_71 = 0;
    public static final int ATTR_72 = 0;
    public static final int ATTR_73 = 33;
    public static final int ATTR_74 = 2;
    public static final int ATTR_75 = 4;
    public static final int ATTR_76 = 11;
    public static final int ATTR_77 = 21;
    public static final int ATTR_78 = 2;
    public static final int ATTR_79 = 16;
    public static final int ATTR_8 = 26;
    public static final int ATTR_80 = 1;
    public static final int ATTR_81 = 45;
    public static final int ATTR_82 = 7;
    public static final int ATTR_83 = 0;
    public static final int ATTR_84 = 0;
    public static final int ATTR_85 = 6;
    public static final int ATTR_86 = 46;
    public static final int ATTR_87 = 8;
    public static final int ATTR_88 = 1;
    public static final int ATTR_89 = 4;
    public static final int ATTR_9 = 6;
    public static final int ATTR_90 = 41;
    public static final int ATTR_91 = 1;
    public static final int ATTR_92 = 0;
    public static final int ATTR_93 = 2;
    public static final int ATTR_94 = 10;
    public static final int ATTR_95 = 1;
    public static final int ATTR_96 = 2;
    public static final int ATTR_97 = 25;
    public static final int ATTR_98 = 5;
    public static final int ATTR_99 = 8;
    /**
     * Unlike the scalars, the arrays are not compile-time constants. Each field holds a reference
     * to an array built once during class initialization, and every reader gets that same array
     * object rather than a copy baked into its own class.
     */
    public static final int[] ATTR_ARRAY_1 = {2130969093, 2130969094};
    public static final int[] ATTR_ARRAY_10 = {2130969010, 2130969099};
    /**
     * Within every array the entries rise strictly with no repeats. Values in the band near 16.8
     * million always come before those near 2.13 billion, as here: 16843017 < 16843264 <
     * 2130968944.
     */
    public static final int[] ATTR_ARRAY_11 = {16843017, 16843264, 2130968944};
    public static final int[] ATTR_ARRAY_12 = {2130968636, 2130968637, 2130968638, 2130968639};
    /**
     * A one-entry array, so its only valid index is 0; any larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTR_ARRAY_13 = {16843296};
    /**
     * 21 entries: six from the lower band at indices 0 to 5, then fifteen from the upper band at
     * indices 6 to 20.
     */
    public static final int[] ATTR_ARRAY_14 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968643, 2130968644, 2130968806, 2130968869, 2130968971, 2130968973, 2130968974, 2130968975, 2130968977, 2130968978, 2130969247, 2130969274, 2130969277, 2130969318, 2130969319};
    public static final int[] ATTR_ARRAY_15 = {2130968704, 2130969272, 2130969290};
    /**
     * 2130969481 is the largest value in any array. It is still 16514166 below Integer.MAX_VALUE
     * (2147483647), so every entry fits in an int without a cast.
     */
    public static final int[] ATTR_ARRAY_16 = {16843277, 2130968831, 2130968832, 2130968833, 2130968834, 2130969185, 2130969237, 2130969479, 2130969480, 2130969481};
    public static final int[] ATTR_ARRAY_17 = {16843191, 16843192, 16843193, 16843194, 2130968994, 2130969003, 2130969004, 2130969011, 2130969012, 2130969016};
    public static final int[] ATTR_ARRAY_18 = {2130968692, 2130969457};
    /**
     * Holds the same two values as ATTR_ARRAY_18 but is a separate array object. Arrays.equals on
     * the pair returns true, while == returns false.
     */
    public static final int[] ATTR_ARRAY_19 = {2130968692, 2130969457};
    public static final int[] ATTR_ARRAY_2 = {16843840, 2130968643, 2130968654, 2130968655, 2130968656, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662, 2130968948, 2130969274, 2130969277};
    /**
     * The pair 2130969274, 2130969277 also appears, in the same order, in ATTR_ARRAY_14,
     * ATTR_ARRAY_2, ATTR_ARRAY_3, ATTR_ARRAY_30 and ATTR_ARRAY_8, but at a different index in
     * each. 2130969274 is at index 0 here, index 17 in ATTR_ARRAY_14 and index 11 in ATTR_ARRAY_2,
     * so a position in one array says nothing about another.
     */
    public static final int[] ATTR_ARRAY_20 = {2130969274, 2130969277};
    public static final int[] ATTR_ARRAY_21 = {16843958, 16844159, 2130969098};
    /**
     * Differs from ATTR_ARRAY_21 only in its first entry, 16842804 instead of 16843958. Both first
     * entries are below 16844159, so both arrays keep the ascending order.
     */
    public static final int[] ATTR_ARRAY_22 = {16842804, 16844159, 2130969098};
    public static final int[] ATTR_ARRAY_23 = {2130969181};
    /**
     * Its single value, 2130969142, is also the middle entry of ATTR_ARRAY_6, at index 1 there.
     */
    public static final int[] ATTR_ARRAY_24 = {2130969142};
    public static final int[] ATTR_ARRAY_25 = {2130968659};
    /**
     * Runs from 2130968801 to 2130968811 but holds only 10 entries because 2130968806 is absent.
     * From index 5 on, each entry is one more than counting from the start would suggest: index 5
     * holds 2130968807, not 2130968806.
     */
    public static final int[] ATTR_ARRAY_26 = {2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811};
    public static final int[] ATTR_ARRAY_27 = {16843039, 2130968608, 2130968620, 2130968640, 2130968643, 2130968644, 2130968869, 2130969148};
    public static final int[] ATTR_ARRAY_28 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968934, 2130968942, 2130969367, 2130969395};
    public static final int[] ATTR_ARRAY_29 = {2130969393};
    /**
     * 42 entries, the second longest array: seven from the lower band at indices 0 to 6, then 35
     * from the upper band.
     */
    public static final int[] ATTR_ARRAY_3 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968706, 2130968707, 2130968710, 2130968711, 2130968713, 2130968714, 2130968715, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968728, 2130968729, 2130968730, 2130968732, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968880, 2130968960, 2130968972, 2130968976, 2130969247, 2130969274, 2130969277, 2130969283, 2130969392, 2130969396};
    /**
     * At 63 entries this is the longest array, with indices 0 to 62, so every scalar in the class
     * is in bounds for it. For a one-entry array such as ATTR_ARRAY_23, only a scalar equal to 0
     * is in bounds.
     */
    public static final int[] ATTR_ARRAY_30 = {16842766, 16842906, 16843088, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968890, 2130968955, 2130968956, 2130968957, 2130968958, 2130968963, 2130968964, 2130968965, 2130968966, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969219, 2130969220, 2130969221, 2130969227, 2130969228, 2130969229, 2130969274, 2130969277, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969326, 2130969327, 2130969328};
    public static final int[] ATTR_ARRAY_31 = {16842804, 2130968878, 2130968879};
    public static final int[] ATTR_ARRAY_4 = {2130968705, 2130968724, 2130968725, 2130968726, 2130969272, 2130969289, 2130969290};
    public static final int[] ATTR_ARRAY_5 = {2130968736, 2130968739};
    public static final int[] ATTR_ARRAY_6 = {2130968737, 2130969142, 2130969273};
    public static final int[] ATTR_ARRAY_7 = {2130968652, 2130968653};
    /**
     * 17 entries. Its first entry, 16842766, is also index 0 of ATTR_ARRAY_30. 2130968643 sits at
     * index 1 here but at index 6 in ATTR_ARRAY_14 and index 4 in ATTR_ARRAY_27.
     */
    public static final int[] ATTR_ARRAY_8 = {16842766, 2130968643, 2130968644, 2130968663, 2130968869, 2130968880, 2130968905, 2130968906, 2130968960, 2130968970, 2130969152, 2130969231, 2130969247, 2130969274, 2130969277, 2130969283, 2130969456};
    /**
     * Its single value, 2130968652, is also index 0 of ATTR_ARRAY_7, but it is a separate
     * one-element array, so == between the two is false.
     */
    public static final int[] ATTR_ARRAY_9 = {2130968652};
}
