/*
 * Reports a single fixed boolean attribute, CONTAINS_INLINE_CONFIGURATION, as set to true through
 * each query method; because the attribute set is constant, writes are ignored.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.EFileAttribute;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IFileAttributes;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *         Implementation of file attributes that describe the generated file as
 *         containing an inline configuration.
 */
final class InlineConfiguratedFileAttributes implements IFileAttributes
{
        @Override
        public String toReportString()
        {
            // The report text names only the one attribute, with no value, since it is always true
            // here.
            return EFileAttribute.CONTAINS_INLINE_CONFIGURATION
                    .toString();
        }


        /**
         * Any write is dropped, so getAttribute and getAllAttributes report the same result
         * afterwards.
         */
        @Override
        public void setAttribute(EFileAttribute attribute, String value)
        {
            // Our attributes are not supposed to change.
        }


        @Override
        public List<EFileAttribute> getBooleanAttributes()
        {
            // Immutable one-element list, so callers cannot add attributes through it.
            return Collections
                    .singletonList(EFileAttribute.CONTAINS_INLINE_CONFIGURATION);
        }


        @Override
        public String getAttribute(EFileAttribute attribute)
        {
            // Any other attribute, including null, yields null.
            if (attribute == EFileAttribute.CONTAINS_INLINE_CONFIGURATION)
                return Boolean.toString(true);
            return null;
        }


        @Override
        public Map<EFileAttribute, String> getAllAttributes()
        {
            // A new map is built per call, so a caller changing it does not alter later results.
            Map<EFileAttribute, String> allAttributes = new HashMap<EFileAttribute, String>();
            allAttributes.put(EFileAttribute.CONTAINS_INLINE_CONFIGURATION,
                    Boolean.TRUE.toString());
            return allAttributes;
        }

}
