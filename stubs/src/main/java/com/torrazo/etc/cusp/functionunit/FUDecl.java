// Stand-in for the compiler engine's function-unit library (not in the repo): a declaration of an entity instance inside an FU template.
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FUDecl
{
    private final String name;
    private final String entityName;
    /**
     * Nothing in this stub sets idle, so every declaration gives an empty array.
     */
    private String[] idle = new String[0];
    private final List<Pair<String, String>> genericsUsed = new ArrayList<Pair<String, String>>();
    private final List<Pair<String, String>> shareClock = new ArrayList<Pair<String, String>>();

    public FUDecl(String name, String entityName)
    {
        this.name = name;
        this.entityName = entityName;
    }

    public String getName() { return name; }
    public String getEntityName() { return entityName; }
    public String[] getIdle() { return idle; }
    public List<Pair<String, String>> getGenericsUsed() { return genericsUsed; }
    public List<Pair<String, String>> getShareClock() { return shareClock; }

    public FUEntity getEntity()
    {
        return FUEntity.find(entityName);
    }

    public FUSocket[] getSockets()
    {
        FUEntity entity = getEntity();
        return entity == null ? new FUSocket[0] : entity.getSockets();
    }
}
