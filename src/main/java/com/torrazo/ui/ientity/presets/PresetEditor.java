/*
 * Shows the stored presets for one element as a Swing tree and lets the user apply, create, edit
 * and delete them. A preset manager loads presets into a sorted list. Rebuilding the tree splits
 * that list into a project folder and a library folder, and a preset is drawn in bold when its
 * settings equal the element's current values. Applying a preset sends all its settings to the
 * value setter at once. The new/edit dialog builds a checkable parameter tree and writes the
 * chosen values through the preset manager. createPresetPanel must run before updateEnabled or
 * setEnabled, because those use the buttons, tree and label that it creates.
 */
package com.torrazo.ui.ientity.presets;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayItem;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayParameter;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IParameterGroup;
import com.torrazo.sopcmodel.presets.IPresetManager;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.IElementPreset;
import com.torrazo.sopcmodel.util.IElementPreset.IParameterSetting;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.ui.app.base.BasicDocumentListener;
import com.torrazo.ui.app.base.ExternalizedAction;
import com.torrazo.ui.components.MousePopupAdapter;
import com.torrazo.ui.components.SearchPanel;
import com.torrazo.ui.components.SearchPanel.IFilterListener;
import com.torrazo.ui.ientity.elementeditor.BasicElementEditor;
import com.torrazo.ui.ientity.elementeditor.BasicElementEditorStrings;
import com.torrazo.ui.ientity.elementeditor.IValueSetter;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.StringResource;
import com.torrazo.utilities.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.netbeans.swing.etable.ETableColumnModel;

public class PresetEditor {

	/**
	 * Source of presets and of the create, edit and delete operations. While it is null,
	 * updatePresets and updatePresetTree load no presets.
	 */
	private IPresetManager presetManager;
	private DefaultTreeModel presetTreeModel;
	private PresetTree presetTree;

	private IElement element;
	private IValueSetter valueSetter;
	private List<IElementPreset> presets = new ArrayList<>();
	/**
	 * Set to true by the first setPresets call and never reset to false.
	 */
	private boolean presetsInitialized = false;
	/**
	 * Root used to decide whether a preset file belongs to the project. It is also where the file
	 * chooser starts and the base of the default save path. The default "." is relative, so it
	 * matches only relative preset paths that begin with the same "." component.
	 */
	private File projectDirectory = new File(".");
	/**
	 * Directories the user agreed to add to the search path when saving. Duplicates are never
	 * added, and getSavePaths returns this list itself rather than a copy.
	 */
	private List<String> presetSavePaths = new ArrayList<String>();
	ParametersTreeModel parametersTreeModel;
	ParametersTreeTableOutline parametersTreeTableOutline;
	private JLabel presetsLabel;
	/**
	 * When true, apply is disabled in the buttons, the popup menu and on double-click.
	 */
	private boolean readOnlyElement = false;

	private boolean enabled = true;

	private JButton applyButton;
	private JButton newButton;
	private JButton editButton;
	private JButton deleteButton;
	private SearchPanel presetFilterPanel;

	public PresetEditor(IElement element, IValueSetter setter,
			IPresetManager presetManager) {
		// Assigned before setElement so that the updatePresets call inside it already has a
		// manager and loads the presets during construction.
		this.presetManager = presetManager;
		setElement(element, setter);

	}

	/**
	 * Reuse the PresetEditor for another element.
	 * 
	 * @param element
	 *            the element.
	 * @param setter
	 *            the value-setter for the element.
	 */
	public void setElement(IElement element, IValueSetter setter) {
		this.element = element;
		this.valueSetter = setter;
		updatePresets();
	}

	public void setPresetManager(IPresetManager presetManager) {
		this.presetManager = presetManager;
		updatePresets();
	}

	/**
	 * Loads presets on the calling thread, then queues the tree rebuild and the label change on
	 * the event thread. With no manager set, the existing list, tree and label are left as they
	 * are.
	 */
	private void updatePresets() {
		if (presetManager != null) {
			List<IElementPreset> newPresets = presetManager
					.getPresets(element);
			setPresets(newPresets);
			// Swing objects are only touched inside this runnable, because this method may run off
			// the event thread.
			EventQueue.invokeLater(new java.lang.Runnable() {
				public void run() {
					updatePresetTree();
					if(presetsLabel != null){
						String text = PresetEditorStrings.PRESETS_LABEL.toString();
						if(element != null){
							// With an element present, the label names it; without one, the
							// generic presets label is kept.
							text = StringResource.format(PresetEditorStrings.PRESET_LABEL_FORMAT, element.getName());
						}
						presetsLabel.setText(text);
					}
				}
			});
		}
	}

	protected IElement getElement() {
		return element;
	}

	public DefaultTreeModel getPresetTreeModel() {
		return presetTree.getTreeModel();
	}

	public ParametersTreeModel getParameterTreeModel() {
		return parametersTreeModel;
	}

	/**
	 * Specify the presets for this element This might be called from a thread
	 * other than the event thread (ie. updatePresets) so do not modify Swing
	 * objects here.
	 * 
	 * @param presets
	 */
	public void setPresets(List<IElementPreset> presets) {
		// Sorts the caller's own list in place by display name, using case-sensitive compareTo, so
		// every display name must be non-null. The sorted list is then copied, so later changes to
		// the caller's list do not reach this editor.
		Collections.sort(presets, new Comparator<IElementPreset>() {
			@Override
			public int compare(IElementPreset o1, IElementPreset o2) {
				return o1.getDisplayName().compareTo(o2.getDisplayName());
			}
		});
		this.presets = new ArrayList<>(presets);
		presetsInitialized = true;
	}

	public boolean arePresetsInitialized() {
		return presetsInitialized;
	}

	public List<IElementPreset> getPresets() {
		// Returns a copy, so callers can sort or modify it without touching the editor's state.
		return new ArrayList<>(presets);
	}

	public void setProjectDirectory(File directory) {
		projectDirectory = directory;
	}

	public List<String> getSavePaths() {
		return presetSavePaths;
	}

	/**
	 * Create the top panel.
	 */
	public JPanel createPresetPanel() {
		// Reloads presets synchronously so the tree built below starts from current data.
		List<IElementPreset> presetsList = null;
		if (presetManager != null) {
			setPresets(presetManager.getPresets(element));
			presetsList = getPresets();
		}
		if (presetsList == null) {
			presetsList = Collections.emptyList();
		}

		final JPanel panel = new JPanel(new MigLayout("wrap,left,fill"));
		presetsLabel = new JLabel(PresetEditorStrings.PRESETS_LABEL.toString());
		presetsLabel.setName("presets_label");
		panel.add(presetsLabel);
		panel.setName("presets");

		// The tree model of the preset tree
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_ROOT.toString());
		presetTreeModel = new DefaultTreeModel(root);
		presetTree = new PresetTree(presetTreeModel);
		updatePresetTree();
		presetTree.setRootVisible(false);
		presetTree.setName("presets_list");

		// pop-up menu of the preset-tree
		presetTree.addMouseListener(new MousePopupAdapter() {
			public void showPopup(MouseEvent e) {
				 // When the row under the mouse is not selected it becomes the only selection, so
				 // the menu acts on it. Right-clicking inside an existing multi-selection keeps
				 // that selection.
				 TreePath pathUnderMouse = presetTree.getPathForLocation(e.getX(),
						 e.getY());
				 if (!presetTree.isPathSelected(pathUnderMouse)) {
				 presetTree.setSelectionPath(pathUnderMouse);
				 }
				 
				 showPresetPopupMenu(e);
			}

			private void showPresetPopupMenu(final MouseEvent e) {
				// The selection is captured when the menu opens, and every menu action below works
				// on this snapshot. Edit, show content and apply need exactly one selected preset;
				// otherwise selectedPreset is null.
				List<IElementPreset> selectedPresets = presetTree.getSelectedPresets();
				final IElementPreset selectedPreset = selectedPresets.size() == 1 ? selectedPresets.get(0)
						: null;
				boolean allProjectPresets = allProjectPresets(selectedPresets);

				JPopupMenu menu = new JPopupMenu();

				JMenuItem newPresetMenu = new JMenuItem(new ExternalizedAction(PresetEditorActions.NEW_PRESET) {
							public void actionPerformed(ActionEvent ae) {
								createNewPreset();
							}
				});
				menu.add(newPresetMenu);
				
				JMenuItem editPresetMenu = new JMenuItem(new ExternalizedAction(PresetEditorActions.EDIT_PRESET) {
							public void actionPerformed(ActionEvent ae) {
								if (selectedPreset != null) {
									editPreset(selectedPreset);
								}
							}
				});
				editPresetMenu.setEnabled(selectedPreset != null);
				menu.add(editPresetMenu);
				
				JMenuItem deletePresetMenu = new JMenuItem(new ExternalizedAction(PresetEditorActions.DELETE_PRESET) {
					public void actionPerformed(ActionEvent ae) {
						// Only presets whose files are inside the project directory are deleted.
						// Each one goes through the single-preset delete, so each may ask for its
						// own confirmation.
						for(IElementPreset preset : selectedPresets){
						if (isProjectPresetFile(preset.getPath())) {
								deletePreset(preset);
							}
						}
					}
				});
				// Delete is enabled only when at least one preset is selected and every selected
				// preset is a project preset.
				deletePresetMenu.setEnabled(allProjectPresets);
				menu.add(deletePresetMenu);
				
				JMenuItem showContentMenu = new JMenuItem(new ExternalizedAction(PresetEditorActions.SHOW_CONTENT) {
					public void actionPerformed(ActionEvent ae) {
						if (selectedPreset != null) {
							String contentString = getPresetContent(getElement(), selectedPreset);
							JDialog dialog = UiUtils.createTextDialog(
									UiUtils.getWindow(presetTree), selectedPreset.getDisplayName(), contentString, false);
							dialog.setName("preset_settings");
							UiUtils.centerDialog(presetTree.getBounds(), dialog);
							dialog.setAlwaysOnTop(true);
							dialog.setVisible(true);
						}
					}
				});
				showContentMenu.setEnabled(selectedPreset != null);
				menu.add(showContentMenu);
				
				JMenuItem applySettingsMenu = new JMenuItem(new ExternalizedAction(PresetEditorActions.APPLY) {
					public void actionPerformed(ActionEvent ae) {
						if (selectedPreset != null) {
							applyParameterPreset(selectedPreset);
						}
					}
				});
				applySettingsMenu.setEnabled(!readOnlyElement && selectedPreset != null);
				menu.add(applySettingsMenu);

				int x = e.getX();
				int y = e.getY();
				menu.show(e.getComponent(), x, y);

			}
		});
		// A non-null tooltip text registers the tree with the tooltip manager, so the per-preset
		// text set on mouse move can appear.
		presetTree.setToolTipText("");
		final Font normalFont = presetTree.getFont();
		final Font boldFont = normalFont.deriveFont(Font.BOLD);
		presetTree.setCellRenderer(new DefaultTreeCellRenderer() {

			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				// Preset nodes show their display name as a leaf, bold when the preset matches the
				// current values. Folder and placeholder nodes keep folder = true and are drawn as
				// non-leaf nodes.
				boolean presetMatchesParameters = false;
				boolean folder = true;
				if(value instanceof DefaultMutableTreeNode){
					Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
					if(userObject instanceof PresetContainer){
						PresetContainer presetContainer = (PresetContainer)userObject;
						value = presetContainer.getPreset().getDisplayName();
						presetMatchesParameters = presetContainer.isMatching();
						folder = false;
					}
				}
				
				// With the open and closed icons cleared, folder rows have no icon.
				setOpenIcon(null);
				setClosedIcon(null);
				leaf = !folder;
				Component comp = super.getTreeCellRendererComponent(tree, value, sel,
						expanded, leaf, row, hasFocus);
				comp.setFont(presetMatchesParameters ? boldFont : normalFont);
				return comp;
			}

		});
		MouseAdapter treeMouseAdapter = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				// The tooltip changes only while the mouse is over a preset, so moving over a
				// folder row keeps the last preset's text.
				IElementPreset preset = presetTree.getPresetByMouseLocation(e.getX(), e.getY());
				if(preset != null){
					presetTree.setToolTipText(getPresetTooltipText(preset));
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click on a preset applies it directly, unless the element is read-only.
				if(e.getClickCount() == 2){
					IElementPreset preset = presetTree.getPresetByMouseLocation(e.getX(), e.getY());
					if(preset != null && !readOnlyElement){
						applyParameterPreset(preset);
					}
				}
			}	
		};
		presetTree.addMouseMotionListener(treeMouseAdapter );
		presetTree.addMouseListener(treeMouseAdapter);
		
		presetFilterPanel = new SearchPanel(new IFilterListener(){
			@Override
			public void updateFilter(String text) {
				filterPresetList(text);
			}});
		panel.add(presetFilterPanel, "growx");
		
		// preset-tree scroll-pane
		JScrollPane scrollPane = new JScrollPane(presetTree);
		panel.add(scrollPane, "growx,growy");

		applyButton = new JButton(new ExternalizedAction(PresetEditorActions.APPLY) {
			public void actionPerformed(ActionEvent e) {
				// Apply acts only when exactly one preset is selected, which matches the enabling
				// rule in updateEnabled.
				List<IElementPreset> selectedPresets = presetTree.getSelectedPresets();
				if (selectedPresets.size() == 1) {
					IElementPreset preset = selectedPresets.get(0);
					applyParameterPreset(preset);
				}
			}
		});
		applyButton.setName("apply_preset_button");

		newButton = new JButton(new ExternalizedAction(
				PresetEditorActions.NEW_PRESET) {
			public void actionPerformed(ActionEvent e) {
				createNewPreset();
			}
		});
		newButton.setName("new_preset_button");

		editButton = new JButton(new ExternalizedAction(PresetEditorActions.EDIT_PRESET) {
			public void actionPerformed(ActionEvent e) {
				List<IElementPreset> selectedPresets = presetTree.getSelectedPresets();
				if (selectedPresets.size() == 1) {
					IElementPreset preset = selectedPresets.get(0);
					// Edit is refused for library presets even if the button was somehow enabled.
					// Only files under the project directory are edited.
					if (isProjectPresetFile(preset.getPath())) {
						editPreset(preset);
					}
				}
			}

		});
		editButton.setName("edit_preset_button");

		deleteButton = new JButton(new ExternalizedAction(
				PresetEditorActions.DELETE_PRESET) {
			public void actionPerformed(ActionEvent e) {
				List<IElementPreset> selectedPresets = presetTree.getSelectedPresets();
				for(IElementPreset preset : selectedPresets){
					if (isProjectPresetFile(preset.getPath())) {
						deletePreset(preset);
					}
				}
			}
		});
		deleteButton.setName("delete_preset_button");
		
		presetTree.addKeyListener(new KeyListener() {
			
			@Override
			public void keyTyped(KeyEvent e) {
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				// The Delete key reuses the delete button, so it follows the same enabling rule
				// and the same project-only check.
				if(e.getKeyCode() == KeyEvent.VK_DELETE){
					if(deleteButton.isEnabled()){
						deleteButton.doClick();
					}
				}
			}
			
			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		
		// Any selection change recomputes which buttons are enabled.
		presetTree.addTreeSelectionListener(new TreeSelectionListener() {
			
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				updateEnabled();
			}
		});
		
		updateEnabled();

		// The five components share one row: Apply, Edit and Delete on the left, an empty growing
		// label as filler, and New pushed to the right edge.
		panel.add(applyButton, "split 5,gaptop 10,left");
		panel.add(editButton, "gaptop 10,gapleft 10");
		panel.add(deleteButton, "gaptop 10");
		panel.add(new JLabel(""), "growx");
		panel.add(newButton, "gaptop 10");

		return panel;
	}


	protected void updateEnabled() {
		// The selection may contain folder or placeholder rows, which getSelectedPresets does not
		// return as presets.
		List<IElementPreset> selectedPresets = presetTree.getSelectedPresets();
		final IElementPreset selectedPreset = selectedPresets.size() == 1 ? selectedPresets.get(0)
				: null;
		// Comparing the selection count with the number of presets disables edit and delete when
		// any non-preset row is selected. For example, two project presets plus a folder give 3 !=
		// 2, so the result is false.
		boolean allProjectPresets = allProjectPresets(selectedPresets) && 
									(presetTree.getSelectionCount() == selectedPresets.size());

		applyButton.setEnabled(enabled && !readOnlyElement && selectedPreset != null);
		editButton.setEnabled(enabled && selectedPreset != null && allProjectPresets);
		deleteButton.setEnabled(enabled && allProjectPresets);
		// Creating a preset reads the element's class and values, so it needs an element.
		newButton.setEnabled(enabled && getElement() != null);
		
		presetTree.setEnabled(enabled);
		presetFilterPanel.setEnabled(enabled);
		presetsLabel.setEnabled(enabled);
	}

	/**
	 * Rebuilds the preset tree keeping only presets whose display names pass the lower-cased,
	 * space-separated filter terms. It uses the same project/library split and matching check as
	 * updatePresetTree, but adds no placeholder labels to empty folders.
	 */
	protected void filterPresetList(String text) {
		text = Utilities.nonNull(text).toLowerCase();
		String[] filterStrings = text.split(" +");
		
		List<IElementPreset> presetsList = getPresets(); 
		
		if(presetTreeModel == null){
			return;
		}
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)presetTreeModel.getRoot();
		if(root == null){
			root = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_ROOT.toString());
			presetTreeModel.setRoot(root);
		}
		if(root.getChildCount() != 0){
			root.removeAllChildren();
		}

		DefaultMutableTreeNode projectPresetsNode = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_PROJECT_ROOT.toString());
		DefaultMutableTreeNode libraryPresetsNode = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_LIBRARY_ROOT.toString());
		presetTreeModel.insertNodeInto(projectPresetsNode, root, 0);
		presetTreeModel.insertNodeInto(libraryPresetsNode, root, 1);
		
		for (IElementPreset preset : presetsList) {
			if(filterStrings.length != 0 && !presetFitsFilterString(preset, filterStrings)){
				continue;
			}
			// The match state is computed again from the element's current values for every node
			// that is built.
			boolean matches = presetMatchesSetting(getElement(), preset);
			PresetContainer container = new PresetContainer(preset);
			container.setMatching(matches);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(container);
			if (isProjectPresetFile(preset.getPath())) {
				presetTreeModel.insertNodeInto(node, projectPresetsNode, presetTreeModel.getChildCount(projectPresetsNode));
			} else {
				presetTreeModel.insertNodeInto(node, libraryPresetsNode, presetTreeModel.getChildCount(libraryPresetsNode));
			}
		}
		
		root.add(projectPresetsNode);
		root.add(libraryPresetsNode);
		

		presetTreeModel.reload();
		presetTree.repaint();
		presetTree.expandAll();	
	}

	private static boolean presetFitsFilterString(IElementPreset preset, String[] filterStrings) {
		if(preset == null){
			return false;
		}
		String displayName = preset.getDisplayName();
		return AltString.matchAgainstFilter(displayName, filterStrings);
	}

	/**
	 * Produces html text with the preset's settings in a table.
	 * @param e the element.
	 * @param preset
	 * @return
	 */
	static String getPresetContent(IElement e, IElementPreset preset) {
		String text = "<html><b>" + preset.getDisplayName() + "</b><br>";
		text += "<b>" + preset.getPath() + "</b>";
		text += "<table>";
		for (IParameterSetting setting : preset.getSettings()) {
			String parameterName = setting.getParameterName();
			String displayName = parameterName;
			IParameterDescriptor pd = ElementUtils.getParameterDescriptor(e, parameterName);
			if (pd != null) {
					displayName = pd.getDisplayName();
			}
			text += "<tr><td>"+ displayName + "</td>&nbsp;&nbsp;<td>=</td>&nbsp;&nbsp;<td>"
					+ setting.getParameterValueString() + "</td></tr>";
		}
		text += "</table>";

		return text;
	}

	/**
	 * Produces a tooltip text for the preset.
	 * @param preset
	 * @return
	 */
	static String getPresetTooltipText(IElementPreset preset) {
		// Returns an empty string when the description is null or blank. Otherwise the description
		// is prefixed with "<html>" so Swing renders it as HTML.
		String text = "";
		if (AltString.isNotBlank(preset.getDescription())) {
			text += "<html>" + preset.getDescription();
		}
		
		return text;
	}

	/**
	 * Determine if the preset matches the settings of this element.
	 * 
	 * @param e
	 * @param preset
	 * 
	 * @return if the preset matches the current values.
	 */
	private boolean presetMatchesSetting(IElement e, IElementPreset preset) {
		// A preset with no settings counts as matching, because the loop never runs and matchedAll
		// stays true. The loop stops at the first mismatch.
		boolean matchedAll = true;
		for (IParameterSetting setting : preset.getSettings()) {
			String settingParamName =  setting.getParameterName();
			// A setting naming a parameter that this element does not have means the preset cannot
			// match.
			if(ElementUtils.getParameterDescriptor(e, settingParamName) == null){
				// this parameter should not exist for this element,
				// it is from another element.
				matchedAll = false;
				break;
			}			
			String settingValue = setting.getParameterValueString();
			String elementValue = e.getValueString(settingParamName);
			// Values are compared as strings, ignoring case. If the element returns null for the
			// value, equalsIgnoreCase gives false.
			matchedAll &= settingValue.equalsIgnoreCase(elementValue);
			if(! matchedAll){
				break;
			}
		}
		return matchedAll;
	}

	/**
	 * Applies multiple parameter settings
	 * 	(rather than one by one through the IElement interface)
	 * @param preset the preset to apply
	 * 
	 */
	protected void applyParameterPreset(final IElementPreset preset) {
		// When a preset holds the same parameter name twice, the later setting overwrites the
		// earlier one in the map.
		Map<String,String> namesToValues = new HashMap<>();
		for(IParameterSetting setting : preset.getSettings()){
			String name = setting.getParameterName();
			String value = setting.getParameterValueString();
			namesToValues.put(name, value);
		}
		
		// All values go to the setter in one call, with the preset's display name passed along.
		valueSetter.setValues(namesToValues, preset.getDisplayName());

		// refresh which presets match the new values
		EventQueue.invokeLater(new java.lang.Runnable() {
			public void run() {
				updatePresetTree();
			}
		});
	}

	protected void createNewPreset() {
		createNewEditDialog(true, null);
	}

	/**
	 * Create a dialog to create a new preset or edit a current preset.
	 * 
	 * @param isNewDialog
	 *            Switch to decide if this is new preset or edit current preset.
	 * @param preset
	 *            The preset need be edited.
	 */
	protected void createNewEditDialog(final boolean isNewDialog, final IElementPreset preset) {

		final JDialog dialog = UiUtils.createDialog(getWindow(), "", false);
		dialog.setName("new_preset_dialog");
		
		final JButton saveButton = new JButton(PresetEditorStrings.PRESET_SAVE_BUTTON.toString());
		saveButton.setName("save_preset_button");
		final JTextField presetNameText = new JTextField();
		presetNameText.setName("preset_name_text");
		
		// Index 0 is the all-versions entry and index 1 is the element class's current version.
		// Edit mode may insert the preset's own version at index 1.
		final Object[] presetVersion = { PresetEditorStrings.NEW_PRESET_ALL_VERSION.toString(),
				getElement().getElementClass().getVersion().toString() };
		final JComboBox elementVersionCombo = new JComboBox(presetVersion);
		elementVersionCombo.setName("element_version_combo");
		
		final JTextField presetDescriptionText = new JTextField();
		presetDescriptionText.setName("preset_description_text");
		final JTextField presetDirectoryText = new JTextField();
		presetDirectoryText.setName("preset_directory_text");

		final JButton searchButton = new JButton(PresetEditorStrings.PRESET_BROWSE_BUTTON.toString());
		searchButton.setName("preset_browse_button");
		final JButton cancelButton = new JButton(PresetEditorStrings.PRESET_CANCEL_BUTTON.toString());
		
		// Starting name for new presets. A counter is appended below until the name is unique.
		String defaultName = "NewPreset";
		final String presetExtension = ".qprs";

		// Parameter tree and table
		IParameterGroups2 groups = new ParameterGroups(element, BasicElementEditorStrings.DEFAULT_PARAMETER_GROUP_NAME.toString());
		// The field is replaced on every dialog open; the save handler reads the selected
		// parameters from this dialog's own model.
		final ParametersTreeModel dialogTreeModel = new ParametersTreeModel("root test");
		parametersTreeModel = dialogTreeModel;
		List<IDisplayItem> groupItems = groups.getDisplayItems();
		// Builds the checkable parameter tree from the element's display groups, starting under
		// this dialog's root node.
		populateParameterTreeModel(groupItems, (ParameterNode) parametersTreeModel.getRoot());
		
		parametersTreeTableOutline = new ParametersTreeTableOutline(parametersTreeModel);
		parametersTreeTableOutline.setName("preset_parameter_tree_table");
		parametersTreeTableOutline.expandAll(true);
		ColumnAutoSizer.sizeColumnsToFit(parametersTreeTableOutline);
		// The fourth column of the tree-table is hidden only when creating a new preset.
		if(isNewDialog){
			ETableColumnModel etcm = (ETableColumnModel) parametersTreeTableOutline.getColumnModel();
			etcm.setColumnHidden(etcm.getColumn(3), true);
		}
		
		// Multi-listeners
		// Dynamically set preset save path by according to preset name
		presetNameText.getDocument().addDocumentListener(new BasicDocumentListener() {
			protected void textChanged(final DocumentEvent e) {
				if (isNewDialog) {
					// In the new dialog, spaces in the name become underscores and the file path
					// is rebuilt from the current path text through getPreferredPath. For example,
					// "My Preset" becomes the file name "My_Preset.qprs".
					String newName = presetNameText.getText();
					newName = newName.replace(' ', '_');
					presetDirectoryText.setText(getPreferredPath(presetDirectoryText.getText(),newName));
				}
				// Save is enabled exactly when the name is non-empty. The directory listener below
				// can also change this state.
				saveButton.setEnabled(!presetNameText.getText().isEmpty());
			}
		});
		
		// Need to set save button when change save path directly on the text box.
		presetDirectoryText.getDocument().addDocumentListener(new BasicDocumentListener() {
			protected void textChanged(final DocumentEvent e) {
				saveButton.setEnabled(!presetDirectoryText.getText().isEmpty());
			}
		});
		
		// File chooser help to browse save path.
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(projectDirectory);
				chooser.setDialogTitle("Save As");
				chooser.setDialogType(JFileChooser.SAVE_DIALOG);
				chooser.addChoosableFileFilter(new PresetFileFilter());
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setSelectedFile(new File(presetDirectoryText.getText()));
				int result = chooser.showDialog(getWindow(), "OK");
				if (result != JFileChooser.APPROVE_OPTION) {
					return;
				}
				File file = chooser.getSelectedFile();
				String filePath = file.getAbsolutePath();
				// Adds the ".qprs" extension when it is missing. For example, "/x/foo" becomes
				// "/x/foo.qprs".
				if (!filePath.endsWith(presetExtension)) {
					filePath += presetExtension;
				}
				presetDirectoryText.setText(filePath);
			}
		});
		
		// Save button to create new preset.
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				// The save steps run in order, and any refused prompt ends the save with nothing
				// written: the empty-field check, the overwrite prompt, the name-conflict prompt,
				// the search-path prompt, creating the directories and file, and finally creating
				// or editing the preset.
				String presetName = presetNameText.getText();
				String savePath = presetDirectoryText.getText();
				
				// Preset name or save path should not be empty.
				if(presetName.isEmpty() || savePath.isEmpty()){
					return;
				}
				 
				// Whether to overwrite the exist preset in files.
				boolean overWriteFile = false;
				
				// Saving to an existing file
				if(isNewDialog && new File(savePath).exists()){
					int result = JOptionPane.showConfirmDialog(getWindow(),
														StringResource.format(PresetEditorStrings.SAVE_PRESET_OVERWRITE_FILE_MSG, savePath),
														PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(), JOptionPane.YES_NO_OPTION);
					if(result != JOptionPane.YES_OPTION){
						return;
					}else{
						overWriteFile = true;
					}
				}
				
				// May cause preset name conflict
				if((!isNewDialog && !presetName.equals(preset.getDisplayName())&& isExistingPresetName(presetName))
						|| (isNewDialog && isExistingPresetName(presetName))){
					int result = JOptionPane.showConfirmDialog(getWindow(),
											StringResource.format(PresetEditorStrings.PRESET_NAME_EXIST_MSG, presetName),
											PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(), JOptionPane.YES_NO_OPTION);
					if(result != JOptionPane.YES_OPTION){
						return;
					}
				}
				
				// Yes records the file's directory in presetSavePaths, No saves without recording
				// it, and Cancel or closing the prompt stops the save.
				if(!presetManager.isPathInIpSearchPath(savePath)){
					int result = JOptionPane.showConfirmDialog(getWindow(),
							StringResource.format(PresetEditorStrings.ADD_SAVE_PATH_TO_SEARCH_PATH_MSG, savePath),
							PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(), JOptionPane.YES_NO_CANCEL_OPTION);
					if(result == JOptionPane.YES_OPTION){
						String presetDirectory = AltFile.getDirectory(savePath);
						if(!presetSavePaths.contains(presetDirectory)){
							presetSavePaths.add(presetDirectory);
						}
					}else if(result == JOptionPane.NO_OPTION){
						
					}else{
						return;
					}
				}
				
				// Parent directories are created first so that createNewFile can succeed for a new
				// path.
				File parentDirectory = new File(AltFile.getParent(savePath));
				if(!parentDirectory.exists()){
					parentDirectory.mkdirs();
				}
				File savePathFile = new File(savePath);
				try {
					// createNewFile returns false for an existing file instead of throwing. Only
					// an IOException stops the save with a read-only message.
					savePathFile.createNewFile();	
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(getWindow(), 
							StringResource.format(PresetEditorStrings.SAVE_PRESET_PATH_READ_ONLY_MSG,savePath),
							PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(), JOptionPane.PLAIN_MESSAGE );
					return;
				}
				
				IElementClass<?> elementClass = getElement().getElementClass();
				String elementName = elementClass.getName();
				String description = presetDescriptionText.getText();
				
				Map<String,String> parametersMap = new HashMap<String,String>();
				// getSelectedParameters walks the parametersTreeModel field, and opening another
				// dialog replaces that field. Resetting it here makes the walk use this dialog's
				// own tree.
				parametersTreeModel = dialogTreeModel;
				getSelectedParameters(dialogTreeModel.getRoot(), parametersMap);
				
				if (isNewDialog) {
					// The combo's selected item is either the all-versions text or a version
					// string. The overwrite flag is passed only when the user confirmed it.
					presetManager.createPreset(savePathFile, presetName, elementName, 
						elementVersionCombo.getSelectedItem().toString(), description, parametersMap, overWriteFile);
				}else{
					// Editing identifies the stored preset by its old display name and old
					// version, then writes the new name, the selected version, the description and
					// the checked parameters.
					presetManager.editPreset(savePathFile, preset.getDisplayName(), presetName, elementName,
							preset.getVersion().toString(), (String)elementVersionCombo.getSelectedItem(), description, parametersMap);
				}
				
	 			// The presets are reloaded before the tree is rebuilt, so the tree shows the file
	 			// just written.
	 			setPresets(presetManager.getPresets(getElement()));
	 			dialog.setVisible(false);
 				dialog.dispose();
 				updatePresetTree();
			}
		});
		
		// Cancel to close the dialog
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				dialog.setVisible(false);
				dialog.dispose();
			}
		});

		/* 
		 * Parse the dialog by according to the type of the dialog.
		 * New dialog or Edit dialog.
		 */
		if (isNewDialog) {
			dialog.setTitle(PresetEditorStrings.NEW_PRESET_DIALOG_TITLE.toString());
			presetDescriptionText.setText(""); //$NON-NLS-1$
			boolean nameExist = true;
			int count = 1;
			String initialName = defaultName;
			// Tries "NewPreset 1", "NewPreset 2" and so on, stopping at the first name not found
			// among the loaded presets.
			while(nameExist){
				defaultName = initialName + " " + count;
				nameExist = isExistingPresetName(defaultName);
				count ++;
			}
			presetNameText.setText(defaultName);
			defaultName = defaultName.replace(' ', '_');
			// The default file sits in ip/presets under the project directory, with spaces in the
			// name replaced by underscores. For example, the first free name gives
			// ".../ip/presets/NewPreset_1.qprs".
			presetDirectoryText.setText(projectDirectory + File.separator + 
					"ip" + File.separator + "presets" + File.separator +  defaultName  + presetExtension); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			dialog.setTitle(PresetEditorStrings.EDIT_PRESET_DIALOG_TITLE.toString());
			presetDescriptionText.setText(preset.getDescription());
			String currentName = preset.getDisplayName();
			presetNameText.setText(currentName);
			// Versions are compared as strings, and a version of "0" selects the all-versions
			// entry. A version that differs from the element class's current version is inserted
			// at index 1, which pushes the current version to index 2.
			if (preset.getVersion().toString().equals("0")) {
				elementVersionCombo.setSelectedItem(
						PresetEditorStrings.NEW_PRESET_ALL_VERSION.toString());
			} else if (preset.getVersion().toString().equals(getElement().getElementClass().getVersion().toString())) {
				elementVersionCombo.setSelectedItem(preset.getVersion().toString());
			} else {
				elementVersionCombo.insertItemAt(preset.getVersion().toString(), 1);
				elementVersionCombo.setSelectedItem(preset.getVersion().toString());
			} 
			presetDirectoryText.setText(preset.getPath());
			// The file path and the browse button are locked in edit mode, so an edit always
			// writes back to the preset's own file.
			presetDirectoryText.setEnabled(false);
			searchButton.setEnabled(false);
			// Every parameter row is unchecked first, so that only the preset's own parameters end
			// up checked.
			for (int row = 0 ; row < parametersTreeTableOutline.getRowCount() ; row++) {
				ParameterNode node = (ParameterNode) parametersTreeTableOutline.getValueAt(row, 0);
				if (node != null) {
					node.setSelected(false);
				}
			}
			for(IParameterSetting setting : preset.getSettings()){
				String parameterName = setting.getParameterName();
				String parameterValue = setting.getParameterValueString();
				// A setting with no matching row in the tree, such as a hidden or derived
				// parameter, leaves nothing checked for it.
				for (int row = 0 ; row < parametersTreeTableOutline.getRowCount() ; row ++) {
					ParameterNode node = (ParameterNode) parametersTreeTableOutline.getValueAt(row,0);
					if (node == null) {	// Parent node can not return object or Boolean type
						continue;
					} else {
						String internalName = node.getInternalName();
						if (internalName.equals("")) {	// Parent node does not have an internal name
							continue;
						}
						if (parameterName.equals(internalName)) {
							node.setOldValue(parameterValue);
							node.setOriPresetValue(parameterValue);
							node.setSelected(true);
							parametersTreeModel.syncNodeSelection(node);
						}
					}
				}
			}
		}
		// Define dialog components
		final JPanel newPresetPanel = new JPanel(new MigLayout("fill", "[] [grow] [] []"));
		newPresetPanel.add(new JLabel(PresetEditorStrings.PRESET_NAME_LABEL.toString()));
		newPresetPanel.add(presetNameText, "span 2, growx");
		newPresetPanel.add(new JLabel(PresetEditorStrings.PRESET_VERSION_LABEL.toString()), "split 2");
		newPresetPanel.add(elementVersionCombo, "growx, wrap");
		
		newPresetPanel.add(new JLabel(PresetEditorStrings.PRESET_DESCRIPTION_LABEL.toString()));
		newPresetPanel.add(presetDescriptionText, "span 3, growx, wrap");
		
		newPresetPanel.add(new JLabel(PresetEditorStrings.PRESET_TABLE_DESCRIPTION.toString()), 
								"span 4, wrap, gaptop 10");
		
		final JScrollPane scrollPane = new JScrollPane(parametersTreeTableOutline);
		 
		newPresetPanel.add(scrollPane, "span 4, grow, wrap");
		
		final JPanel presetDirectoryPanel = new JPanel(new MigLayout("", "[] [grow] []"));
		presetDirectoryPanel.add(new JLabel(PresetEditorStrings.PRESET_FILE_LABEL.toString()));
		presetDirectoryPanel.add(presetDirectoryText, "growx");
		presetDirectoryPanel.add(searchButton, "top, wmax 35, hmax 20");
		newPresetPanel.add(presetDirectoryPanel, "span 4, growx, wrap");
		newPresetPanel.add(saveButton, "skip 3, split 2, sg 1");
		newPresetPanel.add(cancelButton, "sg 1");
		
		dialog.getContentPane().add(newPresetPanel);
        // The dialog takes its width from the tree-table's preferred width and its height from the
        // content's preferred height.
        dialog.setPreferredSize(new Dimension(
        							parametersTreeTableOutline.getPreferredSize().width,	
        							dialog.getContentPane().getPreferredSize().height)
        						);
        dialog.pack();
		dialog.setVisible(true);
	}

	/**
	 * Walks the display items recursively, adding a group node for each group and a parameter node
	 * for each parameter. A group left with no children is removed again, so branches with no
	 * shown parameter do not appear.
	 */
	private void populateParameterTreeModel(List<IDisplayItem> groupItems, ParameterNode parentNode) {
		for (IDisplayItem groupItem : groupItems) {
			// group
			if (groupItem instanceof IParameterGroup) {
				IParameterGroup group = (IParameterGroup) groupItem;
				ParameterNode groupNode = parentNode.addGroupNode(group
						.getDisplayName());
				populateParameterTreeModel(group.getDisplayItems(), groupNode);
				if(groupNode.getChildren().size() == 0){
					parentNode.removeChild(groupNode);
				}
			}
			// parameters
			if (groupItem instanceof IDisplayParameter) {
				IDisplayParameter dp = (IDisplayParameter) groupItem;
				IParameterDescriptor pd = dp.getParameterDescriptor();
				
				// Ignores system info parameters
				if(pd.hasExtension(IParameterRequestSystemInfo.class)){
					continue;
				}
				if(pd.isDerived()){
					continue;
				}
				if(!BasicElementEditor.isVisible(groupItem, BasicElementEditor.VisibilityMode.DEFAULT)){
					continue;
				}

				String pdName = pd.getName();
				String displayName = pd.getDisplayName();
				String value = getElement().getValueString(pdName);
				// Each parameter node starts with the element's current value for that parameter.
				parentNode.addParameterNode(true, displayName, pdName, value);
			}
		}
	}

	/**
	 * Checks against the last loaded list with an exact, case-sensitive display-name match.
	 */
	public boolean isExistingPresetName(String name){
		for(IElementPreset preset : presets){
			if(name.equals(preset.getDisplayName())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Delete the preset after confirmation.
	 * 
	 * @param preset
	 */
	protected void deletePreset(final IElementPreset preset) {
		// The user is asked to confirm only when hasMultiplePresets returns false for the file.
		// Cancelling leaves the preset, the list and the tree unchanged.
		File presetFile = new File(preset.getPath());
		if (!presetManager.hasMultiplePresets(presetFile)) {
			int result = JOptionPane.showConfirmDialog(UiUtils.getWindow(presetTree),
					StringResource.format(PresetEditorStrings.DELETE_PRESET_CONFIRMATION_MSG, 
							preset.getDisplayName(), preset.getPath()),
					PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(),
					JOptionPane.OK_CANCEL_OPTION);
			if (result != JOptionPane.OK_OPTION) {
				return;
			}
		}

		// The preset is identified by its file, its display name and its version string. The list
		// is then reloaded and the tree rebuilt.
		presetManager.deletePreset(presetFile, preset.getDisplayName(),
				preset.getVersion().toString());
		setPresets(presetManager.getPresets(getElement()));
		updatePresetTree();
	}
	
	/**
	 * Delete the presets after confirmation.
	 * 
	 * @param presetList
	 */
	protected void deletePreset(final ArrayList<IElementPreset> presetList) {
		// Button indices 0, 1 and 2 are Yes, Yes to all and Cancel. The switch below relies on
		// this order.
		final String [] buttons = { PresetEditorStrings.PRESET_YES_BUTTON.toString(), 
									PresetEditorStrings.PRESET_YES_TO_ALL_BUTTON.toString(),
									PresetEditorStrings.PRESET_CANCEL_BUTTON.toString()};
		boolean yesToAll = false;
		// A one-element list follows the same confirmation rule as the single-preset overload.
		if(presetList.size() == 1){
			IElementPreset preset = presetList.get(0);
			File presetFile = new File(preset.getPath());
			if (!presetManager.hasMultiplePresets(presetFile)) {
				int result = JOptionPane.showConfirmDialog(UiUtils.getWindow(presetTree),
						StringResource.format(PresetEditorStrings.DELETE_PRESET_CONFIRMATION_MSG, 
								preset.getDisplayName(), preset.getPath()),
						PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(), 
						JOptionPane.OK_CANCEL_OPTION);
				if (result != JOptionPane.OK_OPTION) {
					return;
				}
			}
			presetManager.deletePreset(presetFile, preset.getDisplayName(),
					preset.getVersion().toString());
		} else{
			for(IElementPreset preset : presetList){
				File presetFile = new File(preset.getPath());
				if (!presetManager.hasMultiplePresets(presetFile)) {
					if(!yesToAll){
						// After Yes to all, no further prompts appear. Presets whose files return
						// true from hasMultiplePresets are deleted without any prompt.
						int result = JOptionPane.showOptionDialog(presetTree,
								StringResource.format(PresetEditorStrings.DELETE_PRESET_CONFIRMATION_MSG, 
										preset.getDisplayName(), preset.getPath()),
								PresetEditorStrings.PRESET_MESSAGE_TITLE.toString(), 
								JOptionPane.DEFAULT_OPTION, 
								JOptionPane.QUESTION_MESSAGE, null, buttons, buttons[2]);
						// Cancel, or closing the dialog (which returns -1), ends the method at
						// once. Presets already deleted stay deleted.
						switch(result){
							case 0: break;  // Yes, delete this preset
							case 1: yesToAll = true; break; // Yes to all, delete all the followed presets
							default : return; //cancel to cancel delete;
						}
					}
				}
				
				presetManager.deletePreset(presetFile, preset.getDisplayName(),
						preset.getVersion().toString());
			}
		}
		setPresets(presetManager.getPresets(getElement()));
		updatePresetTree();
	}

	// Shortcut to get the current GUI window.
	private Window getWindow() {
		return UiUtils.getWindow(presetTree);
	}
	

	/**
	 * Bring up the dialog for user to modify preset.
	 * 
	 * @param preset
	 *            the preset needs to modify.
	 */
	protected void editPreset(IElementPreset preset) {
		createNewEditDialog(false , preset);
	}

	/**
	 * Update the presets tree.
	 */
	public void updatePresetTree() {
		// Does nothing before createPresetPanel has created the tree model.
		if(presetTreeModel == null){
			return;
		}
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)presetTreeModel.getRoot();
		if(root == null){
			root = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_ROOT.toString());
			presetTreeModel.setRoot(root);
		}
		if(root.getChildCount() != 0){
			root.removeAllChildren();
		}

		// presetsList stays null only when there is no preset manager. In that case the tree shows
		// just the project folder.
		List<IElementPreset>presetsList = null;
		if (presetManager != null) {
			presetsList = getPresets();
		}
		
		if (presetsList == null) {
			DefaultMutableTreeNode noPresets = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_PROJECT_ROOT.toString());
			presetTreeModel.insertNodeInto(noPresets, root, 0);
			presetTreeModel.reload();
			presetTree.repaint();
			presetTree.expandAll();	
			return;
		}
		DefaultMutableTreeNode projectPreset = new DefaultMutableTreeNode (PresetEditorStrings.PRESET_TREE_PROJECT_ROOT.toString());
		DefaultMutableTreeNode systemPreset = new DefaultMutableTreeNode(PresetEditorStrings.PRESET_TREE_LIBRARY_ROOT.toString());
		
		// Presets are placed in list order, which is sorted by display name, inside the project or
		// library folder that their path selects.
		presetTreeModel.insertNodeInto(projectPreset, root, 0);
		presetTreeModel.insertNodeInto(systemPreset, root, 1);
		// Insert two group folders first, then insert every preset objects into two specific
		// folders according to their location. 
		for (IElementPreset presetElement : presetsList) {
			boolean matches = presetMatchesSetting(getElement(), presetElement);
			PresetContainer container = new PresetContainer(presetElement);
			container.setMatching(matches);
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(container);
			if (isProjectPresetFile(presetElement.getPath())) {
				presetTreeModel.insertNodeInto(node, projectPreset, presetTreeModel.getChildCount(projectPreset));
			} else {
				presetTreeModel.insertNodeInto(node, systemPreset, presetTreeModel.getChildCount(systemPreset));
			}
		}
		root.add(projectPreset);
		root.add(systemPreset);
		
		String label = null;
		DefaultMutableTreeNode newChild = null;
		// An empty folder gets a placeholder label node, so it still shows a message instead of
		// appearing blank.
		if(projectPreset.getChildCount() == 0){
			label = getEmptyPresetLabel(PresetEditorStrings.NO_TYPE_SPECIFIC_PRESETS_IN_PROJECT,
										PresetEditorStrings.PRESET_TREE_PROJECT_ROOT.toString());
			newChild = new DefaultMutableTreeNode(label);
			presetTreeModel.insertNodeInto(newChild, projectPreset, 0);
		}
		
		if(systemPreset.getChildCount() == 0){
			label = getEmptyPresetLabel(PresetEditorStrings.NO_TYPE_SPECIFIC_PRESETS_IN_LIBRARY,
										PresetEditorStrings.PRESET_TREE_LIBRARY_ROOT.toString());
			newChild = new DefaultMutableTreeNode(label);
			presetTreeModel.insertNodeInto(newChild, systemPreset, 0);
		}
		
		presetTreeModel.reload();
		presetTree.repaint();
		presetTree.expandAll();	
	}

	/**
	 * Chooses one of three messages. There is one for no element, and one for an element without a
	 * class, both using only the lower-cased folder name. Otherwise the given format is filled
	 * with the class display name, the short version and the folder name.
	 */
	private String getEmptyPresetLabel(PresetEditorStrings format,String where) {
		where = where.toLowerCase();
		if(element == null){
			return StringResource.format(PresetEditorStrings.NO_INSTANCE_SELECTED, where);
		}
		IElementClass<?> ec = element.getElementClass();
		if(ec == null){
			return StringResource.format(PresetEditorStrings.NO_PRESETS_IN_CATEGORY, where);
		}
		String name = element.getElementClass().getDisplayName();
		String version = element.getElementClass().getVersion().getShortString();
		return StringResource.format(format, name, version, where);
	}

	/**
	 * Whether the input preset file is inside the current project directory.
	 * @param filePath
	 */
	protected boolean isProjectPresetFile(String filePath) {
		if(filePath == null){
			return false;
		}
		
		// Splits both paths into name components from the root down, then checks that the
		// project's components are a prefix of the file's. For example, "/work/proj" gives ["",
		// "work", "proj"], and "/work/proj/ip/a.qprs" begins with those, so it returns true. The
		// match is case-sensitive and the paths are not normalised.
		File defaultFile = projectDirectory;
		ArrayList<String> defaultPathParts = new ArrayList<String>();
		defaultPathParts.add(0, defaultFile.getName());
		File defaultParentFile = defaultFile.getParentFile();
		while(defaultParentFile != null){
			defaultPathParts.add(0, defaultParentFile.getName());
			defaultParentFile = defaultParentFile.getParentFile(); 
		}
		
		File presetFile = new File(filePath);
		ArrayList<String> filePathparts = new ArrayList<String>();
		filePathparts.add(0, presetFile.getName());
		File presetParentFile = presetFile.getParentFile();
		while(presetParentFile != null){
			filePathparts.add(0, presetParentFile.getName());
			presetParentFile = presetParentFile.getParentFile(); 
		}
		
		// A file path that is shorter than the project path, or that differs in any component, is
		// not a project file. The project directory itself counts as inside.
		for(int i=0; i< defaultPathParts.size(); i++){
			if(i >= filePathparts.size() || !defaultPathParts.get(i).equals(filePathparts.get(i))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Given a specific file path, generate new preferred path.
	 * 
	 * @param currentPath
	 *            the current save path text.
	 * @param presetName
	 *            current preset name
	 * 
	 * @return new save path.
	 */
	protected String getPreferredPath(String currentPath, String presetName){
		// Keeps the directory part of currentPath and swaps in the new name with ".qprs". For
		// example, "dir/" with "Foo" gives "dir/Foo.qprs", and "dir/" with an empty name gives
		// "dir/".
		String newPath = "";
		String presetDirectory = currentPath;
		boolean hasName = !presetName.isEmpty();
		boolean isDirectory = false;
		
		String presetExtension = ".qprs";
		
		// May modify the preset name or preset path.
		if(!presetDirectory.isEmpty()){
			// A path that does not end in the separator is cut to its parent. It counts as a
			// directory only if that parent string ends in the separator; otherwise the result is
			// the bare file name with no directory.
			if(!presetDirectory.endsWith(File.separator)){
				presetDirectory = AltFile.getParent(presetDirectory);
				if(presetDirectory.endsWith(File.separator)){
					isDirectory = true;
				}
			}else{
				isDirectory = true;
			}
		}
		
		// Switch to decide use which kind of preset path and name.
		if(isDirectory && hasName){
			// An empty path with an empty name, or a non-directory path with an empty name, falls
			// through all branches and returns "".
			newPath = presetDirectory + presetName  + presetExtension;
		}else if(isDirectory && !hasName){
			newPath = presetDirectory;
		}else if(!isDirectory && hasName){
			newPath = presetName + presetExtension;
		}
		
		return newPath;
	}

	/**
	 * Find all the check-boxes selected parameters and put them in the hash
	 * map as parameter-key and value-setting.
	 * 
	 * @param parent
	 * @param parametersMap
	 */
	private void getSelectedParameters(Object parent, Map<String,String> parametersMap) {
			// Recurses through the group nodes and puts each checked leaf's internal name and new
			// value into the map. Later duplicates of a name overwrite earlier ones.
			Object []children = parametersTreeModel.getChildren(parent).toArray();
			for (Object child : children) {
				if(child instanceof ParameterNode){
					ParameterNode childNode = (ParameterNode)child ;
					if(childNode.isLeaf()){
						if(childNode.isSelected()){
							String pdName = childNode.getInternalName();
							String value = childNode.getNewValue();
							parametersMap.put(pdName, value);
						}
					}else{
						getSelectedParameters(child, parametersMap);
					}
				}
			}
	}
	
	/**
	 * Specifies whether the element is read-only or not.
	 * 
	 * @param readOnly
	 */
	public void setReadOnlyElement(boolean readOnly) {
		readOnlyElement = readOnly;
	}
	
	private boolean allProjectPresets(List<IElementPreset> selectedPresets){
		// Delete button will only work on libraries which in the Project directory
		boolean allProjectPresets = selectedPresets.size() > 0;
		for(IElementPreset preset : selectedPresets){
			allProjectPresets &= isProjectPresetFile(preset.getPath());
		}
		
		return allProjectPresets;
	}
	
	/**
	 * Sets this element's components to be enabled or not.
	 * @param enabled the state to set.
	 */
	public void setEnabled(boolean enabled) {
		// The flag is stored before updateEnabled, which combines it with the selection rules for
		// every control.
		this.enabled = enabled;
		updateEnabled();
	}
}
