/*
 * Holds the settings for one function-unit test run: the unit under test, its device family, its
 * generics test description, a test name and a configuration number. The settings come either from
 * the explicit constructors or from a dash-separated run name. The getters substitute fixed
 * defaults when no family or no generics test is set, so callers never need to check those fields
 * themselves.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.DeviceFamily;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

// Data structure for storing config which needs to be applied to generate
// and run a test.

public class FUTestConfiguration
{
  private FUEntity            unitUnderTest = null;
  private String              testbenchName = "testbench";
  private DeviceFamily        deviceFamilyIdentifier;
  private FUTestGenerics      entityTest;
  private String              testName;
  private int                 configNo;
  private String              unitUnderTestName;

  /**
   * With extractTestConfig false, only the unit name is kept; every other field stays unset, and
   * configNo stays 0.
   */
  public FUTestConfiguration(String runTestName, boolean extractTestConfig) throws TestException{
    if (extractTestConfig) {
      FUTestCreate.loadFUs();
      Hashtable<String, FUTestGenerics> tests = FUTestCreate.loadTestConfigs(FUTestCreate.testConfigFileName, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>(), new Hashtable<String, ArrayList<String>>());
      String [] tokens = runTestName.split("-");
      // At least five dash-separated tokens are needed, because tokens 0 to 4 are read below.
      if (tokens.length <=4) {
        throw new TestException("Failed to understand config: " + runTestName);
      }
      // A run name whose first token is not TestFU leaves all fields unset without any error.
      if (tokens[0].equals("TestFU")) {
        this.deviceFamilyIdentifier = DeviceFamily.getFamilyByName(tokens[1]);
        String entityName = tokens[2];
        this.unitUnderTest = FUEntity.find(entityName);
        if (this.unitUnderTest == null) {
          throw new TestException("Failed to find entity: " + tokens[2]);
        }
        this.testName = tokens[3];
        this.entityTest = tests.get(entityName);
        if (this.entityTest != null) {
          // For example, TestFU-fam-adder-basic-2 gives configNo 2, and a last token of none gives
          // -1. A non-numeric token makes parseInt throw NumberFormatException.
          if (tokens[4].equals("none")) {
            this.configNo = -1;
          } else {
            this.configNo = Integer.parseInt(tokens[4]);
          }
        } else {
          // When the entity has no loaded test config, the configuration token is ignored.
          this.configNo = -1;
        }
      }
    } else {
      unitUnderTestName = runTestName;
    }
  }

  public FUTestConfiguration(FUEntity unitUnderTest, DeviceFamily deviceFamily, FUTestGenerics entityTest, String testName, int configNo) throws TestException{
    this.unitUnderTest = unitUnderTest;
    this.deviceFamilyIdentifier = deviceFamily;
    this.entityTest = entityTest;
    this.testName = testName;
    this.configNo = configNo;
  }

  /**
   * -1 marks that no configuration is selected.
   */
  public FUTestConfiguration(FUEntity unitUnderTest, DeviceFamily deviceFamily, FUTestGenerics entityTest) throws TestException{
    this(unitUnderTest, deviceFamily, entityTest, "default", -1);
  }
  
  public FUTestConfiguration(FUEntity unitUnderTest, DeviceFamily deviceFamily) throws TestException{
    this(unitUnderTest, deviceFamily, null, "default", -1);
  }

  public FUEntity getUnitUnderTest() {
    return unitUnderTest;
  }
  public String getUnitUnderTestName() {
    return unitUnderTestName;
  }
  public String getTestbenchName() {
    return testbenchName;
  }
  public DeviceFamily getDeviceFamilyId() {
    return deviceFamilyIdentifier;
  }
  /**
   * Each family getter returns a different naming of the same family.
   */
  public String getDeviceFamily() {
    if (deviceFamilyIdentifier != null)
      return deviceFamilyIdentifier.getQuartusName();
    return "no_family";
  }
  public String getTestDeviceFamily() {
    if (deviceFamilyIdentifier != null)
      return deviceFamilyIdentifier.getUserName();
    return "no_family";
  }
  public String getTtaDeviceFamily() {
    if (deviceFamilyIdentifier != null)
      return deviceFamilyIdentifier.getVHDLName();
    return "FAMILY_NONE";
  }
  /**
   * A negative configNo yields, for example, default-none; configNo 3 yields default-3.
   */
  public String getTestName() {
    if (configNo < 0)
      return testName + "-none";
    return testName + "-" + Integer.toString(configNo);
  }
  /**
   * Returns null when no generics test is set, so callers must handle null.
   */
  public Map<String,String> getOveriddenGenerics() {
    if (entityTest != null)
      return entityTest.getOveriddenGenerics(testName, configNo);
    return null;
  }
  public Map<String, String[]> getInsertedGenerics() {
    if (entityTest != null)
      return entityTest.getInsertedGenerics();
    return null;
  }
  /**
   * Without a generics test, partitions, incremental compilation and synthesis default to on.
   */
  public boolean usePartition() {
    if (entityTest != null)
      return entityTest.usePartition();
    return true;
  }
  public boolean useIncrCompilation() {
    if (entityTest != null)
      return entityTest.useIncrCompilation();
    return true;
  }
  public String getSimTbenchName() {
    if (entityTest != null)
      return entityTest.getSimTbenchName(testName);
    return null;
  }
  /**
   * Simulation, unlike synthesis, defaults to off.
   */
  public boolean getSimulation() {
    if (entityTest != null) {
      return entityTest.getSimulation(testName);
    }
    return false;
  }
  public boolean getSynthesis() {
    if (entityTest != null) {
      return entityTest.getSynthesis(testName);
    }
    return true;
  }
}
