package com.torrazo.sopcmodel.beanelement;

/**
 * Stands for a connection point named "module.point" that has not been found (yet): it keeps
 * the two names.
 */
public class MissingConnectionPoint extends BeanConnectionPoint
{
    private String missingModuleName;
    private String missingConnectionPointName;

    public MissingConnectionPoint(BeanElementClass<?> elementClass)
    {
        super(elementClass);
    }

    /**
     * @param fullName "module.point", split at its first "."; without a "." the whole is the
     *            point's name and the module's name is null
     */
    public static MissingConnectionPoint create(String fullName)
    {
        MissingConnectionPoint cp = BeanElementClass.newInstance(MissingConnectionPoint.class);
        int dot = (fullName == null) ? -1 : fullName.indexOf('.');
        cp.missingModuleName = (dot < 0) ? null : fullName.substring(0, dot);
        cp.missingConnectionPointName = (dot < 0) ? fullName : fullName.substring(dot + 1);
        cp.setName(fullName);
        return cp;
    }

    public String getMissingModuleName()
    {
        return missingModuleName;
    }

    public String getMissingConnectionPointName()
    {
        return missingConnectionPointName;
    }
}
