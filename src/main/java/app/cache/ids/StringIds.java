/*
 * Declares ten-digit String IDs as interface constants, which Java makes public, static and final,
 * so they are inlined into callers at compile time and a changed value only takes effect once
 * those callers are rebuilt. Three families share the interface: CODE_ letters with optional 0
 * variants, the same letters with a _LOWER suffix, and KEYWORD_ entries named after Java keywords,
 * listed alphabetically among the lowercase codes. Values are compared as strings, not numbers,
 * and each shown value appears once, so a new entry must pick an unused value.
 */
package app.cache.ids;

/**
 * String ID 常量集合
 */
public interface StringIds {

    /**
     * A to D use 9000000081 to 9000000084, while their 0 variants sit at 9000000068 to 9000000071,
     * so the two members of a pair are not adjacent numbers.
     */
    String CODE_A = "9000000081";
    String CODE_A0 = "9000000068";

    String CODE_B = "9000000082";
    String CODE_B0 = "9000000069";

    String CODE_C = "9000000083";
    String CODE_C0 = "9000000070";

    String CODE_D = "9000000084";
    String CODE_D0 = "9000000071";

    /**
     * From E onward the plain codes switch to the 1000000001 series and count up by one per
     * letter, E = 1000000001 through Z = 1000000022, whereas E0 stays in the 9000000xxx series.
     */
    String CODE_E = "1000000001";
    String CODE_E0 = "9000000072";

    String CODE_F = "1000000002";
    String CODE_F0 = "9000000086";

    String CODE_G = "1000000003";
    String CODE_G0 = "9000000087";

    String CODE_H = "1000000004";
    String CODE_H0 = "9000000088";

    String CODE_I = "1000000005";
    String CODE_I0 = "9000000089";

    String CODE_J = "1000000006";
    String CODE_J0 = "9000000090";

    String CODE_K = "1000000007";
    String CODE_K0 = "9000000091";

    String CODE_L = "1000000008";
    String CODE_L0 = "9000000092";

    String CODE_M = "1000000009";
    String CODE_M0 = "9000000093";

    /**
     * Letters N to Z have no 0 variant in the uppercase family.
     */
    String CODE_N = "1000000010";

    String CODE_O = "1000000011";

    String CODE_P = "1000000012";

    String CODE_Q = "1000000013";

    String CODE_R = "1000000014";

    String CODE_S = "1000000015";

    String CODE_T = "1000000016";

    String CODE_U = "1000000017";

    String CODE_V = "1000000018";

    String CODE_W = "1000000019";

    String CODE_X = "1000000020";

    String CODE_Y = "1000000021";

    String CODE_Z = "1000000022";

    /**
     * Lowercase pairs invert the uppercase pattern: the plain code is in the 9000000xxx series and
     * the 0 variant in the 1000000xxx series, starting at 1000000023 for a.
     */
    String CODE_A_LOWER = "9000000044";
    String CODE_A0_LOWER = "1000000023";

    String KEYWORD_ABSTRACT = "9000000032";

    String CODE_B_LOWER = "9000000045";
    String CODE_B0_LOWER = "1000000024";

    String KEYWORD_BOOLEAN = "9000000030";

    String KEYWORD_BREAK = "9000000024";

    String KEYWORD_BYTE = "9000000056";

    String CODE_C_LOWER = "9000000046";
    String CODE_C0_LOWER = "1000000025";

    String KEYWORD_CASE = "9000000027";

    String KEYWORD_CATCH = "9000000005";

    String KEYWORD_CHAR = "9000000014";

    String KEYWORD_CLASS = "9000000016";

    String KEYWORD_CONST = "9000000052";

    String KEYWORD_CONTINUE = "9000000041";

    /**
     * d is 9000000075, out of step with c and e at 9000000046 and 9000000047, so lowercase IDs
     * cannot be computed from letter position.
     */
    String CODE_D_LOWER = "9000000075";
    String CODE_D0_LOWER = "1000000026";

    String KEYWORD_DEFAULT = "9000000021";

    String KEYWORD_DO = "9000000034";

    String KEYWORD_DOUBLE = "9000000004";

    String CODE_E_LOWER = "9000000047";
    String CODE_E0_LOWER = "1000000027";

    String KEYWORD_ELSE = "9000000057";

    String KEYWORD_EXTENDS = "9000000025";

    String CODE_F_LOWER = "9000000048";
    String CODE_F0_LOWER = "1000000028";

    String KEYWORD_FINAL = "9000000042";

    String KEYWORD_FINALLY = "9000000040";

    String KEYWORD_FLOAT = "9000000035";

    String KEYWORD_FOR = "9000000036";

    String CODE_G_LOWER = "9000000049";
    String CODE_G0_LOWER = "1000000029";

    String KEYWORD_GOTO = "9000000033";

    String CODE_H_LOWER = "9000000050";
    String CODE_H0_LOWER = "1000000030";

    String CODE_I_LOWER = "9000000051";
    /**
     * i0 jumps to 1000000032 and 1000000031 is not assigned here, so the 1000000xxx series is not
     * contiguous either.
     */
    String CODE_I0_LOWER = "1000000032";

    String KEYWORD_IF = "9000000026";

    String KEYWORD_IMPLEMENTS = "9000000003";

    String KEYWORD_IMPORT = "9000000007";

    String KEYWORD_INSTANCEOF = "9000000012";

    String KEYWORD_INT = "9000000006";

    String KEYWORD_INTERFACE = "9000000031";

    String CODE_J_LOWER = "9000000058";
    String CODE_J0_LOWER = "1000000033";

    String CODE_K_LOWER = "9000000059";
    String CODE_K0_LOWER = "1000000034";

    String CODE_L_LOWER = "9000000060";
    String CODE_L0_LOWER = "1000000035";

    String KEYWORD_LONG = "9000000029";

    String CODE_M_LOWER = "9000000061";
    String CODE_M0_LOWER = "1000000036";

    String CODE_N_LOWER = "9000000062";
    String CODE_N0_LOWER = "1000000037";

    String KEYWORD_NATIVE = "9000000009";

    String KEYWORD_NEW = "9000000055";

    String CODE_O_LOWER = "9000000063";
    String CODE_O0_LOWER = "1000000038";

    String CODE_P_LOWER = "9000000064";
    String CODE_P0_LOWER = "1000000039";

    String KEYWORD_PACKAGE = "9000000020";

    String KEYWORD_PRIVATE = "9000000043";

    String KEYWORD_PROTECTED = "9000000013";

    String KEYWORD_PUBLIC = "9000000054";

    String CODE_Q_LOWER = "9000000065";
    String CODE_Q0_LOWER = "1000000040";

    String CODE_R_LOWER = "9000000066";
    String CODE_R0_LOWER = "1000000041";

    String KEYWORD_RETURN = "9000000037";

    String CODE_S_LOWER = "9000000067";
    String CODE_S0_LOWER = "1000000042";

    String KEYWORD_SHORT = "9000000002";

    String KEYWORD_STATIC = "9000000022";

    String KEYWORD_STRICTFP = "9000000011";

    String KEYWORD_SUPER = "9000000038";

    String KEYWORD_SWITCH = "9000000010";

    String KEYWORD_SYNCHRONIZED = "9000000018";

    String CODE_T_LOWER = "9000000073";
    String CODE_T0_LOWER = "1000000043";

    /**
     * The KEYWORD_ entries numbered 9000000001 to 9000000019 are the same eighteen keywords that
     * HashIds gives a KEY_ hash; 9000000017 is not assigned.
     */
    String KEYWORD_THIS = "9000000001";

    String KEYWORD_THROW = "9000000028";

    String KEYWORD_THROWS = "9000000019";

    String KEYWORD_TRANSIENT = "9000000023";

    String KEYWORD_TRY = "9000000015";

    String CODE_U_LOWER = "9000000074";
    String CODE_U0_LOWER = "1000000044";

    String CODE_V_LOWER = "9000000076";
    String CODE_V0_LOWER = "1000000045";

    String KEYWORD_VOID = "9000000008";

    String KEYWORD_VOLATILE = "9000000053";

    String CODE_W_LOWER = "9000000077";
    String CODE_W0_LOWER = "1000000046";

    String KEYWORD_WHILE = "9000000039";

    String CODE_X_LOWER = "9000000078";
    String CODE_X0_LOWER = "1000000047";

    String CODE_Y_LOWER = "9000000079";
    String CODE_Y0_LOWER = "1000000048";

    String CODE_Z_LOWER = "9000000080";
    String CODE_Z0_LOWER = "1000000049";
}
