/*
 * Checks that connection-point elements made by the socket connection kit start out holding their
 * declared parameter defaults. The test asks the kit for a connection-point class with start set
 * to true and then to false. It instantiates each distinct class once and compares, for every
 * parameter descriptor, the default value and its string form with the new element's value.
 * Helpers box primitive types, turn null strings into empty ones and shorten values for failure
 * messages.
 */
package com.torrazo.etc.cusp.test.connectionkit;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.cusp.socket.SocketConnectionKit;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import junit.framework.Test;

/**
 * Class to test IConnectionKit instances.
 *
 */
public class TestConnectionKit extends BaseTestCase
  {
  public TestConnectionKit()
    {
    this.setName(TestConnectionKit.class.getSimpleName());
    }
  
  /**
   * Automated test suite
   */
  public static Test suite() 
    {
    // Returns this single test case rather than a TestSuite; JUnit runs it through the overridden
    // runTest.
    return new TestConnectionKit();
    } 

  protected void runTest() throws Throwable
    {
    // Calls the test method directly instead of using TestCase's name-based method lookup, so the
    // name set in the constructor serves only as a label.
    testConnectionKit();
    }

  /**
   * Test the default values of the socket connection kit's connection points.
   * 
   * @throws TestException
   */
  public void testConnectionKit() throws TestException 
    {    
    TSTART(); 
    if (runTestVerbose()) base_enableLogging_for_CUSP();
    
    TestLogger logger = new TestLogger();
    SocketConnectionKit kit = SocketConnectionKit.getCard();
    // Records the classes already checked, so a class returned for both start values is verified
    // only once.
    Set<IElementClass<?>> done = new HashSet<IElementClass<?>>();
    
    for (int pass=0 ; pass<2 ; ++pass)
      {
      boolean start = pass==0;
      IElementClass<IMutableConnectionPoint> ec = kit.getConnectionPoint(start);
      
      // A null class for either side is skipped rather than treated as a failure.
      if ((ec != null) && !done.contains(ec)) 
        {
        done.add(ec);
        IElement element = ec.newInstance();
        TassertNotNull(element, "newInstance() returned null");
        verifyDefaultValues(element,logger);
        }
      }
          
    TPASS(); 
    }

  private void verifyDefaultValues(IElement element,TestLogger logger) throws TestException 
    {
    Collection<IParameterDescriptor> pds = element.getParameterDescriptors();
    
    TassertNotNull(pds,"Returned null instead of providing parameter descriptors");
    
    for (IParameterDescriptor pd : pds)
      {
      String paramName = pd.getName();
      
      try
        {
        Class<?> type = pd.getType();
        Object defValue = pd.getDefaultValue();
        Object initialValue = element.getValue(paramName, type);
        
        // Primitive types are boxed first because int.class.isInstance is false for every object.
        // For example, an Integer default of 5 for an int parameter would otherwise be reported as
        // the wrong type.
        if ((defValue!=null) && !promotePrimitiveType(type).isInstance(defValue))
          Tfail(String.format("Default value for parameter %s is wrong type (%s not %s)",
            paramName,defValue.getClass().getSimpleName(),type.getSimpleName()));
        
        // A null default must be matched by a null initial value; otherwise the default's own
        // equals decides the match.
        if (defValue==null)
          TassertTrue(initialValue==null,
            String.format("Default value for parameter %s (null) does not match initial value (%s)",
              paramName,tidyToString(initialValue)));
        else
          TassertTrue(defValue.equals(initialValue),
            String.format("Default value for parameter %s (%s) does not match initial value (%s)",
              paramName,tidyToString(defValue),tidyToString(initialValue)));
              
        // Null strings become empty strings, so a null default string matches an initial value
        // string that is either null or empty.
        String defValueString = nonNull(pd.getDefaultValueString());
        String initialValueString = nonNull(element.getValueString(paramName));
        
        TassertTrue(defValueString.equals(nonNull(initialValueString)),
          String.format("Default value string for parameter %s (%s) does not match initial value (%s)",
            paramName,tidyToString(defValueString),tidyToString(initialValueString)));
        }
      catch (Exception e)
        {
        // Any exception from the descriptor or the element is printed and reported as a failure
        // that names the parameter.
        e.printStackTrace();
        Tfail(String.format("Threw exception getting default values for parameter %s",paramName)); 
        } 
      } 
    }
  
  /**
   * Maps each of the eight primitive classes to its wrapper; any other class is returned
   * unchanged.
   */
  private Class<?> promotePrimitiveType(Class<?> type)
    {
    if (type==boolean.class) return Boolean.class;
    if (type==byte.class) return Byte.class;
    if (type==char.class) return Character.class;
    if (type==short.class) return Short.class;
    if (type==int.class) return Integer.class;
    if (type==long.class) return Long.class;
    if (type==float.class) return Float.class;
    if (type==double.class) return Double.class;
    return type;
    }

  private String nonNull(String string)
    {
    return string==null ? "" : string;
    }

  /**
   * Formats values for failure messages. String arrays are joined with commas, so {"a","b"} gives
   * "a,b". Line breaks and the whitespace around them collapse to one space. Results longer than
   * 80 characters are cut to 77 and end with "...", giving exactly 80.
   */
  private String tidyToString(Object object)
    {
    if (object==null) return "null";
    
    if (object instanceof String[])
      {
      StringBuilder sb = new StringBuilder();
      for (String s : (String[])object) sb.append(s).append(",");
      // The trailing comma is trimmed only if something was appended, so an empty array gives an
      // empty string.
      if (sb.length()>0) sb.setLength(sb.length()-1);
      object=sb;
      }
    
    String string = object.toString();
    string = string.replaceAll("\\s*[\n\r]\\s*"," ");
    if (string.length()>80) string=string.substring(0,77) + "...";
    return string;
    }

  /** Logger that only retains messages at Error level */
  private class TestLogger implements IMessageLogger
    {
    /** All messages at Error level */
    private StringBuffer output = null;

    /** Receive message */
    public void receiveMessage(IMessage message)
      {
      // Every message is echoed to standard output whatever its level; only Error messages are
      // kept.
      System.out.println(message.getProblemDescription());
      if (message.getLevel()==EMessageLevel.Error)
        {
        // The buffer is created lazily, so getOutput returns null when no Error message has
        // arrived.
        if (output==null)
          output=new StringBuffer();
        output.append(message.getProblemDescription()).append("\n");
        }
      }

    /** Get the output
     * @return The error messages 
     */
    public String getOutput()
      {
      return output!=null ? output.toString() : null;
      }
    }
  }
