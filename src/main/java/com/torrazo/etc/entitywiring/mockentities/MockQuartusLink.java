/*
 * Stands in for generation callbacks in tests. triggerChildInstantiation hands out one
 * instantiation record per distinct module, named after the element class plus a running counter.
 * It returns the same record whenever an equal module comes again, with equality defined by
 * ModuleHasher as class name plus parameter values. No output stream is provided, and file and
 * name registration do nothing.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MockQuartusLink implements IGenerateCallbacks
{

    /**
     * This counter is appended to generated names. It only increases, so one instance never hands
     * out the same name twice.
     */
    int unique = 0;

    /**
     * Wraps a module as a map key. Two modules count as equal when their element classes share a
     * name and their parameter values match.
     */
    class ModuleHasher
    {
        private IModule module;

        ModuleHasher(IModule module)
        {
            this.module = module;
        }

        @Override
        public int hashCode()
        {
            // Only the class name is hashed. This agrees with equals, because wrappers that are
            // equal always have equal class names.
            return module.getElementClass().getName().hashCode();
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj == this)
            {
                return true;
            }
            if (obj instanceof ModuleHasher)
            {
                ModuleHasher other = (ModuleHasher) obj;
                IModule otherModule = other.module;
                String otherEClass = otherModule.getElementClass().getName();
                String eclass = module.getElementClass().getName();
                if (eclass.equals(otherEClass))
                {
                    // Only the other module's parameter list is walked. A parameter that this
                    // module has but the other lacks is never compared.
                    for (IParameterDescriptor p : otherModule.getParameterDescriptors())
                    {
                        String name = p.getName();
                        if (!otherModule.getValueString(name).equals(
                            module.getValueString(name)))
                            return false;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    Map<ModuleHasher, IInstantiationInfo> moduleNames =
            new HashMap<ModuleHasher, IInstantiationInfo>();

    @Override
    public OutputStream getOutputStream(
        String leafName,
        FileType type,
        final FileCategory category)
        throws IOException
    {
        // Returns null for every file, so callers get no stream to write to.
        return null;
    }

    @Override
    public IInstantiationInfo triggerChildInstantiation(IModule module, FileType language)
    {
        ModuleHasher hasher = new ModuleHasher(module);

        if (!moduleNames.containsKey(hasher))
        {
            // If the first two distinct modules seen are both Negate, they are named Negate_0 and
            // Negate_1. A later module equal to the first gets Negate_0's record back.
            String name = module.getElementClass().getName() + "_" + unique++;
            IInstantiationInfo info = new FileBasedGenerateCallbacks.InstInfo(name, module);
            moduleNames.put(hasher, info);
        }

        return moduleNames.get(hasher);
    }

    public void registerFiles(Collection<File> name)
    {

    }

    public void registerName(
        String hdlName,
        String instName,
        File file,
        int line)
    {

    }

}
