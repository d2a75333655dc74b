/*
 * Checks VariantNumber arithmetic on values built three ways: from doubles, from fixed-point
 * values divided by 100, and from decimal strings. Each section uses the operands 20.24 and
 * -13.33, so all three share the expected add, sub, mul and div results. nearEnough compares each
 * result's doubleValue with the expected value inside an open band of plus or minus slack.
 */
package com.torrazo.etc.cusp.test.analysis.consteval;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestVariantNumber extends BaseTestCase {

  /**
   * Half-width of the accepted band: a value passes only when it lies strictly between b - 0.01
   * and b + 0.01.
   */
  final static double slack = 0.01;

  boolean nearEnough(VariantNumber vn, double b) {
    // This print runs on every comparison, whether or not verbose mode is on.
    System.out.println(b + " -> " + vn.doubleValue());
    double a = vn.doubleValue();
    return a > b - slack && a < b + slack;
  }

  public void test_VariantNumber() throws TestException {
    TSTART();

    // Floating point testing.
    if (runTestVerbose()) {
      System.out.println("FLOATING POINT TEST");
    }
    VariantNumber a = VariantNumber.fromDouble(20.24);
    VariantNumber b = VariantNumber.fromDouble(-13.33);
    TassertTrue(nearEnough(a.add(b), 6.91), "Add fail");
    TassertTrue(nearEnough(a.sub(b), 33.57), "Sub fail");
    // 20.24 * -13.33 is exactly -269.7992, so only conversion error has to fit inside the slack.
    TassertTrue(nearEnough(a.mul(b), -269.7992), "Mul fail");
    // 20.24 / -13.33 is about -1.5184, which is 0.0016 from -1.52 and so inside the band.
    TassertTrue(nearEnough(a.div(b), -1.52), "Div fail");

    // Fixed point testing.
    if (runTestVerbose()) {
      System.out.println("FIXED POINT TEST");
    }
    VariantNumber hundred = VariantNumber.fromLong(100L);
    // Dividing 2024 by 100 gives 20.24, and -1333 by 100 gives -13.33, so this section also
    // exercises div on mixed-origin values.
    a = VariantNumber.fromFixed(2024L, 0).div(hundred);
    b = VariantNumber.fromFixed(-1333L, 0).div(hundred);
    // The operands are checked before the arithmetic, so a failure here points at construction
    // rather than at the operations.
    TassertTrue(nearEnough(a, 20.24), "fromFixed failed");
    TassertTrue(nearEnough(b, -13.33), "fromFixed failed");
    TassertTrue(nearEnough(a.add(b), 6.91), "Add fail");
    TassertTrue(nearEnough(a.sub(b), 33.57), "Sub fail");
    TassertTrue(nearEnough(a.mul(b), -269.7992), "Mul fail");
    TassertTrue(nearEnough(a.div(b), -1.52), "Div fail");

    // Fixed point from string testing.
    if (runTestVerbose()) {
      System.out.println("FROM STRING TEST");
    }
    a = VariantNumber.fromString("20.24");
    b = VariantNumber.fromString("-13.33");
    TassertTrue(nearEnough(a, 20.24), "fromString failed");
    TassertTrue(nearEnough(b, -13.33), "fromFixed failed");
    TassertTrue(nearEnough(a.add(b), 6.91), "Add fail");
    TassertTrue(nearEnough(a.sub(b), 33.57), "Sub fail");
    TassertTrue(nearEnough(a.mul(b), -269.7992), "Mul fail");
    TassertTrue(nearEnough(a.div(b), -1.52), "Div fail");

    TPASS();
  }

}
