package com.torrazo.etc.cusp.test.entity.eimap;

/**
 * Wrapper for one association of a connection point: the point it is associated with, and the
 * kind of association ("clock" or "reset"). Two are equal when both agree.
 */
public class XConnPointAssociate {
    private final String name;
    private final String type;

    XConnPointAssociate (String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName () {
        return name;
    }

    public String getType () {
        return type;
    }

    @Override
    public boolean equals (Object obj) {
        if (!(obj instanceof XConnPointAssociate))
            return false;
        XConnPointAssociate other = (XConnPointAssociate) obj;
        return name.equals (other.name) && type.equals (other.type);
    }

    @Override
    public int hashCode () {
        return name.hashCode () * 31 + type.hashCode ();
    }
}
