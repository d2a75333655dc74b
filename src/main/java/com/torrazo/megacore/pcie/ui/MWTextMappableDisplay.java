/*
 * Shows a parameter's value after translating it through a lookup map, optionally with a word
 * placed before or after it. On each change event the value is fetched as an Object, mapped to a
 * display string when the map is non-empty, and written out with the prefix or suffix. Visibility
 * and enabled state then follow the parameter descriptor, and while the model is in error only
 * related parameters stay enabled. The handler and the parameter name are stored both here and in
 * the superclass, and this class reads its own copies.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWText;

import java.util.Map;

public class MWTextMappableDisplay extends MWText
{
	
	/**
	 * The keys must equal the objects the handler returns for the parameter, because the lookup
	 * uses those values directly.
	 */
	Map<Object, String> mapDisplayString = null;
	private String parameterName = null;
	private MWEventHandler mwEventHandler = null;
	private String prefixORsuffix = null;
	private boolean isSuffix = false;

	public MWTextMappableDisplay(String parameterName, Map<Object, String> mapDisplayString)
	{
		super(parameterName, true);
		this.parameterName = parameterName;
		this.mapDisplayString = mapDisplayString;
	}

	public MWTextMappableDisplay(String parameterName, Map<Object, String> mapDisplayString,
	                             String myprefixORsuffix , boolean isSuffix)
	{
		super(parameterName, true);
		this.parameterName = parameterName;
		this.mapDisplayString = mapDisplayString;
		this.prefixORsuffix = myprefixORsuffix;
		this.isSuffix = isSuffix;		
	}

	@Override
	public void receiveChangeEvent()
	{
		if ((getParameterName() != null) && (getMWEventHandler() != null))
		{
			IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
			if (pd != null)
			{
				Object value = getMWEventHandler().getValue(getParameterName(), Object.class);
				if (mapDisplayString != null && mapDisplayString.size()>=1)
				{
					String displayString = mapDisplayString.get(value);
					// A value missing from the map falls back to the raw value plus " Bytes": an
					// unmapped 256 shows "256 Bytes", or "256 Bytes Max" when the suffix is "Max".
					if (displayString == null)
					{
						displayString = value.toString()+" Bytes";
					}
					if(prefixORsuffix!= null)
					{
						if(isSuffix)
						{
							setText(displayString+" "+prefixORsuffix);
						}
						else
						{
							setText(prefixORsuffix+" "+displayString);
						}
							
					}
					else
					{
						setText(displayString);
					}
				}
				else
				{
					// With a null or empty map the raw value is shown with no unit appended.
					if(prefixORsuffix!= null)
					{
						if(isSuffix)
						{
							setText(value.toString()+" "+prefixORsuffix);
						}
						else
						{
							setText(prefixORsuffix+" "+value.toString());
						}
							
					}
					else
					{
						setText(value.toString());
					}
				}
				setVisible(pd.isVisible());
				if (getMWEventHandler().isModelInError())
				{
					setEnabled(pd.isRelatedToError());
				}
				else
				{
					setEnabled(pd.isEnabled());
				}
			}
		}
	}

	
	public void setMWEventHandler(MWEventHandler mwEventHandler)
	{
		// Passed to the superclass too, so inherited code sees the same handler that
		// receiveChangeEvent reads here.
		super.setMWEventHandler(mwEventHandler);
		this.mwEventHandler = mwEventHandler;
	}

	@Override
	public String getParameterName()
	{
		return parameterName;
	}

	@Override
	public void setParameterName(String parameterName)
	{
		// A blank name changes neither this copy nor the superclass's name; a null name throws
		// from trim.
		if (!parameterName.trim().equalsIgnoreCase(""))
		{
			super.setParameterName(parameterName);
			this.parameterName = parameterName;
		}
	}

	public MWEventHandler getMWEventHandler() {
		return mwEventHandler;
	}
}
