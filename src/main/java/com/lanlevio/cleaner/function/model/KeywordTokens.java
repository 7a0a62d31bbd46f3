package com.lanlevio.cleaner.function.model;

/**
 * Declares sixteen int constants. Together they take every value from 256 to 271 exactly once,
 * with no two sharing a value. The interface has no methods.
 */
public interface KeywordTokens {
  int TOKEN_CATCH = 260;
  int TOKEN_CHAR = 269;
  int TOKEN_CLASS = 271;
  int TOKEN_DOUBLE = 259;
  int TOKEN_IMPLEMENTS = 258;
  int TOKEN_IMPORT = 262;
  int TOKEN_INSTANCEOF = 267;
  int TOKEN_INT = 261;
  int TOKEN_NATIVE = 264;
  int TOKEN_PROTECTED = 268;
  int TOKEN_SHORT = 257;
  int TOKEN_STRICTFP = 266;
  int TOKEN_SWITCH = 265;
  int TOKEN_THIS = 256;
  int TOKEN_TRY = 270;
  int TOKEN_VOID = 263;

}
