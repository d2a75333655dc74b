package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.language.helper.IOpHelper;
import com.torrazo.etc.cusp.language.helper.IOpHelperFactory;
import com.torrazo.etc.cusp.language.symboltable.CdfgFunctionType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for using reflected (static) methods for building an IOpHelper.  Name (aka anchor) of
 * the static Method is accessed using reflection.
 * 
 * Method may take some or all of the following as arguments: ICdfgOp op, FUMethod fum,
 * FunctionUnit fu, CdfgType[] types, String name, VariantNumber[] constantValues.
 * 
 * Method should return the CdfgFunctionType that applies to the given arguments.
 * 
 *
 */
public class ReflectingHelperFactory implements IOpHelperFactory {
  /**
   * Maps each public method name to its Method; built on first use and kept for the life of the
   * factory.
   */
  private Map<String, Method> methodMap = null;

  /*
   * (non-Javadoc)
   * 
   * @see com.torrazo.etc.cusp.language.helper.IOpHelperFactory#getHelper(java.lang.String)
   */
  @Override
  public IOpHelper getHelper(String anchor) {
    synchronized (this) {
      if (methodMap == null) {
        // getMethods includes inherited public methods. Overloads share one key, so only one of
        // each name survives in the map.
        Method[] methods = this.getClass().getMethods();
        methodMap = new HashMap<String, Method>(methods.length);
        for (Method m : methods) {
          methodMap.put(m.getName(), m);
        }
      }
    }

    Method method = methodMap.get(anchor);
    if (method == null)
      return null;
    return new ReflectingHelper(method);
  }

  /**
   * Wrapping helper for a specific method.
   */
  public static class ReflectingHelper implements IOpHelper {
    private Method typeRuleMethod;

    public ReflectingHelper(Method m) {
      typeRuleMethod = m;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torrazo.etc.cusp.language.helper.IOpHelper#makeFunctionType(com.torrazo.etc.cusp.
     * functionunit.FUMethod, com.torrazo.etc.cusp.cdfg.model.ICdfgOp, com.torrazo.etc.cusp.language.symboltable.CdfgType[],
     * java.lang.String)
     */
    @Override
    public CdfgFunctionType makeFunctionType(FUMethod fum, ICdfgOp op, CdfgType[] args, String name) {
      Object methodResult = null;
      try {
        Class<?>[] params = typeRuleMethod.getParameterTypes();
        Object[] methodArgs = new Object[params.length];

        // Each parameter is filled by its declared type, and the first matching branch wins.
        // Parameter types that match no branch receive null.
        for (int i = 0; i < params.length; i++) {
          // TODO: The mapping of types should really not be done this way since it doesn't cope
          // well
          // with varargs etc.
          Class<?> paramType = params[i];
          if (ICdfgOp.class.isAssignableFrom(paramType)) {
            methodArgs[i] = op;
          } else if (FUMethod.class.isAssignableFrom(paramType)) {
            methodArgs[i] = fum;
          } else if (FunctionUnit.class.isAssignableFrom(paramType)) {
            // A FunctionUnit parameter receives the parent of the FUMethod.
            methodArgs[i] = fum.getParent();
          } else if (paramType.isArray()
              && CdfgType.class.isAssignableFrom(paramType.getComponentType())) {
            methodArgs[i] = args;
          } else if (String.class.isAssignableFrom(paramType)) {
            methodArgs[i] = name;
          } else if (paramType.isArray()
              && VariantNumber.class.isAssignableFrom(paramType.getComponentType())) {
            methodArgs[i] = getAllArgsConstantValues(op);
          }
        }

        // The null receiver means the rule must be static; an instance method would throw
        // NullPointerException.
        methodResult = typeRuleMethod.invoke(null, methodArgs);

      } catch (IllegalAccessException err) {
        CuspInternalError toThrow = new CuspInternalError("Failed in typing method for "
            + fum.getMethodName() + " on " + fum.getFU().getTypeName() + " (IllegalAccessException:"
            + err.getMessage() + ")");
        toThrow.setStackTrace(err.getStackTrace());
        throw toThrow;
      } catch (InvocationTargetException err) {
        // Errors thrown by the rule pass through unchanged. Other exceptions are wrapped in
        // CuspInternalError and keep the rule's own stack trace.
        Throwable ex = err.getTargetException();
        if (ex instanceof Error)
          throw (Error) ex;
        CuspInternalError toThrow = new CuspInternalError("Failed in typing method for "
            + fum.getMethodName() + " on " + fum.getFU().getTypeName()
            + " (InvocationTargetException:" + ex.toString() + ")");
        toThrow.setStackTrace(ex.getStackTrace());
        throw toThrow;
      }

      // A rule returning another type fails here with ClassCastException; a void rule yields null.
      return (CdfgFunctionType) methodResult;
    }

    /**
     * @return Returns the typeRuleMethod.
     */
    public Method getRuleMethod() {
      return typeRuleMethod;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString() Identify as declaringClassName?anchor
     */
    @Override
    public String toString() {
      // For example "pkg.SomeRules?anchorName".
      return typeRuleMethod.getDeclaringClass().getName() + "?" + typeRuleMethod.getName();
    }

    /**
     * Helper to handle VariantNumber arguments.
     */
    private static VariantNumber[] getAllArgsConstantValues(ICdfgOp op) {
      // Only data in-edges contribute, in in-edge order; the edge count is only an upper bound for
      // capacity.
      ArrayList<VariantNumber> argValues = new ArrayList<VariantNumber>(op.getInEdgeCount());

      for (ICdfgEdge edge : op.getInEdgesIterable()) {
        if (edge.getKind().isDataEdge()) {
          argValues.add(edge.getConstantValue());
        }
      }

      VariantNumber[] v = new VariantNumber[argValues.size()];
      return argValues.toArray(v);
    }

  }

}
