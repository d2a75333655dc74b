package com.torrazo.ui.ientity.presets;

import com.torrazo.sopcmodel.util.IElementPreset;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Extends JTree with convenience methods for dealing with the
 * IElementPreset held by the DefaultMutableTreeNode user object.
 */
public class PresetTree extends JTree {

   /**
    * This is kept separately from JTree's model, so setTreeModel changes only what getTreeModel
    * returns and not the model the tree displays.
    */
   private DefaultTreeModel model;
   
   /**
    * Parameterized constructor.
    * @param model The tree model for this tree
    */
   public PresetTree(DefaultTreeModel model) {
      super(model);
      this.model = model;
   }
   
   /**
    * Method to set the tree model.
    * @param model Tree model to set
    */
   public void setTreeModel(DefaultTreeModel model) {
      this.model = model;
   }

   /**
    * @return Model for this tree
    */
   public DefaultTreeModel getTreeModel() {
      return model;
   }

   /**
    * Method to return the preset at the given location.
    * @param x The X coordinate of the point
    * @param y The Y coordinate of the point
    * @return IElementPreset if the tree path at that location holds a preset, otherwise null
    */
   public IElementPreset getPresetByMouseLocation(int x, int y) {
      // This is null when the point is not over any row, as is the preset for rows without one.
      TreePath selectedPath = this.getPathForLocation(x, y);
      if (selectedPath == null) {
         return null;
      }      
      return getPresetFromPath(selectedPath);
   }    
   
   /**
    * Method to return all currently selected Presets.
    * @return List of selected presets
    */
   public List<IElementPreset> getSelectedPresets() {
      List<IElementPreset> presets = new ArrayList<IElementPreset>();
      // JTree returns null rather than an empty array when nothing is selected.
      TreePath[] selectedPaths = getSelectionPaths();
      if (selectedPaths != null) {
         for (TreePath path : selectedPaths) {
            IElementPreset preset = getPresetFromPath(path);
            // Rows without a preset are skipped, so the list may be empty but is never null.
            if (preset != null) {
               presets.add(preset);
            }
         }
      }
      return presets;
   }
   
   // Returns a preset (may be null) from the tree path
   private IElementPreset getPresetFromPath(TreePath path) {
      IElementPreset preset = null;
      Object object = path.getLastPathComponent();
      if (object instanceof DefaultMutableTreeNode) {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode)object;
         Object userObject = node.getUserObject();
         if (userObject instanceof PresetContainer) {
            PresetContainer container = (PresetContainer)userObject;
            preset = container.getPreset();
         }
      }
      return preset;
   }
   
   /**
    * Method to expand all rows in this tree.
    */
   public void expandAll() {
      // getRowCount is read again on every pass, so rows revealed by expanding are visited too and
      // nested nodes open top-down.
      for (int row = 0; row < this.getRowCount(); row++) {
         this.expandRow(row);
      }
   }
   
}
