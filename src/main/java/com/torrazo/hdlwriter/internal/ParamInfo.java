/*
 * Turns a module's parameter statics into VHDL generic descriptions, each holding its VHDL type, a
 * bit width for std_logic_vector generics, and whether it affects generated files. makeList keeps
 * only parameters whose HDL presence extension marks them as existing on the child HDL. It shares
 * one ParamHelper across them, so the module's parameter descriptors are indexed by name once, on
 * the first std_logic_vector generic. The width of such a generic is the bit length of the largest
 * high end among its legal ranges. Equality compares the derived type, width and flag, plus the
 * parameter's name and Java type.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptor.Range;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType.VHDLGenericType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable class which holds information about a VHDL generic, pre-processed from the
 * parameter information of a module.
 */
public class ParamInfo
{

    /**
     * The source parameter; name, Java type and default value are read from it on demand.
     */
    private final IParameterStatics param;
    private final VHDLGenericType type;
    private final int width;
    private final boolean affectsGeneratedFiles;

    /**
     * Creates a list of ParamInfo elements from a module instance.
     * 
     * @param instance
     * @return the param info list.
     */
    public static List<ParamInfo> makeList(IModule instance)
    {
        // A null element class throws NullPointerException here, while a null or empty statics
        // collection simply yields an empty list.
        IElementClass<IModule> ec = instance.getElementClass();
        Collection<IParameterStatics> params = ec.getParameterStatics();
        if (params == null || params.isEmpty())
        {
            params = Collections.emptyList();
        }

        ParamHelper ph = new ParamHelper(instance);

        List<ParamInfo> paramInfos = new ArrayList<ParamInfo>();
        for (IParameterStatics desc : params)
        {
            // With these defaults a parameter lacking IParameterHDLPresence is always skipped, so
            // affectsGenerated is only ever taken from that extension.
            boolean existsOnChildHdl = false;
            boolean affectsGenerated = true;

            if (desc.hasExtension(IParameterHDLPresence.class))
            {
                IParameterHDLPresence presenceExt = desc
                    .getExtension(IParameterHDLPresence.class);
                existsOnChildHdl = presenceExt.isExistsOnChildHdl();
                affectsGenerated = presenceExt.isAffectsGeneratedFiles();
            }
            if (!existsOnChildHdl)
            {
                continue;
            }

            // The result keeps the order of the element class's statics collection.
            paramInfos.add(new ParamInfo(desc, ph, affectsGenerated));
        }

        return paramInfos;
    }

    /**
     * Creates a ParamInfo instance for test purposes only.
     * 
     * @param desc
     * @return the param info.
     */
    static ParamInfo createForTest(IParameterStatics desc)
    {
        // With no ParamHelper, desc must not resolve to STD_LOGIC_VECTOR, since computing its
        // width would call through the null helper and throw NullPointerException.
        return new ParamInfo(desc, null, false);
    }

    // Computes std_logic_vector parameter widths
    private static class ParamHelper
    {

        private IModule instance;
        /**
         * Name-to-descriptor index of the instance's parameters, built on first use; when names
         * repeat, the last descriptor wins.
         */
        private Map<String, IParameterDescriptor> pds;

        private ParamHelper(IModule instance)
        {
            this.instance = instance;
        }

        private int getStdLogicVectorWidth(IParameterStatics ps)
        {
            if (pds == null)
            {
                Collection<IParameterDescriptor> params = instance.getParameterDescriptors();
                pds = new HashMap<String, IParameterDescriptor>();
                for (IParameterDescriptor param : params)
                {
                    pds.put(param.getName(), param);
                }
            }

            // Matched to the statics by name only; with no descriptor of that name the width stays
            // -1 and the check below throws.
            IParameterDescriptor pd = pds.get(ps.getName());
            int width = -1;
            if (pd != null)
            {
                List<Range> ranges = pd.getLegalRanges();
                if (ranges == null)
                {
                    ranges = Collections.emptyList();
                }
                for (Range range : ranges)
                {
                    // Only the high end counts: a range of 0 to 255 gives 8 bits and 0 to 256
                    // gives 9, while low ends and non-numeric highs are ignored.
                    Object high = range.getHigh();
                    if (high instanceof BigInteger)
                    {
                        BigInteger b = (BigInteger)high;
                        width = Math.max(width, b.bitLength());
                    }
                    // BigInteger is also a Number, so it passes this test too and its low 64 bits
                    // are measured again; the larger of the two results is kept.
                    if (high instanceof Number)
                    {
                        long h = ((Number)high).longValue();
                        // Bits needed for h: for 255, 64 minus 56 leading zeros gives 8; a high of
                        // 0 gives 0, and a negative value gives 64.
                        width = Math.max(width, Long.SIZE - Long.numberOfLeadingZeros(h));
                    }
                }
            }

            // Catches a missing descriptor, ranges with no numeric high end, or high ends that are
            // all 0.
            if (width < 1)
            {

                throw new EntityWritingError("std_logic_vector parameters must have a width of > 0");
            }

            return width;
        }

    }

    private ParamInfo(IParameterStatics desc, ParamHelper ph, boolean affectsGenerated)
    {
        param = desc;
        affectsGeneratedFiles = affectsGenerated;

        // Generics without an IParameterHDLType extension default to STRING.
        VHDLGenericType paramType = VHDLGenericType.STRING;

        if (desc.hasExtension(IParameterHDLType.class))
        {
            IParameterHDLType paramTypeExt = desc
                .getExtension(IParameterHDLType.class);
            paramType = paramTypeExt.getParameterHDLType();
        }

        type = paramType;

        // An extension that reports no type fails here, instead of later in hashCode, equals or
        // toString.
        if(type == null) {
          throw new NullPointerException("Parameter HDL type is null");
        }
        
        // Only std_logic_vector generics carry a width
        int paramWidth = 0;
        if (paramType == VHDLGenericType.STD_LOGIC_VECTOR)
        {
            paramWidth = ph.getStdLogicVectorWidth(desc);
        }

        // Stays 0 for every type other than STD_LOGIC_VECTOR.
        width = paramWidth;
    }

    @Override
    public int hashCode()
    {

        // Hashes only the derived type, width and flag, a subset of what equals compares, so equal
        // objects still hash alike while parameters differing only in name collide.
        final int prime = 31;
        int result = 1;
        result = prime * result + type.hashCode();

        result = prime * result + width;

        result = prime * result + (affectsGeneratedFiles ? 1 : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ParamInfo other = (ParamInfo)obj;

        if (!type.equals(other.type))
        {
            return false;
        }
        if (width != other.width)
        {
            return false;
        }

        if (affectsGeneratedFiles != other.affectsGeneratedFiles)
        {
            return false;
        }

        // The source parameters themselves are not compared, only their names and Java types.
        if (!param.getName().equals(other.param.getName()))
        {
            return false;
        }

        if(!param.getType().equals(other.param.getType()))
        {
            return false;
        }
        
        
        return true;
    }

    @Override
    public String toString()
    {
        // For a std_logic_vector generic of width 8, (8) is appended after the type's text.
        String value = param.getName() + " " + type.toString();
        if (type == VHDLGenericType.STD_LOGIC_VECTOR)
        {
            value += "(" + Integer.toString(width) + ")";
        }
        return value;
    }

    public String getName()
    {
        return param.getName();
    }

    public VHDLGenericType getType()
    {
        return type;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * The Java type of the underlying parameter, unlike getType, which gives the VHDL generic
     * type.
     */
    public Class<?> getJavaType()
    {
        return param.getType();
    }

    public boolean isAffectsGeneratedFiles()
    {
        return affectsGeneratedFiles;
    }

    public Object getDefaultValue()
    {
        return param.getDefaultValue();
    }

    public String getDefaultValueString()
    {
        return param.getDefaultValueString();
    }
}
