package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.language.helper.IOpHelper;
import com.torrazo.etc.cusp.language.helper.IOpHelperFactory;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CdfgFunctionType;
import com.torrazo.etc.cusp.language.symboltable.CdfgMultiType;
import com.torrazo.etc.cusp.language.symboltable.CdfgSpecialType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory for in-line string description of typing rules.
 * Formats accepted are a ';' separated list, with the first element being the return type, followed
 * by the types for each argument.  Types are described using basic scalar type descriptions.
 * In addition we accept 'multi' and 'any', and both of these may be used for any entries in the list.
 * 
 * If a scalar type descriptor contains "$[" then we treat the description as requiring evaluation,
 * which is then performed at type-checking time.
 */
public class MakeTypingRule implements IOpHelperFactory {

  /*
   * (non-Javadoc)
   * 
   * @see com.torrazo.etc.cusp.language.helper.IOpHelperFactory#getHelper(java.lang.String)
   */
  @Override
  public IOpHelper getHelper(String anchor) {
    // Separators and the whitespace around them are dropped, so "int(16) ; any" gives ["int(16)",
    // "any"]; input made only of separators, such as ";", gives an empty array.
    String[] parts = anchor.split("\\s*\\;\\s*");
    if (parts.length == 0)
      return null;
    try {
      return new StringBasedHelper(parts);
    } catch (IllegalArgumentException err) {
      return null;
    }
  }

  private static boolean useMiniEval(String string) {
    return string.contains("$[");
  }

  /**
   * Returns null both for 'any' and for descriptors needing mini-eval; null marks a type to be
   * decided at type-checking time.
   */
  private static CdfgType typeFromString(String string) {
    // type descriptors not checked if they involve mini-eval
    if (useMiniEval(string))
      return null;

    // check for basic types
    String uString = string.toUpperCase();
    // "INT(16,8)" gives ["INT", "16", "8"]; the kind must match an enum constant name once
    // upper-cased.
    String[] parts = uString.split("[\\(\\)\\,]");

    // Check for scalar type
    try {
      BasicType.Kind kind = BasicType.Kind.valueOf(parts[0]);

      // Width defaults to 32, and the integer width defaults to the bit width, so "uint(12)" gives
      // 12 and 12.
      int bitWidth = parts.length >= 2 ? Integer.parseInt(parts[1]) : 32;
      int intWidth = parts.length >= 3 ? Integer.parseInt(parts[2]) : bitWidth;

      return BasicType.create(kind, bitWidth, intWidth);

    } catch (NumberFormatException err) {
      // fall-through deliberate
    } catch (IllegalArgumentException err) {
    }

    // Check for special types
    try {
      // Special types take no width, so any bracketed values after the kind are ignored.
      CdfgSpecialType.Kind kind = CdfgSpecialType.Kind.valueOf(parts[0]);

      return CdfgSpecialType.create(kind);
    } catch (IllegalArgumentException err) {
      // fall through deliberate
    }

    // Anything else, must be any or multi
    if (uString.equals("MULTI"))
      return CdfgMultiType.MULTI;
    if (uString.equals("ANY"))
      return null;

    // Caught in getHelper, which then returns null.
    throw new IllegalArgumentException("Unrecognised type: " + string);
  }

  /**
   * This class builds a helper from a static list of strings, but then handles type-checking based
   * on that list (and the operation involved).
   * 
   * Note that in the case that the set of argument types is fully known during construction, then
   * we return the same function type for all arguments. We also allow partial compile-time types to
   * be combined with MiniEval elements (with the latter filled in at type-checking time).
   * 
   */
  private static class StringBasedHelper implements IOpHelper {
    private CdfgFunctionType functionType = null;
    private boolean postponedEvaluation = false;
    private String[] parts = null;

    private StringBasedHelper(String[] theParts) {
      CdfgType retType = typeFromString(theParts[0]);
      List<CdfgType> args = new ArrayList<CdfgType>(theParts.length - 1);
      for (int i = 1; i < theParts.length; ++i) {
        CdfgType type = typeFromString(theParts[i]);
        args.add(type);
        // We set the postponed flag if any of the arguments is unknown.
        postponedEvaluation |= (type == null);
      }
      // A null return type also postpones evaluation when there is at least one argument descriptor.
      postponedEvaluation |= (retType == null && theParts.length > 1);
      functionType = CdfgFunctionType.create(retType, args);
      // A null return type stays null in the compile-time function type only for rules with no
      // argument descriptors.
      if (postponedEvaluation) {
        // parts is only read when evaluation is postponed.
        parts = theParts;
      }
    }

    // Leaves the helper unconfigured
    public StringBasedHelper(Object functionType2) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torrazo.etc.cusp.language.helper.IOpHelper#makeFunctionType(com.torrazo.etc.cusp.functionunit.FUMethod,com.torrazo.etc.cusp.cdfg.model.ICdfgOp,com.torrazo.etc.cusp.language.symboltable.CdfgType[],java.lang.String)
     */
    @Override
    public CdfgFunctionType makeFunctionType(FUMethod fum, ICdfgOp op, CdfgType[] args, String name) {
      if (!postponedEvaluation) {
        // fully determined at compile time
        return functionType;
      }
      // Postponement needs at least one argument descriptor, so once the counts match args[0]
      // exists.
      if (args.length != parts.length - 1)
        return null;
      List<CdfgType> ftArgs = new ArrayList<CdfgType>(args.length);
      for (int argIndex = 0; argIndex < args.length; ++argIndex) {
        // NB: Offset arg index by 1, because parts[0] is the return type.
        ftArgs.add(getType(fum, argIndex + 1, args[argIndex]));
      }
      // An 'any' return type takes the type of the first argument
      CdfgType returnType = getType(fum, 0, args[0]);
      CdfgFunctionType instanceFunctionType = CdfgFunctionType.create(returnType, ftArgs);

      return instanceFunctionType;
    }

    /**
     * A type fixed at construction wins; otherwise the descriptor is re-evaluated with mini-eval
     * against the function unit, and 'any' takes the actual argument type.
     */
    private CdfgType getType(FUMethod fum, int partIndex, CdfgType anyType) {
      CdfgType type = partIndex == 0
          ? functionType.getReturnType() : functionType.getArgs().get(partIndex - 1);
      if (type != null)
        return type;
      String part = CuspMiniEval.replace(parts[partIndex], fum.getParent(), null, null);
      // This check is case-insensitive, like typeFromString.
      if (part.equalsIgnoreCase("any"))
        return anyType;
      return typeFromString(part);
    }

  }
}
