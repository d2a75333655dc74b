/*
 * Builds Swing editing widgets for parameter values, with createParameterUi choosing a widget from
 * the parameter's custom UI, type, legal ranges and display hints. Each builder wires data both
 * ways: listeners push edits into the parameter through setValue or setValueString, and Runnable
 * updaters pull the parameter's current value back into the widget. Widgets and updaters are
 * bundled in a ParameterUi, whose update and updateRanges run the stored Runnables in the order
 * they were added. Most text editors share addTextFieldListener, which saves on Enter, on focus
 * loss or two seconds after the last keystroke, and turns the text red while it is out of range or
 * badly formatted. Array parameters become a ColumnTable whose rows are array indexes, read and
 * written through ArrayDataWrangler.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.internal.conversions.Converter;
import com.torrazo.sopcmodel.util.DisplayHintUtil;
import com.torrazo.sopcmodel.util.EDisplayHint;
import com.torrazo.sopcmodel.util.ParamUtils;
import com.torrazo.ui.app.base.BasicDocumentListener;
import com.torrazo.ui.components.UpDownNoneTableRowSorter;
import com.torrazo.ui.components.columntable.ColumnTable;
import com.torrazo.ui.components.columntable.ColumnTableModel;
import com.torrazo.ui.components.columntable.IDataWrangler;
import com.torrazo.ui.components.columntable.IUiWrangler;
import com.torrazo.ui.components.columntable.TableColumnInfo;
import com.torrazo.ui.ientity.elementeditor.converters.HexStringToBigIntegerConverter;
import com.torrazo.ui.ientity.elementeditor.converters.HexStringToIntegerConverter;
import com.torrazo.ui.ientity.elementeditor.converters.HexStringToLongConverter;
import com.torrazo.ui.ientity.elementeditor.converters.StringToBigIntegerConverter;
import com.torrazo.ui.ientity.elementeditor.converters.StringToDoubleConverter;
import com.torrazo.ui.ientity.elementeditor.converters.StringToFloatConverter;
import com.torrazo.ui.ientity.elementeditor.converters.StringToIntegerConverter;
import com.torrazo.ui.ientity.elementeditor.converters.StringToLongConverter;
import com.torrazo.ui.ientity.elementeditor.converters.StringToObjectConverter;
import com.torrazo.ui.ientity.elementeditor.updaters.ComboBoxLegalRangeUpdater;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.StringResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import net.miginfocom.swing.MigLayout;

/**
 * Holds no fields of its own, so one instance can build any number of parameter UIs.
 */
public class ParameterComponentFactory2 {
	/**
	 * Bundles the Swing components shown for one parameter with two lists of Runnables: updaters
	 * copy the parameter's value into the components, and range updaters refresh the choices on
	 * offer. The getters return the live lists, so a caller that adds to them changes what update
	 * and updateRanges run.
	 */
	public static class ParameterUi implements IParameterUi {
		private final List<JComponent> comps;
		private final List<Runnable> updaters;
		private final List<Runnable> rangeUpdaters;
		
		public ParameterUi() {
			comps = new ArrayList<JComponent>();
			updaters = new ArrayList<Runnable>();
			rangeUpdaters = new ArrayList<Runnable>();
		}
		
		/**
		 * Covers the common case of one component with one value updater and no range updaters.
		 */
		public ParameterUi(JComponent comp, Runnable updater) {
			this();
			comps.add(comp);
			updaters.add(updater);
		}
		
		public List<JComponent> getComponents() {
			return comps;
		}
		
		public List<Runnable> getUpdaters() {
			return updaters;
		}
		
		public List<Runnable> getRangeUpdaters() {
			return rangeUpdaters;
		}

		public void addUpdater(Runnable updater) {
			updaters.add(updater);
		}
		
		/**
		 * Runs every value updater in the order added; radio-button UIs hold one updater per
		 * button, so this reselects the buttons against the current value.
		 */
		public void update() {
			for (Runnable updater : updaters)
				updater.run();
		}
		
		public void addRangeUpdater(Runnable updater) {
			rangeUpdaters.add(updater);
		}

		/**
		 * Within this factory only the list combo box registers a range updater, so for the other
		 * widgets this does nothing.
		 */
		public void updateRanges() {
			for (Runnable updater : rangeUpdaters)
				updater.run();
		}

		public void addComponent(JComponent comp) {
			comps.add(comp);
		}
	}

	/**
	 * Creates the UI for a parameter. The kind of component created depends on the type, legal ranges and display
	 * hints of the parameter.
	 * 
	 * @param param -
	 *            the parameter to create a UI to represent
	 * @return the parameter's custom UI if it has one, otherwise a newly created UI
	 */
	public IParameterUi createParameterUi(IParameterValue param) {
		// A custom UI supplied by the parameter wins outright, and none of the type checks below
		// run for it.
		IParameterUi ui = param.getCustomUi();
		if (ui == null) {
			// Branches are tested in order and the first match decides, so connection points and
			// arrays are caught before list-like ranges, and list-like ranges before the plain
			// numeric types. For example, an Integer parameter whose legal ranges are list-like
			// gets a combo box or radio buttons rather than a number field.
			if (ParamUtils.areTypesCompatible(IConnectionPoint.class, param.getType())) {
				ui = createConnectionPointPropertyComp(param);
			} else if (isSupportedArrayType(param.getType())) {
				ui = createArrayTable(param);
			} else if (ParamUtils.hasListLikeLegalRanges(param.getLegalRanges(), param.getType())) {
				if (DisplayHintUtil.hasHint(param, EDisplayHint.RADIO))
					ui = createListRadioButtons(param);
				else
					ui = createListPropertyComp(param);
			} else if (ParamUtils.areTypesCompatible(Boolean.class, param.getType())) {
				ui = createBooleanPropertyComp(param);
			} else if (ParamUtils.areTypesCompatible(Long.class, param.getType())) {
				ui = createLongPropertyComp(param);
			} else if (ParamUtils.areTypesCompatible(Integer.class, param.getType())) {
				// Integer parameters choose, in this priority, between a 0/1 check box (BOOLEAN
				// hint), a slider (SLIDER hint plus a bounded range without gaps), and a plain
				// decimal or hex field.
				if (DisplayHintUtil.hasHint(param, EDisplayHint.BOOLEAN)) {
					String label;
					label = param.getDisplayName();
					ui = createIntegerCheckboxPropertyComp(param, label);
				} else if (hasSlidableIntegerRange(param) && DisplayHintUtil.hasHint(param, EDisplayHint.SLIDER)) {
					ui = createSlidableIntegerPropertyComp(param);
				} else {
					ui = createIntegerPropertyComp(param);
				}
			} else if (ParamUtils.areTypesCompatible(Float.class, param.getType())) {
				ui = createFloatPropertyComp(param);
			} else if (ParamUtils.areTypesCompatible(Double.class, param.getType())) {
				ui = createDoublePropertyComp(param);
			} else if (ParamUtils.areTypesCompatible(BigInteger.class, param.getType())) {
				ui = createBigIntegerPropertyComp(param);
			} else if (param.getType().isEnum()) {
				if (DisplayHintUtil.hasHint(param, EDisplayHint.RADIO)) {
					ui = createEnumRadioButtons(param);
				} else {
					if (!param.isDerived())
						ui = createEnumPropertyComp(param);
					else
						ui = createReadOnlyDerivedPropertyComp(param);
				}
			} else if (param.getType().isAssignableFrom(String.class)) {
				ui = createStringPropertyComp(param);
			} else {
				// Every remaining type is edited through its string form, using getValueString and
				// setValueString.
				ui = createValueStringPropertyComp(param);
			}
		}
		return ui;
	}

	/**
	 * Accepts arrays of String, Integer or int. Because isAssignableFrom is asked from the
	 * component side, it also accepts arrays whose component type is a supertype of String or
	 * Integer, such as Object[] or Number[].
	 */
	private boolean isSupportedArrayType(Class<?> type) {
		if (!type.isArray())
			return false;

		if (type.getComponentType().isAssignableFrom(String.class))
			return true;

		if (type.getComponentType().isAssignableFrom(Integer.class))
			return true;

		if (type.getComponentType().isAssignableFrom(Integer.TYPE))
			return true;

		return false;
	}

	/**
	 * Decides whether an integer parameter can be shown as a JSlider. There must be at least one
	 * legal range, and each Range must have non-null Integer bounds with low <= high that avoid
	 * Integer.MIN_VALUE and MAX_VALUE. Together the ranges must also cover one unbroken interval.
	 */
	private boolean hasSlidableIntegerRange(IParameterValue param) {
		// If there are no legal ranges, then don't offer a slider
		List<?> ranges = param.getLegalRanges();
		if (ranges == null)
			return false;
		if (ranges.size() == 0)
			return false;

		boolean slidable = true;

		// Every range must be a bounded integer range
		for (Object o : ranges) {
			if (o == null) {
				slidable = false;
				break;
			}
			// An entry is rejected unless it is a Range or a bare value of a type compatible with
			// the parameter; bare values pass but take no part in the bound checks below.
			if (!ParamUtils.areTypesCompatible(param.getType(), o.getClass())
					&& !(o instanceof IParameterDescriptor.Range)) {
				slidable = false;
				break;
			}
			if (!(o instanceof IParameterDescriptor.Range)) {
				continue;
			}
			IParameterDescriptor.Range r = (IParameterDescriptor.Range) o;
			Object low = r.getLow();
			Object high = r.getHigh();
			if (low == null || high == null) {
				slidable = false;
				break;
			}
			if (!ParamUtils.areTypesCompatible(param.getType(), low.getClass())
					|| !ParamUtils.areTypesCompatible(param.getType(), high.getClass())) {
				slidable = false;
				break;
			}
			// The unboxing casts follow the compatibility checks just above, and this method is
			// reached only from the Integer branch of createParameterUi.
			int l = (Integer) low;
			int h = (Integer) high;
			if (l > h) {
				slidable = false;
				break;
			}
			// Refusing the extreme values also keeps the l - 1 and h + 1 arithmetic in
			// isIntegerRangeContinuous from wrapping around.
			if (l == Integer.MAX_VALUE || l == Integer.MIN_VALUE) {
				slidable = false;
				break;
			}
			if (h == Integer.MAX_VALUE || h == Integer.MIN_VALUE) {
				slidable = false;
				break;
			}
		}

		if (slidable) {
			slidable = isIntegerRangeContinuous(ranges);
		}

		return slidable;
	}

	/**
	 * Grows a merged interval from the first Range, absorbing every Range that overlaps or touches
	 * it; adjacent integers count, so [0,3] and [4,7] merge. The result is the flag from the last
	 * pass, which is true only if every Range joined the merged interval.
	 */
	private boolean isIntegerRangeContinuous(List<?> ranges) {
		boolean isContinuous = true;
		boolean rangeChanged = true;

		// find the lowest low and highest high
		int mergedLow = (Integer) ((IParameterDescriptor.Range) ranges.get(0)).getLow();
		int mergedHigh = (Integer) ((IParameterDescriptor.Range) ranges.get(0)).getHigh();

		// Passes repeat because ranges may arrive out of order. With [0,3], [10,12], [4,9], the
		// first pass flags [10,12] as a gap but grows the interval to [0,9]; the second pass
		// absorbs [10,12]; the third changes nothing and reports the ranges as continuous.
		while (rangeChanged) {
			isContinuous = true;
			rangeChanged = false;

			for (Object o : ranges) {
				if (o instanceof IParameterDescriptor.Range) {
					IParameterDescriptor.Range r = (IParameterDescriptor.Range) o;
					Object low = r.getLow();
					Object high = r.getHigh();
					int l = (Integer) low;
					int h = (Integer) high;
					
					// This is the gap test: with a merged interval of [0,3], a Range starting at 5
					// fails (3 < 4), while one starting at 4 passes and extends the interval.
					if ((mergedHigh < (l - 1)) || (mergedLow > (h + 1))) {
						isContinuous = false;
						continue;
					}
					
					if (mergedLow > l) {
						rangeChanged = true;
						mergedLow = l;
					}
					if (mergedHigh < h) {
						rangeChanged = true;
						mergedHigh = h;
					}
				}
			}
		}
		
		return isContinuous;
	}

	/**
	 * Hexadecimal is used when the HEXADECIMAL hint is present or the units are addresses; the
	 * integer, long and big-integer fields and the array table cells all consult this.
	 */
	static boolean isHappiestInHexadecimal(IParameterValue param) {
		if (DisplayHintUtil.hasHint(param, EDisplayHint.HEXADECIMAL))
			return true;
		if (param.getUnits() == IParameterDescriptor.EUnits.Address) {
			// Addresses are shown in hexadecimal
			return true;
		}
		return false;
	}

	/**
	 * Builds a single-line field or, when the ROWS hint exceeds 1, a scrolled text area. The text
	 * can be limited to a character set (TEXT hint) and paired with a browse button (FILE hint).
	 * No converter is passed on, so edits are saved through setValueString.
	 */
	public ParameterUi createStringPropertyComp(IParameterValue param) {
		String columnHint = DisplayHintUtil.getHintValue(param, EDisplayHint.COLUMNS);
		// A COLUMNS value of 0 gives the default width of 35 columns.
		int columns = AltString.stringToInt(columnHint);
		if (columns == 0)
			columns = 35;

		String rowHint = DisplayHintUtil.getHintValue(param, EDisplayHint.ROWS);
		int rows = AltString.stringToInt(rowHint);
		// Row counts below 1 are treated as 1, which selects the single-line field.
		if (rows < 1)
			rows = 1;

		final boolean useTextArea = rows > 1;

		final JTextComponent textField = useTextArea ? new JTextArea(rows, columns) : new BeeTextField(
				param.isDerived(), columns);

		if (DisplayHintUtil.hasHint(param, EDisplayHint.TEXT)) {
			String legalChars = DisplayHintUtil.getHintValue(param, EDisplayHint.TEXT);
			// The TEXT hint value is placed inside a negated character class, so each run of
			// characters outside the allowed set becomes one underscore. With an allowed set of
			// a-z, inserting "ab-9c" stores "ab_c".
			final String regex = "[^" + legalChars + "]+";
			PlainDocument doc = new PlainDocument() {
				@Override
				public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
					// The filtering sits in insertString, so typed text, pasted text and text from
					// setText all pass through it.
					if (str != null) {
						str = str.replaceAll(regex, "_");
					}
					super.insertString(offs, str, a);
				}
			};
			textField.setDocument(doc);
		}

		// Copies the parameter's value into the field through toString; a null value clears the
		// field.
		Runnable updater = new Runnable() {
			public void run() {
				Object value = param.getValue();
				textField.setText(value == null ? null : value.toString());
			}
		};
		// The field is filled before addTextFieldListener attaches its document listener, so the
		// initial text is not range-checked or coloured.
		updater.run();

		addTextFieldListener(param, textField, null, updater);

		JComponent textComp;
		if (useTextArea) {
			// Enabling a JScrollPane does not enable its view, so this override passes the state
			// on to the text area inside.
			textComp = new JScrollPane(textField) {
				@Override
				public void setEnabled(boolean enabled) {
					super.setEnabled(enabled);
					textField.setEnabled(enabled);
				}
			};
		} else {
			textComp = textField;
		}

		// If the parameter type is a file path, we need to add a browse button
		JComponent comp = textComp;
		if (DisplayHintUtil.hasHint(param, EDisplayHint.FILE)) {
			final String hintValue = DisplayHintUtil.getHintValue(param, EDisplayHint.FILE);

			JButton button = new JButton(BasicElementEditorStrings.BROWSE_FOR_FILE_BUTTON_TITLE.toString());
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A fresh chooser is made on every click and seeded from the current text, so
					// the dialog opens at or near the path the field holds.
					JFileChooser chooser = new JFileChooser();
					if (hintValue != null && hintValue.length() > 0) {
						// The FILE hint value "directories" switches to directory selection. Any
						// other non-empty value is read as extensions separated by spaces or
						// commas, so "hex, bin" gives the extensions hex and bin.
						if (hintValue.equals("directories"))
							chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						else {
							String[] values = hintValue.trim().split("[ ,]+");
							String label = MessageFormat.format(BasicElementEditorStrings.SELECT_FILE_TYPE_FORMAT
									.toString(), hintValue);
							FileNameExtensionFilter filter = new FileNameExtensionFilter(label, values);
							chooser.addChoosableFileFilter(filter);
							chooser.setFileFilter(filter);
						}
					}
					if (chooser.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY) {
						chooser.setDialogTitle(BasicElementEditorStrings.SELECT_DIRECTORY_DIALOG_TITLE.toString());
					} else {
						chooser.setDialogTitle(BasicElementEditorStrings.SELECT_FILE_DIALOG_TITLE.toString());
					}
					chooser.setApproveButtonText(BasicElementEditorStrings.SELECT_FILE_BUTTON_LABEL.toString());
					chooser.setApproveButtonToolTipText(BasicElementEditorStrings.SELECT_FILE_BUTTON_TOOLTIP.toString());
					chooser.setCurrentDirectory(new File(textField.getText()));
					int result = chooser.showOpenDialog(button);
					if (result == JFileChooser.APPROVE_OPTION) {
						File file = chooser.getSelectedFile();
						if (file != null) {
							String path = AltFile.getAbsolutePath(file);
							textField.setText(path);
							// Posting an action event on a single-line field runs the
							// ActionListener from addTextFieldListener, so the chosen path is
							// saved at once. A text area has no action event and relies on its
							// focus listener instead.
							if (textField instanceof JTextField) {
								JTextField tf = (JTextField) textField;
								tf.postActionEvent();
							}
						}
					}
				}
			});

			// Prevent the button from taking up significantly more vertical
			// space
			UiUtils.setNarrowMargin(button);

			// Need to put the browse button and the text field into a panel
			JPanel panel = new JPanel(new MigLayout("ins 0,fillx,flowx")) {
				// Enabling the panel passes the state on to the text component and the browse
				// button inside it.
				@Override
				public void setEnabled(boolean enabled) {
					super.setEnabled(enabled);
					for (Component c : getComponents())
						c.setEnabled(enabled);
				}
			};
			panel.add(textComp, "growx");
			// The hmax and wmax limits of 23 keep the button small beside the field.
			panel.add(button, "hmax 23,wmax 23");

			comp = panel;
		}

		return new ParameterUi(comp, updater);
	}

	/**
	 * Handles types with no dedicated widget: the field shows getValueString, and because no
	 * converter is passed, edits are saved through setValueString.
	 */
	public IParameterUi createValueStringPropertyComp(final IParameterValue param) {
		final JTextField textField = new BeeTextField(param.isDerived(), 35);

		Runnable updater = new Runnable() {
			public void run() {
				String value = param.getValueString();
				textField.setText(value);
			}
		};
		updater.run();

		addTextFieldListener(param, textField, null, updater);

		return new ParameterUi(textField, updater);
	}

	private ParameterUi createIntegerPropertyComp(IParameterValue param) {
		return createIntegerPropertyComp(param, 10);
	}

	/**
	 * numDigits only sets the field's column width. The converter decides how text is parsed: as
	 * hex for hinted or address parameters, otherwise as decimal with the parameter's units.
	 */
	private ParameterUi createIntegerPropertyComp(IParameterValue param, int numDigits) {
		StringToObjectConverter converter;

		if (isHappiestInHexadecimal(param)) {
			// 0xffe3
			converter = new HexStringToIntegerConverter(param);
		} else {
			converter = new StringToIntegerConverter(param.getUnits());
		}

		return createConverterComp(param, converter, numDigits);
	}

	/**
	 * Builds a slider spanning the lowest low and highest high of the Integer ranges.
	 * hasSlidableIntegerRange has already required these ranges to form one unbroken interval, so
	 * each integer between the bounds is a legal value.
	 */
	private ParameterUi createSlidableIntegerPropertyComp(final IParameterValue param) {
		final JSlider slider = new JSlider(JSlider.HORIZONTAL);
		List<?> ranges = param.getLegalRanges();
		// initialize the slider to the first range, then widen it to cover all ranges
		slider.setMaximum((Integer) ((IParameterDescriptor.Range) ranges.get(0)).getHigh());
		slider.setMinimum((Integer) ((IParameterDescriptor.Range) ranges.get(0)).getLow());
		for (Object o : ranges) {
			if (o instanceof IParameterDescriptor.Range) {
				IParameterDescriptor.Range range = (IParameterDescriptor.Range) o;
				Object l = range.getLow();
				Object h = range.getHigh();
				if (l instanceof Integer && h instanceof Integer) {
					int low = (Integer) l;
					int high = (Integer) h;
					if (low < slider.getMinimum())
						slider.setMinimum(low);
					if (high > slider.getMaximum())
						slider.setMaximum(high);
				}
			}
		}
		// The value is set after the bounds are final, because the slider clamps its value into
		// its current range.
		slider.setValue((Integer) param.getValue());
		// Set the major tick spacing to split the whole range into 5, 4 or 3
		// equal parts where possible, otherwise into halves
		if ((slider.getMaximum() - slider.getMinimum()) % 5 == 0) {
			slider.setMajorTickSpacing((slider.getMaximum() - slider.getMinimum()) / 5);
		} else if ((slider.getMaximum() - slider.getMinimum()) % 4 == 0) {
			slider.setMajorTickSpacing((slider.getMaximum() - slider.getMinimum()) / 4);
		} else if ((slider.getMaximum() - slider.getMinimum()) % 3 == 0) {
			slider.setMajorTickSpacing((slider.getMaximum() - slider.getMinimum()) / 3);
		} else {
			slider.setMajorTickSpacing((slider.getMaximum() - slider.getMinimum()) / 2);
		}
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setSnapToTicks(true);

		// Only Integer values are applied; any other value, including null, leaves the slider
		// where it is.
		Runnable updater = new Runnable() {
			public void run() {
				Object value = param.getValue();
				if (value instanceof Integer) {
					Integer sliderValue = new Integer(slider.getValue());
					if (sliderValue.equals(value))
						return;
					slider.setValue((Integer) value);
				}
			}
		};

		// Every change, including each step of a drag, writes the slider value straight into the
		// parameter.
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				param.setValue(slider.getValue());
			}
		});

		return new ParameterUi(slider, updater);
	}

	private ParameterUi createLongPropertyComp(IParameterValue param) {
		StringToObjectConverter converter;
		int digits;
		if (isHappiestInHexadecimal(param)) {
			// 0xfffffffe00012397
			converter = new HexStringToLongConverter(param);
			// 0x + hex digits in a 64-bit number
			digits = 18;
		} else {
			converter = new StringToLongConverter(param.getUnits());
			// +/- plus digits in a 64-bit number
			digits = 20;
		}

		return createConverterComp(param, converter, digits);
	}

	/**
	 * Float and double fields never use hex and keep the default width of 10 columns.
	 */
	private ParameterUi createFloatPropertyComp(IParameterValue param) {
		StringToObjectConverter converter = new StringToFloatConverter();
		return createConverterComp(param, converter);
	}

	private ParameterUi createDoublePropertyComp(IParameterValue param) {
		StringToObjectConverter converter = new StringToDoubleConverter();
		return createConverterComp(param, converter);
	}

	/**
	 * Field width follows the BIT_WIDTH hint, 64 bits by default, and a negative hint keeps 64. In
	 * hex the width is ceil(bits/4) digits plus 2 for the prefix, so 33 bits gives 9 digits and 11
	 * columns.
	 */
	private ParameterUi createBigIntegerPropertyComp(IParameterValue param) {
		boolean useHex = isHappiestInHexadecimal(param);
		String value = DisplayHintUtil.getHintValue(param.getDisplayHints(), EDisplayHint.BIT_WIDTH);
		int bitWidth = 64;
		if (AltString.aintBlank(value)) {
			int w = AltString.stringToInt(value);
			if (w >= 0)
				bitWidth = w;
		}

		int numDigits = 10;
		StringToObjectConverter converter;
		int fieldWidth = 10;
		if (useHex) { // 0xfffffffe00012397
			numDigits = (bitWidth + 3) / 4;
			converter = new HexStringToBigIntegerConverter(param);
			fieldWidth = numDigits + 2; // 0x + number of hex digits for the bit width
		} else {
			// 888888888888888888888888
			numDigits = (int) Math.log10(Math.pow(2, bitWidth)) + 1;
			converter = new StringToBigIntegerConverter(numDigits);
			fieldWidth = numDigits;
		}

		return createConverterComp(param, converter, fieldWidth);
	}

	private ParameterUi createConverterComp(IParameterValue param, StringToObjectConverter converter) {
		return createConverterComp(param, converter, 10);
	}

	/**
	 * Shared body for all the numeric text fields: the same converter formats the value for
	 * display in TextFieldUpdater and parses typed text in addTextFieldListener.
	 */
	private ParameterUi createConverterComp(final IParameterValue param, StringToObjectConverter converter,
			int numDigits) {
		final JTextField textField = new BeeTextField(param.isDerived(), numDigits);

		Runnable updater = new TextFieldUpdater(param, textField, converter);
		updater.run();

		addTextFieldListener(param, textField, converter, updater);

		return new ParameterUi(textField, updater);
	}

	/**
	 * Combo box of connection points held in a ConnectionPointComboBoxModel. The list is refreshed
	 * from the parameter when the box is built and again whenever it gains focus.
	 */
	private ParameterUi createConnectionPointPropertyComp(final IParameterValue param) {
		final ConnectionPointComboBoxModel model = new ConnectionPointComboBoxModel();

		final JComboBox comboBox = new JComboBox(model);
		comboBox.setMaximumRowCount(25);
		comboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// A point whose module has a non-empty name is shown through
				// CONNECTION_POINT_NAME_FORMAT, and otherwise by its bare name. Any entry that is
				// not a connection point, including null, is shown as the NO_CONNECTION_POINT
				// text.
				IConnectionPoint cp = null;
				if (value instanceof IConnectionPoint) {
					cp = (IConnectionPoint) value;
				}
				if (cp != null) {
					String moduleName = cp.getModule() == null ? "" : cp.getModule().getName();
					if (moduleName == null)
						moduleName = "";
					if (moduleName.length() > 0)
						value = MessageFormat.format(BasicElementEditorStrings.CONNECTION_POINT_NAME_FORMAT.toString(),
								moduleName, cp.getName());
					else
						value = cp.getName();
				} else {
					value = BasicElementEditorStrings.NO_CONNECTION_POINT.toString();
				}
				return super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
			}
		});
		// The stored value is preselected before the list is filled; the updater below reselects
		// it once the elements are in place.
		model.setSelectedItem(param.getValue());

		// Refresh the available connection points now and whenever the combo box gains focus
		final Runnable legalRangeUpdater = new Runnable() {
			public void run() {
				model.setElementsIfDifferent(param);
			}
		};
		legalRangeUpdater.run();

		comboBox.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				legalRangeUpdater.run();
			}
		});

		// Matches by identity rather than equals, so the value is selected only if that very
		// object is in the list. When it is not found, the value is appended to the model so the
		// box can still show it.
		Runnable updater = new Runnable() {
			public void run() {
				Object value = param.getValue();
				boolean setSelection = false;
				for (int i = 0; i < comboBox.getItemCount(); i++) {
					Object o = comboBox.getItemAt(i);
					if (value == o) { // will return true if both are null
						comboBox.setSelectedIndex(i);
						setSelection = true;
						break;
					}
				}
				if (!setSelection) {
					model.addElement(value);
					comboBox.setSelectedItem(value);
				}
			}
		};
		updater.run();

		// Writes back only when the selection is a different object that is not equal to the old
		// value, so selections made by the updater do not lead to repeated setValue calls.
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selection = comboBox.getSelectedItem();
				Object oldValue = param.getValue();
				if (oldValue == selection)
					return;
				if (oldValue != null && oldValue.equals(selection))
					return;
				param.setValue(selection);
			}
		});

		return new ParameterUi(comboBox, updater);
	}

	/**
	 * Combo box for parameters with list-like legal ranges. ComboBoxLegalRangeUpdater fills the
	 * entries, and the renderer shows a Range's high value as the label for its low value.
	 */
	private ParameterUi createListPropertyComp(final IParameterValue param) {
		final DefaultComboBoxModel model = new DefaultComboBoxModel();

		final JComboBox comboBox = new JComboBox(model);
		comboBox.setMaximumRowCount(25);
		comboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// A Range whose low equals the shown value substitutes its high as the label, so a
				// Range of 3 to "Fast" displays "Fast" while the stored value stays 3. A null or
				// empty result shows NO_ITEM_SELECTED.
				List<?> list = param.getLegalRanges();
				for (Object o : list) {
					if (o instanceof IParameterDescriptor.Range) {
						IParameterDescriptor.Range r = (IParameterDescriptor.Range) o;
						if (r.getLow() == value || r.getLow().equals(value)) {
							value = r.getHigh();
						}
					}
				}
				if (value == null || (value instanceof String && ((String) value).length() == 0)) {
					value = BasicElementEditorStrings.NO_ITEM_SELECTED.toString();
				}
				Component comp = super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
				// The foreground is set to white when selected and black otherwise, rather than
				// left to the look and feel.
				if (comp instanceof JComponent) {
					if (isSelected) {
						((JComponent) comp).setForeground(Color.white);
					} else {
						((JComponent) comp).setForeground(Color.black);
					}
				}
				return comp;
			}
		});
		model.setSelectedItem(param.getValue());

		final Runnable legalRangeUpdater = new ComboBoxLegalRangeUpdater(model, param);
		legalRangeUpdater.run();

		// The refresh on focus gain is queued with invokeLater, so it runs after the current focus
		// event has been handled.
		comboBox.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				EventQueue.invokeLater(legalRangeUpdater);
			}
		});

		// Refreshes the choices first, then returns early when the box already shows the value.
		// Otherwise it selects the first equal item, or appends the value so that a value outside
		// the legal list is still displayed.
		final Runnable updater = new Runnable() {
			public void run() {
				legalRangeUpdater.run();
				Object value = param.getValue();
				Object selectedItem = comboBox.getSelectedItem();
				if (value == selectedItem || (value != null && value.equals(selectedItem))) {
					return;
				}
				boolean setSelection = false;
				for (int i = 0; i < comboBox.getItemCount(); i++) {
					Object o = comboBox.getItemAt(i);
					if ((value != null && value.equals(o)) || (value == null && o == null)) {
						// will return true if both are null
						comboBox.setSelectedIndex(i);
						setSelection = true;
						break;
					}
				}
				if (!setSelection) {
					comboBox.addItem(value);
					comboBox.setSelectedItem(value);
				}
			}
		};
		updater.run();

		// A null selection is ignored for primitive types, which cannot hold null, and a selection
		// equal to the current value is not written back.
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selection = comboBox.getSelectedItem();
				if (selection == null && param.getType().isPrimitive())
					return;
				Object oldValue = param.getValue();
				if (oldValue == selection)
					return;
				if (selection != null && selection.equals(oldValue))
					return;
				param.setValue(selection);
			}
		});

		// Free typing is allowed only with the EDITABLE hint and only for String-assignable types,
		// because typed text reaches setValue as a String.
		if (DisplayHintUtil.hasHint(param, EDisplayHint.EDITABLE)) {
			if (param.getType().isAssignableFrom(String.class)) {
				comboBox.setEditable(true); // String values can be editable in the combobox
			}
		}

		// The refresh runs inside updater and is also registered as a range updater, so
		// updateRanges refreshes the choices alone while update refreshes both the choices and the
		// selection.
		ParameterUi ui = new ParameterUi(comboBox, updater);
		ui.addRangeUpdater(legalRangeUpdater);

		return ui;
	}

	/**
	 * Creates one radio button per legal-range entry, all in one ButtonGroup. Each entry is
	 * treated as a Range whose low is the stored value and whose high, when it is a different
	 * String, is the label; a Range of 1 to "On" gives a button labelled On that stores 1.
	 */
	private ParameterUi createListRadioButtons(final IParameterValue param) {
		ParameterUi ui = new ParameterUi();

		ButtonGroup group = new ButtonGroup();
		List<?> ranges = param.getLegalRanges();
		for (Object o : ranges) {
			IParameterDescriptor.Range r = (IParameterDescriptor.Range) o;
			final Object value = r.getLow();

			String label = value.toString();
			if (r.getHigh() != r.getLow() && r.getHigh() instanceof String) {
				label = (String) r.getHigh();
			}
			JRadioButton button = new JRadioButton(label);
			group.add(button);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object selection = value;
					param.setValue(selection);
				}
			});
			// Each button has its own updater, so ParameterUi.update reselects the button whose
			// value equals the current one.
			Runnable updater = new Runnable() {
				public void run() {
					Object newValue = param.getValue();
					boolean selected = (newValue == value || (newValue != null && newValue.equals(value)));
					button.setSelected(selected);
				}
			};
			updater.run();
			ui.addUpdater(updater);
			ui.addComponent(button);
		}

		return ui;
	}

	/**
	 * Creates one button per enum constant, labelled by toString. Selection compares by identity,
	 * which works because each enum constant is a single instance.
	 */
	private ParameterUi createEnumRadioButtons(final IParameterValue param) {
		ParameterUi ui = new ParameterUi();

		ButtonGroup group = new ButtonGroup();

		Object[] enums = param.getType().getEnumConstants();
		for (Object o : enums) {
			final Object value = o;
			String label = value.toString();
			JRadioButton button = new JRadioButton(label);
			group.add(button);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object selection = value;
					param.setValue(selection);
				}
			});
			Runnable updater = new Runnable() {
				public void run() {
					Object newValue = param.getValue();
					boolean selected = (newValue == value);
					button.setSelected(selected);
				}
			};
			updater.run();
			ui.addUpdater(updater);
			ui.addComponent(button);
		}

		return ui;
	}

	/**
	 * Lists every constant of the enum. The action listener skips writes when the selection equals
	 * the current value, so the updater's setSelectedItem does not write the value back to the
	 * parameter.
	 */
	@SuppressWarnings("unchecked")
	private ParameterUi createEnumPropertyComp(final IParameterValue param) {
		@SuppressWarnings("rawtypes")
		JComboBox comboBox = new JComboBox(param.getType().getEnumConstants());

		Runnable updater = new Runnable() {
			public void run() {
				Object value = param.getValue();
				comboBox.setSelectedItem(value);
			}
		};
		updater.run();

		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object oldValue = param.getValue();
				Object selection = comboBox.getSelectedItem();
				if (oldValue == selection || (oldValue != null && oldValue.equals(selection)))
					return;
				param.setValue(selection);
			}
		});
		comboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				Component comp = super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
				if (comp instanceof JComponent) {
					if (isSelected) {
						((JComponent) comp).setForeground(Color.white);
					} else {
						((JComponent) comp).setForeground(Color.black);
					}
				}
				return comp;
			}
		});

		return new ParameterUi(comboBox, updater);
	}

	/**
	 * Shows derived values without any edit listeners. An enum value is shown through its resource
	 * string rather than its constant name, and null shows an empty field.
	 */
	private ParameterUi createReadOnlyDerivedPropertyComp(IParameterValue param) {
		String columnHint = DisplayHintUtil.getHintValue(param, EDisplayHint.COLUMNS);
		int columns = AltString.stringToInt(columnHint);
		if (columns == 0)
			columns = 35;
		final JTextComponent textField = new BeeTextField(param.isDerived(), columns);
		Runnable updater = new Runnable() {
			public void run() {
				Object value = param.getValue();
				String s = "";
				if (value instanceof Enum) {
					s = StringResource.getResourceString((Enum<?>) value);
				} else if (value != null) {
					s = value.toString();
				}
				textField.setText(s);
			}
		};
		updater.run();

		return new ParameterUi(textField, updater);
	}

	private ParameterUi createBooleanPropertyComp(IParameterValue param) {
		String text = param.getDisplayName();

		return createCheckBoxBooleanPropertyComp(param, text);
	}

	/**
	 * A null Boolean is shown unchecked, and each click writes Boolean true or false to the
	 * parameter.
	 */
	private ParameterUi createCheckBoxBooleanPropertyComp(final IParameterValue param, String text) {
		final JCheckBox checkBox = text == null ? new JCheckBox() : new JCheckBox(text);

		Runnable updater = new Runnable() {
			public void run() {
				Boolean value = (Boolean) param.getValue();
				if (value == null)
					value = false;
				checkBox.setSelected(value);
			}
		};
		updater.run();

		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selection = checkBox.isSelected();
				param.setValue(selection);
			}
		});

		return new ParameterUi(checkBox, updater);
	}

	/**
	 * Maps an Integer parameter onto a check box: a non-zero value shows checked, null shows
	 * unchecked, and clicks store exactly 1 or 0.
	 */
	private ParameterUi createIntegerCheckboxPropertyComp(final IParameterValue param, String text) {
		final JCheckBox checkBox = text == null ? new JCheckBox() : new JCheckBox(text);

		Runnable updater = new Runnable() {
			public void run() {
				Integer value = (Integer) param.getValue();
				if (value == null)
					value = 0;
				checkBox.setSelected(value != 0);
			}
		};
		updater.run();

		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean selection = checkBox.isSelected();
				param.setValue(selection ? 1 : 0);
			}
		});

		return new ParameterUi(checkBox, updater);
	}

	/**
	 * Attaches three save triggers that all call saveText: Enter (single-line fields only), focus
	 * loss, and a one-shot two-second timer restarted by each keystroke. A document listener
	 * separately turns the text red while it is out of range or badly formatted.
	 */
	private void addTextFieldListener(final IParameterValue param, final JTextComponent textField,
			final StringToObjectConverter converter, final Runnable updater) {

		if (textField instanceof JTextField) {
			((JTextField) textField).addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					saveText(param, textField, converter, updater);
				}
			});
		}

		textField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				saveText(param, textField, converter, updater);
			}
		});

		// Typing in bursts keeps pushing the timer back, so the value is saved two seconds after
		// the last keystroke; keys at 0s, 1s and 1.5s produce one save at about 3.5s.
		final Timer timer = new Timer(2000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveText(param, textField, converter, updater);
			}
		});
		textField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// The restart is queued until the key event has been handled, and is skipped once
				// the field is no longer displayable.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						if (textField.isDisplayable())
							timer.restart();
					}
				});
			}
		});
		timer.setInitialDelay(2000);
		timer.setRepeats(false);

		final Color defaultColor = textField.getForeground();
		final Color outOfRangeColor = Color.red;
		textField.getDocument().addDocumentListener(new BasicDocumentListener() {

			// With no ranges, any value is in range. Otherwise a Range with one null bound accepts
			// only its other bound or a null value, and a fully bounded Range accepts only Numbers
			// that ParamUtils.numericValueInRange places inside it. Non-Range entries and Ranges
			// with both bounds null are skipped, so a list holding only those rejects every value.
			private boolean isInRange(Object value) {
				List<?> ranges = param.getLegalRanges();
				if (ranges == null)
					return true;
				if (ranges.size() == 0)
					return true;

				boolean valueInRange = false;
				for (Object range : ranges) {
					if (range == null)
						continue;
					if (!(range instanceof IParameterDescriptor.Range))
						continue;

					IParameterDescriptor.Range r = (IParameterDescriptor.Range) range;
					Object low = r.getLow();
					Object high = r.getHigh();

					if (low == null && high == null) {
						continue;
					}
					if (low == null || high == null) {
						if ((value == null) || (low != null && low.equals(value)) || (high != null && high.equals(value))) {
							valueInRange = true;
							break;
						}
						continue;
					}
					if (value instanceof Number) {
						if (ParamUtils.numericValueInRange(low, high, (Number) value)) {
							valueInRange = true;
							break;
						}
					}
				}

				return valueInRange;
			}

			@Override
			protected void textChanged(DocumentEvent e) {
				final String s = textField.getText();
				if (s == null)
					return;
				// With no converter the raw text is range-checked; otherwise the converted object
				// is. The format is checked only for values already in range, since any
				// out-of-range value is coloured red anyway.
				Object value = converter == null ? s : converter.getObject(s);
				boolean valueInRange = isInRange(value);

				boolean valueIsCorrectlyFormatted = true;
				if (valueInRange && converter != null)
					valueIsCorrectlyFormatted = converter.isValidFormat(s);
				final boolean valueIsValid = valueInRange && valueIsCorrectlyFormatted;
				final Color color = valueIsValid ? defaultColor : outOfRangeColor;
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						textField.setForeground(color);
					}
				});
			}
		});
	}

	/**
	 * Without a converter, the text goes through setValueString, and FILE parameters first have
	 * their slashes normalised and the normalised path shown. With a converter, the converted
	 * object goes through setValue. The updater then rewrites the field from the parameter, so the
	 * field shows the value as the parameter now holds it.
	 */
	void saveText(IParameterValue param, JTextComponent textField, StringToObjectConverter converter, Runnable updater) {
		String text = textField.getText();
		if (converter == null) {
			// If this is a file parameter, then before setting the text, run
			// goodSlash() on it and show the cleaned path in the text field
			if (DisplayHintUtil.hasHint(param, EDisplayHint.FILE)) {
				String cleanText = AltFile.goodSlash(text);
				// The field is rewritten only when normalising changed the text, which avoids an
				// extra document event.
				if (!text.equals(cleanText)) {
					text = cleanText;
					textField.setText(cleanText);
				}
			}
			param.setValueString(text);
		} else {
			param.setValue(converter.getObject(text));
		}

		if (updater != null)
			updater.run();
	}

	/**
	 * Creates a table UI for an array-typed parameter.
	 * 
	 * @param param
	 *            the array parameter
	 * @return the table UI
	 */
	IParameterUi createArrayTable(final IParameterValue param) {
		List<IParameterValue> params = new ArrayList<IParameterValue>();
		params.add(param);
		// A value of -1 means there is no ROWS hint; createTableGroupUi turns any value below 1
		// into 7 visible rows. FIXED_SIZE removes the add and remove buttons.
		int rows = -1;
		if (DisplayHintUtil.hasHint(param, EDisplayHint.ROWS)) {
			String hint = DisplayHintUtil.getHintValue(param, EDisplayHint.ROWS);
			rows = AltString.stringToInt(hint);
		}
		boolean fixedLength = DisplayHintUtil.hasHint(param, EDisplayHint.FIXED_SIZE);
		return createTableGroupUi(params, rows, fixedLength);
	}

	/**
	 * Builds one table with a column per parameter, where each row key is an array index shared by
	 * all the columns.
	 */
	public static IParameterUi createTableGroupUi(final List<IParameterValue> params, int visibleRows, boolean fixedLength) {
		if (visibleRows < 1)
			visibleRows = 7;
		List<TableColumnInfo<Object, Integer>> infos = new ArrayList<TableColumnInfo<Object, Integer>>();
		for (IParameterValue param : params) {
			String id = param.getDisplayName();
			String displayName = param.getDisplayName();

			String widthStr = DisplayHintUtil.getHintValue(param.getDisplayHints(), EDisplayHint.WIDTH);
			int preferredWidth = AltString.stringToInt(widthStr);
			if (preferredWidth <= 0) {
				// Default column widths are 150 pixels for String[] columns and 90 pixels for the
				// others.
				preferredWidth = param.getType() == String[].class ? 150 : 90;
			}

			TableGroupComboboxUiWrangler wrangler = null;
			IDataWrangler<Object, Integer> data = new ArrayDataWrangler(param);

			Class<?> type = param.getType().getComponentType();
			// Columns whose element type has list-like legal ranges edit through a combo box
			// wrangler; the others pass a null UI wrangler.
			if (ParamUtils.hasListLikeLegalRanges(param.getLegalRanges(), type)) {
				wrangler = new TableGroupComboboxUiWrangler(param);
			}
			TableColumnInfo<Object, Integer> info = new TableColumnInfo<Object, Integer>(id, displayName,
					preferredWidth, true, (IUiWrangler) wrangler, data);
			infos.add(info);

		}
		ColumnTableModel<Object, Integer> model = new ColumnTableModel<Object, Integer>(null, infos) {
			@Override
			protected List<Integer> createTableEntries() {
				// Rows are the indexes 0 to n-1 of the first parameter's array, so a three-element
				// array gives entries 0, 1 and 2, and a null value gives no rows.
				int size = 0;
				if (params.size() > 0) {
					IParameterValue param = params.get(0);
					size = getSize(param.getValue(), param.getType());
				}
				List<Integer> list = new ArrayList<Integer>(size);
				for (int i = 0; i < size; i++)
					list.add(i, i);
				return list;
			}

			private int getSize(Object value, Class<?> type) {
				if (value != null) {
					// Array.getLength works on both object and primitive arrays, so int[] and
					// Integer[] values size the table the same way.
					return Array.getLength(value);
				} else {
					return 0;
				}
			}
		};
		final ColumnTable<Object, Integer> table = new ColumnTable<Object, Integer>(model);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		final RowSorter<TableModel> sorter = new UpDownNoneTableRowSorter(model);
		table.setRowSorter(sorter);

		List<String> paramNames = new ArrayList<String>();
		for (IParameterValue param : params) {
			paramNames.add(param.getName());
		}

		// The joined parameter names, such as a_b for parameters a and b, prefix the names of the
		// table and its buttons.
		final String name = AltString.join(paramNames, "_");
		table.setName(name + "_table");

		final JScrollPane scrollpane = new JScrollPane(table);

		Dimension size = table.getPreferredSize();
		int tableHeaderHeight = table.getTableHeader().getPreferredSize().height;
		Border scrollPaneBorder = scrollpane.getBorder();
		Insets scrollPaneInsets = scrollPaneBorder.getBorderInsets(scrollpane);
		int borderHeight = scrollPaneInsets.top + scrollPaneInsets.bottom;
		// The height is visibleRows - 1 row heights plus the header and the border. With 7 rows of
		// 16 pixels, a 20-pixel header and 2 pixels of border, that is 96 + 20 + 2 = 118.
		size.height = table.getRowHeight() * (visibleRows - 1) + tableHeaderHeight + borderHeight;
		scrollpane.setPreferredSize(size);
		scrollpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel panel = null;
		JButton addButton = null;
		JButton removeButton = null;
		Runnable updater = null;
		if (!fixedLength) {
			addButton = new JButton(BasicElementEditorStrings.ADD_ROW.toString());
			addButton.setName(name + "_add");
			addButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Every parameter in the group grows by one so the columns stay the same
					// length; the new last row is selected after the resulting updates have been
					// processed.
					for (IParameterValue param : params) {
						embiggen(param);
					}
					
					// Select the new row
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							int rowCount = table.getRowCount();
							UiUtils.selectAndScrollToTableRow(table, rowCount - 1);
						}
					});
				}

				// A null array becomes a one-element array of the component type; otherwise
				// copyArray extends the array by one. The last slot receives the parameter's
				// initial value when there is one, and otherwise keeps the array default, such as
				// 0 or null.
				private void embiggen(IParameterValue param) {
					Object o = param.getValue();
					Object values = o;
					if (values == null) {
						values = Array.newInstance(param.getType().getComponentType(), 1);
					} else {
						values = ArrayDataWrangler.copyArray(values, Array.getLength(values) + 1);
					}
					Object initialValue = ParameterUtil.getInitialValue(param);
					if (initialValue != null)
						Array.set(values, Array.getLength(values) - 1, initialValue);
					param.setValue(values);
				}
			});

			removeButton = new JButton(BasicElementEditorStrings.REMOVE_ROW.toString());
			removeButton.setName(name + "_remove");
			// The remove button starts disabled because no row is selected yet.
			removeButton.setEnabled(false);
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					final List<Integer> selected = new ArrayList<Integer>();
					// View rows are mapped to model rows because the sorter may reorder them; the
					// model row is the array index.
					for (int i : table.getSelectedRows()) {
						selected.add(table.convertRowIndexToModel(i));
					}
					for (IParameterValue param : params) {
						ensmallen(selected, param);
					}
				}

				// Builds a shorter array by copying the unselected indexes in order. Removing
				// index 1 from [a, b, c]: copyArray first trims to [a, b], then the loop writes a
				// and c, giving [a, c].
				private void ensmallen(List<Integer> selected, IParameterValue param) {
					Object values = param.getValue();
					Object newValues = ArrayDataWrangler.copyArray(values, Array.getLength(values) - selected.size());
					int newi = 0;
					for (int oldi = 0; oldi < Array.getLength(values); oldi++) {
						if (!selected.contains(oldi)) {
							Array.set(newValues, newi, Array.get(values, oldi));
							newi++;
						}
					}
					param.setValue(newValues);
				}
			});

			// Prevent the button from taking up significantly more vertical
			// space
			UiUtils.setNarrowMargin(addButton);
			UiUtils.setNarrowMargin(removeButton);
		}

		final JButton addButtonF = addButton;
		final JButton removeButtonF = removeButton;
		// Enabling recomputes the buttons from the parameters: add is enabled only if every
		// parameter is enabled, and remove also needs a selected row. The table is rebuilt in
		// every case.
		panel = new JPanel(new MigLayout("insets 0, wrap 2")) {
			@Override
			public void setEnabled(boolean enabled) {
				super.setEnabled(enabled);
				if (addButtonF != null) {
					boolean enable = true;
					for (IParameterValue param : params) {
						enable &= param.isEnabled();
					}
					addButtonF.setEnabled(enable);
					if (removeButtonF != null) {
						removeButtonF.setEnabled(enable & table.getSelectedRowCount() > 0);
					}
				}
				table.getColumnTableModel().rebuildTablePlease();
			}
		};
		panel.add(scrollpane, "span");
		if (addButtonF != null) {
			panel.add(addButton, "gapbottom 5");
			panel.add(removeButton, "gapbottom 5");
			// Selection changes enable the remove button only when a row is selected and every
			// parameter is enabled.
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					boolean enable = table.getSelectedRowCount() > 0;
					for (IParameterValue param : params) {
						enable &= param.isEnabled();
					}
					if (removeButtonF != null) {
						removeButtonF.setEnabled(enable);
					}
				}
			});
		}

		// Queues the same button refresh and a table rebuild on the event queue, so parameter
		// changes are shown after the current event completes.
		updater = new Runnable() {
			public void run() {
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						if (addButtonF != null) {
							boolean enable = true;
							for (IParameterValue param : params) {
								enable &= param.isEnabled();
							}
							addButtonF.setEnabled(enable);
							if (removeButtonF != null) {
								removeButtonF.setEnabled(enable & table.getSelectedRowCount() > 0);
							}
						}
						table.getColumnTableModel().rebuildTablePlease();
					}
				});
			}
		};

		return new ParameterUi(panel, updater);
	}

	/**
	 * Reads and writes one array element per table cell, converting between the element type and
	 * its string form with the basic Converter, in hex when the parameter prefers it.
	 */
	private static class ArrayDataWrangler implements IDataWrangler<Object, Integer> {
		private final IParameterValue param;
		private final Converter converter;
		private final boolean preferHex;

		public ArrayDataWrangler(IParameterValue param) {
			this.param = param;
			converter = Converter.getBasicConverter(true);
			preferHex = ParameterComponentFactory2.isHappiestInHexadecimal(param);
		}

		/**
		 * Reads from a copy of the array. A null array or an index past its end gives null, and a
		 * null element stays null instead of being converted.
		 */
		public Object getValue(ColumnTableModel<Object, Integer> model, Integer entry) {
			Object values = param.getValue();
			if (values == null) {
				values = Array.newInstance(param.getType().getComponentType(), 0);
			} else {
				values = copyArray(values, Array.getLength(values));
			}
			if (entry == null || entry >= Array.getLength(values))
				return null;
			Object value = Array.get(values, entry);
			value = value == null ? null : converter.convert(value, value.getClass(), String.class, preferHex);
			return value;
		}

		public boolean isEditable(ColumnTableModel<Object, Integer> model, Integer entry) {
			return param.isEnabled() && !param.isDerived();
		}

		/**
		 * Copies into a new array of the same component type, truncating or padding with default
		 * values; copying an int[] of [1, 2, 3] to length 5 gives [1, 2, 3, 0, 0].
		 */
		private static Object copyArray(Object array, int length) {
			Object copy = Array.newInstance(array.getClass().getComponentType(), length);
			System.arraycopy(array, 0, copy, 0, Math.min(length, Array.getLength(array)));
			return copy;
		}

		/**
		 * Works on a copy at least as long as the table's row count, so an index beyond the
		 * array's current end still has a slot. The edited element is converted to the component
		 * type, and the whole new array is set on the parameter.
		 */
		public void setValue(ColumnTableModel<Object, Integer> model, int row, int column, Integer entry, Object value) {
			Object values = param.getValue();
			values = copyArray(values, Math.max(model.getRowCount(), Array.getLength(values)));
			if (entry == null || entry >= Array.getLength(values))
				return;
			Object v = value == null ? null : converter.convert(value, value.getClass(), param.getType()
					.getComponentType(), preferHex);
			Array.set(values, entry, v);
			param.setValue(values);
		}
	}

	/**
	 * Updater for the numeric fields: it writes the parameter value into the field through the
	 * converter's getString.
	 */
	class TextFieldUpdater implements Runnable {
		private final StringToObjectConverter converter;
		private final JTextField textField;
		private final IParameterValue param;

		public TextFieldUpdater(IParameterValue param, JTextField textField, StringToObjectConverter converter) {
			this.textField = textField;
			this.converter = converter;
			this.param = param;
		}

		public void run() {
			Object value = param.getValue();
			textField.setText(converter.getString(value));
		}
	}

	/**
	 * Static factory equivalent to the constructor.
	 */
	public static ParameterComponentFactory2 create() {
		return new ParameterComponentFactory2();
	}
}
