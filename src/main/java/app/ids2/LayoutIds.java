/*
 * Groups thirty-seven fixed int identifiers as public static final constants. Because they are
 * compile-time constants, each reading class holds its own copy of the value, so any change here
 * needs those classes rebuilt. No two constants in this class share a value, so any one of them
 * can serve as a switch case or map key without clashing with another. The numbering of the names
 * does not follow the order of the values, so a new entry cannot be placed by sorting. A new entry
 * should take a value not already used here.
 */
package app.ids2;

public final class LayoutIds {
  public static final int layout01 = 2130968913;
  public static final int layout02 = 2130969313;
  public static final int layout03 = 2130969311;
  public static final int layout04 = 2130968627;
  public static final int layout05 = 2130969185;
  public static final int layout06 = 2130969295;
  public static final int layout07 = 2130968768;
  public static final int layout08 = 2130969125;
  public static final int layout09 = 2130968767;
  public static final int layout10 = 2130969394;
  public static final int layout11 = 2130968774;
  public static final int layout12 = 2130968771;
  public static final int layout13 = 2130969144;
  public static final int layout14 = 2130969138;
  public static final int layout15 = 2130969143;
  public static final int layout16 = 2130969310;
  public static final int layout17 = 2130968758;
  public static final int layout18 = 2130968991;
  public static final int layout19 = 2130968868;
  public static final int layout20 = 2130969379;
  public static final int layout21 = 2130968870;
  public static final int layout22 = 2130968871;
  public static final int layout23 = 2130968668;
  public static final int layout24 = 2130969294;
  public static final int layout25 = 2130968613;
  public static final int layout26 = 2130969314;
  public static final int layout27 = 2130969126;
  public static final int layout28 = 2130968703;
  public static final int layout29 = 2130969293;
  public static final int layout30 = 2130968716;
  public static final int layout31 = 2130969430;
  public static final int layout32 = 2130969236;
  public static final int layout33 = 2130969312;
  public static final int layout34 = 2130968731;
  public static final int layout35 = 2130969120;
  public static final int layout36 = 2130968759;
  public static final int layout37 = 2130969397;
}
