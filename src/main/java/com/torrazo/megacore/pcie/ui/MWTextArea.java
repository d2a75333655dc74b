/*
 * Shows a parameter's value in a text area styled with label colours and font and given fixed size
 * bounds when it is built. On each change event it takes the current value, visibility and enabled
 * state from the event handler. While the model is in error, only parameters related to that error
 * stay enabled. If the area is not bound to a parameter, it shows fixed display text instead.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.LookAndFeel;

public class MWTextArea extends JTextArea implements MWControl
{
	private String parameterName = null;
	private MWEventHandler mwEventHandler = null;

	public MWTextArea()
	{
		// Label colours and font make the area look like static text rather than an input field.
		LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
		// Gives a minimum and preferred size of 80 by 20 and a maximum of 200 by 22.
		setJComponent(this, 80, 20, 200, 22);
	}

	public MWTextArea(String parameterNameORdisplayText, boolean isParameter)
	{
		LookAndFeel.installColorsAndFont(this, "Label.background", "Label.foreground", "Label.font");
		if (isParameter)
		{
			setParameterName(parameterNameORdisplayText);
		}
		else
		{
			// An unbound area keeps this text permanently, because its parameter name stays null
			// and receiveChangeEvent then does nothing.
			setText(parameterNameORdisplayText);
		}
		setJComponent(this, 80, 20, 200, 22);
	}

	public JComponent getJComponent()
	{
		return this;
	}

	private MWEventHandler getMWEventHandler()
	{
		return mwEventHandler;
	}

	public void setMWEventHandler(MWEventHandler handler)
	{
		mwEventHandler = handler;
	}


	public void setParameterName(String parameterName)
	{
		// A blank or whitespace-only name is ignored and the earlier name kept; a null name throws
		// NullPointerException from trim.
		if (!parameterName.trim().equalsIgnoreCase(""))
		{
			this.parameterName = parameterName;
		}
	}

	public String getParameterName()
	{
		return parameterName;
	}

	public Dimension getControlSize()
	{
		return getPreferredSize();
	}

	public void receiveChangeEvent()
	{
		// Nothing is updated until both a parameter name and a handler have been set.
		if ((getParameterName() != null) && (getMWEventHandler() != null))
		{
			IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
			if (pd != null)
			{
				setText(getMWEventHandler().getValue(getParameterName(),String.class));
				setVisible(pd.isVisible());
				// While the model reports an error, relatedness to that error decides the enabled
				// state instead of the descriptor's own enabled flag.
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
	/**
	 * set the component's min, max and preferred sizes.
	 * 
	 * @param jComponent
	 *            The component whose sizes is set
	 * @param minWidth
	 *            The minimum width
	 * @param minHeight
	 *            The minimum height
	 * @param maxWidth
	 *            The maximum width
	 * @param maxHeight
	 *            The maximum height
	 */
	public void setJComponent(JComponent jComponent, int minWidth, int minHeight,
	                          int maxWidth, int maxHeight)
	{

		Dimension minimumSize = jComponent.getMinimumSize();
		Dimension maximumSize = jComponent.getMaximumSize();

		// A negative argument leaves that dimension at its current value; for example, maxWidth -1
		// keeps the current maximum width.
		if (minWidth >= 0)
		{
			minimumSize.width = minWidth;
		}

		if (maxWidth >= 0)
		{
			maximumSize.width = maxWidth;
		}

		if (minHeight >= 0)
		{
			minimumSize.height = minHeight;
		}

		if (maxHeight >= 0)
		{
			maximumSize.height = maxHeight;
		}

		jComponent.setMinimumSize(minimumSize);
		// The preferred size is the same Dimension as the minimum, so the component asks for
		// exactly its minimum size.
		jComponent.setPreferredSize(minimumSize);
		jComponent.setMaximumSize(maximumSize);

	}
}
