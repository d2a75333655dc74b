package com.torrazo.ui.introspection.internal;

import com.torrazo.ui.introspection.IProperty;
import com.torrazo.ui.introspection.IPropertyEditorFactory;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Property;

/**
 * Property editor factory that will use one of a list of fixed set of values to control a JComboBox. The
 * edit property will be bound to the selected value of the JComboBox.
 */
public class ComboBoxBinding implements IPropertyEditorFactory {

	@SuppressWarnings("unchecked")
    @Override
    public JComponent create(IProperty pd, Object bean) {
		Property p =  pd.getBeansBindingProperty();

		// The maximum height is capped at the preferred height, so a stretching layout widens the
		// combo box but never makes it taller.
		JComboBox graphic = new JComboBox(createModel(pd,bean)) {
			@Override public Dimension getMaximumSize() {
				Dimension max = super.getMaximumSize();
				Dimension pref = super.getPreferredSize();
				max.height = pref.height;
				return max;
			}
		};
		Property graphicp = BeanProperty.create("selectedItem");
		// The binding is READ_WRITE. A selection is written back to the bean property, and changes
		// to the property move the selection.
		Binding b = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, bean, p, graphic, graphicp);
		b.bind();
		return graphic;
	}

	/**
	 * Helper method to create the model required for the combo box. The default implementation
	 * requires that the edited property be an enum and will use that enum as the source for the
	 * values in the list. This implementation also searches for a method on the bean with
	 * the name "get{Edited property name}Filter" that returns a ComboBoxModel object that
	 * restricts the list of entries. 
	 * @param pd Property being edited
	 * @param bean Bean containing the edited property
	 * @return A non-null ComboBoxModel.
	 */
	@SuppressWarnings("unchecked")
    private ComboBoxModel createModel(IProperty pd, Object bean) {

		// Only a missing filter method falls back to the enum values. Other reflection failures,
		// and exceptions thrown by the filter itself, are rethrown as RuntimeException.
		try {
			String firstLetter = pd.getName().substring(0,1);
			String rest = pd.getName().substring(1);
			// For a property "mode" this looks up a public no-argument method "getModeFilter",
			// which may be inherited. The name must have at least one character for
			// substring(0,1).
			Method filter = bean.getClass().getMethod("get"+firstLetter.toUpperCase()+rest+"Filter");
			Object r = filter.invoke(bean);
			// A filter that returns null or any other type also falls back to the enum values.
			if (r instanceof ComboBoxModel)
				return (ComboBoxModel) r;
		} catch (SecurityException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException ignore) {
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}

		return new DefaultComboBoxModel(propertyValues(pd, bean));
	}

	/**
	 * Helper method that returns all of the possible values for the edited
	 * property.
	 * @param pd Property being edited
	 * @param bean Bean containing the edited property
	 */
	@SuppressWarnings("unchecked")
    protected Object[] propertyValues(IProperty pd, Object bean) {
		// Only enum-typed properties are supported here. Any other type throws
		// IllegalArgumentException, so non-enum properties need a subclass that overrides this
		// method.
		Class c = pd.getPropertyType();
		if (Enum.class.isAssignableFrom(c)) {
			ArrayList<Object> results = new ArrayList<Object>();
			// getEnumConstants lists the constants in declaration order, so the list shows them in
			// that order.
			for (Object o : c.getEnumConstants()) {
				results.add(o);
			}
			return results.toArray(new Object[0]);
		} else {
			throw new IllegalArgumentException("Must subclass to support anthing other than an enum");
		}
	}

}
