package com.torrazo.ui.ientity.presets;

import com.torrazo.sopcmodel.util.IElementPreset;

/**
 * Represents (encapsulates) a single {@link IElementPreset} object.
 */
public class PresetContainer
{


    private IElementPreset preset;
    
    /**
     * Stays false until setMatching is called.
     */
    private boolean matching;

    /**
     * Creates the container instance with a retrieved preset
     * @param preset the preset object contained
     */
    PresetContainer(IElementPreset preset)
    {
        // The preset is stored as given, with no null check.
        this.preset = preset;
        this.matching = false;
    }
    
    /**
     * @return the preset object held
     */
    public IElementPreset getPreset()
    {
        return preset;
    }

    /**
     * Returns if the instance contains the same parameter set as the preset
     * @return true when the instance contains the same parameter set as the preset else false
     */
    public boolean isMatching()
    {
        return matching;
    }

    /**
     * Sets the matching state of this container
     * @param matching true when the preset is matching
     */
    public void setMatching(boolean matching)
    {
        this.matching = matching;
    }
    
    

}
