package com.torrazo.ui.introspection.internal;

import com.torrazo.ui.introspection.IProperty;
import com.torrazo.ui.introspection.IPropertyPanelModel;
import com.torrazo.ui.introspection.PropertyForm;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ApplicationContext;

/**
 * This class manages the list of bindings between properties and the
 * editor fields in the available property panel. A PropertyForm
 * annotation can be applied to the bean's class that controls the
 * presentation of properties.
 * 
 * @see PropertyForm
 */
public class BeanInfoPropertyModel implements IPropertyPanelModel {

	private List<Action> actions;
	private Map<String,PropertyDescriptorProperty> allProperties;
	private List<String> propertyDisplayOrder;
	private PropertyForm form;
	private Object bean;

	/**
	 * Creates the properties of the bean from its BeanInfo. Properties named in the
	 * suppressProperties attribute of the PropertyForm annotation are hidden.
	 *
	 * @param bean The bean to extract Properties from.
	 * @throws Exception Thrown if something is wrong with the bean class.
	 */
	public BeanInfoPropertyModel(Object bean) throws Exception {
		// The order matters: form must be read before actionsForBean and
		// computePropertyDisplayOrder, because both consult it. allProperties must be filled
		// before the suppression loop below calls getProperty.
		this.bean = bean;
		form = bean.getClass().getAnnotation(PropertyForm.class);
		actions = actionsForBean();
		allProperties = rawPropertyList();
		propertyDisplayOrder = computePropertyDisplayOrder();

		if (form != null) {
			// Names that match no bean property are ignored. A suppressed property stays in
			// allProperties, so getProperty still returns it; it is only left out of
			// getDisplayProperties.
			for (String nm : form.suppressProperties()) {
				PropertyDescriptorProperty p = getProperty(nm);
				if (p != null) {
					p.setVisible(false);
				}
			}
		}
	}

	@Override
    public List<Action> getActions() {
		return actions;
	}

	@Override
    public List<IProperty> getDisplayProperties() {
		// Names in the display order with no matching property, and hidden properties, are
		// skipped. For example, an order of three names with one suppressed yields two entries.
		List<IProperty> props = new ArrayList<IProperty>(propertyDisplayOrder.size());
		for (String nm : propertyDisplayOrder) {
			PropertyDescriptorProperty pdp = allProperties.get(nm);
			if (pdp != null && pdp.isVisible()) {
				props.add(pdp);
			}
		}
		return props;
	}

	@Override
    public Object getPropertySource() {
		return bean;
	}

	/**
	 * This method generates the ordered list of property names. The names given in
	 * the PropertyForm annotation are used unless the annotation is missing or only
	 * lists "*", in which case all bean properties are used.
	 * 
	 * @return the filtered list
	 * @throws Exception
	 */
	protected List<String> computePropertyDisplayOrder() throws Exception {
		List<String> names = new ArrayList<String>();

		// Only a list holding exactly one "*" selects every property. An empty propertyNames list
		// gives an empty order, so no properties are displayed.
		if (form == null || (form.propertyNames().length == 1 && form.propertyNames()[0].equals("*"))) {
			BeanInfo b = Introspector.getBeanInfo(bean.getClass());
			// The order here is whatever the Introspector returns. It includes the read-only
			// "class" property that every object has through getClass.
			for (PropertyDescriptor pd : b.getPropertyDescriptors()) {
				names.add(pd.getName());
			}
		} else {
			for (String nm : form.propertyNames()) {
				names.add(nm);
			}
		}
		return names;
	}

	Map<String,PropertyDescriptorProperty> rawPropertyList() throws Exception {
		BeanInfo b = Introspector.getBeanInfo(bean.getClass());
		Map<String,PropertyDescriptorProperty> descriptors = new HashMap<String,PropertyDescriptorProperty>();
		for (PropertyDescriptor pd : b.getPropertyDescriptors()) {
			// The map is keyed by property name, and every descriptor gets an entry whether or not
			// it is displayed.
			descriptors.put(pd.getName(), new PropertyDescriptorProperty(bean, pd));
		}
		return descriptors;
	}

	/**
	 * Extracts actions from the bean. The PropertyForm annotation is searched to find
	 * out which ones to use. Actions are taken from the application context's
	 * action map for the bean.
	 * If the bean has no PropertyForm annotation then all actions are used.
	 *
	 * @return Actions for the target bean.
	 */
	protected List<Action> actionsForBean() {
		ApplicationContext ac = Application.getInstance().getContext();
		ApplicationActionMap actionMap = ac.getActionMap(bean);

		// With an annotation, only the listed names are used, in the listed order. ActionMap.keys
		// covers only this map's own keys, not its parent's, and returns null when it has none.
		Object[] akeys = form != null ? form.actionNames() : ((ActionMap) actionMap).keys();

		List<Action> l = new ArrayList<Action>();
		if (akeys != null) {
			for (Object key : akeys) {
				Action a = ((ActionMap) actionMap).get(key);
				// Listed names that have no action in the map are dropped.
				if (a != null) {
					l.add(a);
				}
			}
		}
		return l;
	}

	public PropertyDescriptorProperty getProperty(String name) {
		return allProperties.get(name);
	}

}
