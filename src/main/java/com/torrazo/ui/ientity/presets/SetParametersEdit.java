/*
 * Records changes to several parameters of one element as an undoable edit. The constructor
 * filters the requested pairs and snapshots each kept parameter's current value, so it must run
 * before those values change; execute writes the new values and unexecute writes the snapshot
 * back, both through one helper.
 */
package com.torrazo.ui.ientity.presets;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.ui.app.UndoableCommandEdit;
import com.torrazo.utilities.StringResource;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SetParametersEdit extends UndoableCommandEdit
{

   private IElement element;
   private String description;
   private Map<String,String> nameToOldValue;
   private Map<String,String> nameToNewValue;
   
   public SetParametersEdit( IElement element, Map<String,String> namesToValues, String description ) {
      // Insertion order is kept, so both directions write parameters in the order the caller
      // supplied them.
      nameToOldValue = new LinkedHashMap<String,String>();
      nameToNewValue = new LinkedHashMap<String,String>();
      this.element = element;
      this.description = description;
      for (Map.Entry<String, String> entry : namesToValues.entrySet()) {
         String parameterName = entry.getKey();
         // Names with no parameter descriptor are dropped from both maps, so they are neither set
         // nor restored.
         IParameterDescriptor pd = ElementUtils.getParameterDescriptor(element, parameterName);
         if (pd != null) {
            String valueString = entry.getValue();
            nameToNewValue.put(parameterName, valueString);
            String oldValueString = element.getValueString(parameterName);
            nameToOldValue.put(parameterName, oldValueString);
         }
      }
   }

   public void execute()
   {
      Set<Map.Entry<String, String>> entries = nameToNewValue.entrySet();
      applyEntries(entries);
   }
   
   public void unexecute()
   {
      Set<Map.Entry<String, String>> entries = nameToOldValue.entrySet();
      applyEntries(entries);
   }
   
   private void applyEntries(Set<Map.Entry<String, String>> entries) {
      for( Map.Entry<String, String> entry : entries ) {
         String parameterName = entry.getKey();
         String parameterValue = entry.getValue();
         element.setValueString(parameterName, parameterValue);
      }
   }

   public String getPresentationName() {
      // The constructor's description fills the format's single argument.
      return StringResource.format(PresetEditorStrings.APPLY_PRESET_FORMAT, new Object[]{ description } );
   }
   
}
