/*
 * Supplies a constant-value view of a module as a module extension. When the requested extension
 * type is IModuleGetDirectConstants, it wraps the module in the inner ConstantInliner.
 * ConstantInliner reads the module's BitPattern parameter as a binary number and reports it as the
 * only constant, named output. Any other requested type yields null.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.etcprivate.IModuleGetDirectConstants;
import com.torrazo.etc.genericentity.Mutable.IMutableModule;
import com.torrazo.etc.genericentity.extensions.IEntityExtensionProvider;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConstantInlinerProvider implements IEntityExtensionProvider
{

    @Override
    public <T> T createModuleExtension(Class<T> extension, IMutableModule module)
    {
        if (IModuleGetDirectConstants.class.isAssignableFrom(extension))
        {
            ConstantInliner inliner = new ConstantInliner(module);
            return extension.cast(inliner);
        }

        return null;
    }

    @Override
    public List<Class> getAvailableExtensions()
    {
        return Collections.singletonList(IModuleGetDirectConstants.class);
    }

    class ConstantInliner implements IModuleGetDirectConstants
    {
        private IMutableModule module;

        ConstantInliner(IMutableModule module)
        {
            this.module = module;
        }

        @Override
        public Map<String, BigInteger> getDirectConstants()
        {
            // The text is parsed in base 2, so "101" gives 5. Characters other than 0, 1 or a
            // leading sign make BigInteger throw NumberFormatException.
            BigInteger value = new BigInteger(module.getValueString("BitPattern"), 2);
            return Collections.singletonMap("output", value);
        }
    }
}
