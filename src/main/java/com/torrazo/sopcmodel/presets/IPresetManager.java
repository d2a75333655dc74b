package com.torrazo.sopcmodel.presets;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.IElementPreset;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Finds and edits the presets of components: named sets of parameter values kept in preset files
 * (a file may hold several presets).
 */
public interface IPresetManager {

   /** The presets that apply to the element's component (any version), never null. */
   List<IElementPreset> getPresets(IElement element);

   /** True when the path lies in the IP search path, so presets saved there are found again. */
   boolean isPathInIpSearchPath(String path);

   /**
    * Adds a preset to the file (made if needed); with overwrite, a preset of the same name and
    * version in it is replaced.
    */
   void createPreset(File file, String presetName, String elementName, String elementVersion, String description,
         Map<String, String> parameters, boolean overwrite);

   /** Changes the preset oldName (of oldVersion) in the file. */
   void editPreset(File file, String oldName, String newName, String elementName, String oldVersion,
         String newVersion, String description, Map<String, String> parameters);

   /** True when the file holds more than one preset. */
   boolean hasMultiplePresets(File file);

   /** Removes the named preset of the version from the file. */
   void deletePreset(File file, String presetName, String version);
}
