/*
 * Checks AvalonMmMasterNeedAddressWidth's address-width result for a single slave, using interface
 * objects built by fake() from name and value pairs.
 */
package com.torrazo.etc.cusp.validators;

import static org.junit.Assert.assertEquals;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IPort;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AvalonMmMasterNeedAddressWidthTest
{
    /** An object of the interface answering the named methods with the given values. */
    private static <T> T fake(Class<T> type, Object... answers)
    {
        // answers alternates keys and values. A key matches the method name, or the name with the
        // first argument after a space, so "getValue addressSpan" answers getValue("addressSpan").
        // Any other call returns null, which throws a NullPointerException for a method with a
        // primitive return type.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            for (int i = 0; i < answers.length; i += 2)
            {
                String key = (String) answers[i];
                // args is null for methods without parameters, so the second form is tried only
                // when there is an argument.
                if (key.equals(method.getName()) || (args != null && key.equals(method.getName() + " " + args[0])))
                {
                    return answers[i + 1];
                }
            }
            return null;
        }));
    }

    /** A slave of 1025 32-bit words at address 0 ends at byte 4100, which takes 13 address bits. */
    @Test
    public void masterWidthReachesTheLastByteOfTheSlave()
    {
        // The readdata port's 32 bits make each word 4 bytes.
        IPort readdata = fake(IPort.class, "getRole", "readdata", "getWidth", 32);
        IConnectionPoint slave = fake(IConnectionPoint.class, "getValue addressSpan", BigInteger.valueOf(1025),
                "getPorts", Collections.singletonList(readdata));
        IConnection conn = fake(IConnection.class, "getValue baseAddress", BigInteger.ZERO, "getEnd", slave);

        AvalonMmMasterNeedAddressWidth check = new AvalonMmMasterNeedAddressWidth();
        check.ok = true;
        List<IElement> dependencies = Arrays.<IElement>asList(conn, slave);
        // 1025 words of 4 bytes make 4100 bytes from base 0; 2^12 = 4096 is too small and 2^13 =
        // 8192 is enough, so the result is "13".
        assertEquals("13", check.calculateValue(null, dependencies));
    }
}
