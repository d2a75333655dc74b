/*
 * Builds a display-only label for a bean property: a READ auto-binding copies the property's value
 * into the label's text through a converter that calls toString, so the label follows the bean but
 * never writes back.
 */
package com.torrazo.ui.introspection.internal;

import com.torrazo.ui.introspection.IProperty;
import com.torrazo.ui.introspection.IPropertyEditorFactory;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.Property;

/**
 * Bind a label to a property.
 */
public class LabelBinding implements IPropertyEditorFactory {

	@SuppressWarnings("unchecked")
    @Override
    public JComponent create(IProperty pd, Object bean) {
		Property p =  pd.getBeansBindingProperty();

		// Capping the maximum height at the preferred height keeps layouts from stretching the
		// label vertically.
		JLabel graphic = new JLabel() {
			@Override public Dimension getMaximumSize() {
				Dimension max = super.getMaximumSize();
				Dimension pref = super.getPreferredSize();
				max.height = pref.height;
				return max;
			}
		};
		Property graphicp = BeanProperty.create("text");
		Binding b = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, bean, p, graphic, graphicp);
		// The converter lets values of any type fill the label's String text.
		b.setConverter(new UnknownConverter());
		b.bind();
		return graphic;
	}

	static class UnknownConverter extends Converter<Object,String> {

		@Override public String convertForward(Object value) {
			return value.toString();
		}

		@Override public Object convertReverse(String value) {
			// A READ binding only copies from bean to label, so this is not reached there.
			throw new IllegalArgumentException("Only read-only properties supported");
		}

	}

}
